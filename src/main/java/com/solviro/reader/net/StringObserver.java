/*
 * Observer for raw response bodies that reads each body into a String and passes it to onSuccess,
 * leaving onError to subclasses.
 */
package com.solviro.reader.net;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 直接返回String对象的观察者对象
 */
public abstract class StringObserver extends BaseObserver<ResponseBody> {


    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull ResponseBody responseBody) {
        try {
            // Reads the whole body into memory and decodes it with the platform default charset; a
            // read failure is reported through onError instead.
            onSuccess(new String(responseBody.bytes()));
        } catch (IOException e) {
            e.printStackTrace();
            onError(new IOException("responseBody 转换 String 异常"));
        }
    }



    @Override
    public void onComplete() {


    }

    public abstract void onSuccess(String string);

}

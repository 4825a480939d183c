/*
 * Observer that hands each received item straight to onSuccess and ignores subscription and
 * completion; concrete subclasses still implement onError.
 */
package com.solviro.reader.net;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 将请求结果直接交给onSuccess回调
 */
public abstract class ModelObserver<T> extends BaseObserver<T>{

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

}

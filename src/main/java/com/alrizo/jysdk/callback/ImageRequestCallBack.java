package com.alrizo.jysdk.callback;

import android.graphics.Bitmap;

/**
 * 异步取图的回调（主线程），失败时 bitmap 为 null
 */
public interface ImageRequestCallBack {
    void callBack(Bitmap bitmap);
}

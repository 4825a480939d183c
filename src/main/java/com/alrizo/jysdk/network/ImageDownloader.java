/*
 * Downloads images over a URL connection and decodes them into Bitmaps, either on the calling
 * thread or on the shared thread pool. asyncGetImageBitmap runs syncGetImageBitmap on a pool
 * thread and posts the result through a main-looper Handler, so the callback runs on the UI thread
 * and may touch views.
 */
package com.alrizo.jysdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.callback.ImageRequestCallBack;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader {
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread no matter which
     * pool thread finished.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    public static void asyncGetImageBitmap(final String url, final ImageRequestCallBack callback) {
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // validates the address; a malformed one is only logged
                    new URL(url);
                    final Bitmap bitmap = syncGetImageBitmap(url);
                    // Posted even when the download or decode failed, in which case the callback
                    // receives null; a malformed URL skips the callback entirely.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callBack(bitmap);
                        }
                    });
                } catch (IOException e) {
                    JyLog.e("" + e);
                }
            }
        });
    }

    public static Bitmap syncGetImageBitmap(String picUrl) {
        URL url;
        InputStream is = null;
        Bitmap bmp = null;
        try {
            url = new URL(picUrl);
            URLConnection conn = url.openConnection();
            // Times are in milliseconds, 15 s to connect and 30 s to read; exceeding either throws
            // an IOException, which is caught below and yields null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("User-agent", JYSDK.UA_KEY);
            is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so callers see a null bitmap
            // here just as they do for a failed download.
            bmp = BitmapFactory.decodeStream(is);
            // 关闭流
            is.close();
        } catch (IOException e) {
            JyLog.e("" + e);
        }
        return bmp;
    }
}

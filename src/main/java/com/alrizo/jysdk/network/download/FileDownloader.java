package com.alrizo.jysdk.network.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.util.JyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载一个文件到下载目录：先写 .tmp，完成后改名；已下载过的文件直接算完成
 */
public class FileDownloader {
    private static final String CHANNEL = "jysdk_download";

    private final Builder builder;
    private int mLastProgress = -1;

    private FileDownloader(Builder builder) {
        this.builder = builder;
    }

    /**
     * 在调用线程上下载（不要在主线程调用），成功返回 true
     */
    public boolean startDownload() {
        File target = new File(builder.downloadPath, builder.fileName);
        if (target.length() > 0) {
            builder.listener.downloadEnd();
            return true;
        }
        File tmp = new File(builder.downloadPath, builder.fileName + ".tmp");
        builder.listener.downloadStart();
        HttpURLConnection conn = null;
        try {
            new File(builder.downloadPath).mkdirs();
            conn = (HttpURLConnection) new URL(builder.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("User-Agent", JYSDK.UA_KEY);
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + builder.url);
            }
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        progress((int) (done * 100 / total));
                    }
                }
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("rename fail " + target);
            }
            progress(100);
            builder.listener.downloadEnd();
            return true;
        } catch (IOException e) {
            JyLog.e(Constant.TAG.JY_DOWNLOAD + e);
            tmp.delete();
            builder.listener.downloadException(e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(int progress) {
        if (progress == mLastProgress) {
            return;
        }
        mLastProgress = progress;
        builder.listener.downloadProgress(progress);
        if (builder.showNotifi) {
            notifyProgress(progress);
        }
    }

    private void notifyProgress(int progress) {
        NotificationManager nm = (NotificationManager) builder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
            notificationBuilder = new Notification.Builder(builder.context, CHANNEL);
        } else {
            notificationBuilder = new Notification.Builder(builder.context);
        }
        notificationBuilder.setSmallIcon(progress < 100 ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(builder.fileName)
                .setContentText(progress < 100 ? progress + "%" : "下载完成")
                .setProgress(100, progress, false);
        nm.notify(builder.fileName.hashCode(), notificationBuilder.build());
    }

    public static class Builder {
        String fileName;
        Context context;
        String downloadPath;
        String url;
        boolean showNotifi;
        FileDownloadListener listener;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIsShowNotifi(boolean showNotifi) {
            this.showNotifi = showNotifi;
            return this;
        }

        public Builder setFileDownloadListener(FileDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public FileDownloader build() {
            return new FileDownloader(this);
        }
    }
}

/*
 * Downloads a file through the FileDownloadManager base class, shows a horizontal progress dialog
 * while it runs, then launches the system package installer on the result. Each constructor passes
 * its arguments to the matching superclass constructor and then calls init to build the dialog.
 * download starts the base download and shows the dialog, and the overridden callbacks update it,
 * dismiss it and report the outcome in a long toast.
 */
package com.solviro.reader.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.solviro.reader.R;

import java.io.File;

/**
 * 下载apk 并安装
 */
public class APKDownloadManager extends FileDownloadManager {

    private Context context;
    private String url;
    private String name;
    private String path;
    private File filePath;

    private Handler mHandler;
    private ProgressDialog downloadProgressDialog;

    public APKDownloadManager(Context context, String url, File filePath, String name) {
        super(url, filePath, name);
        this.context = context;

        init();
    }


    public APKDownloadManager(Context context, String url, String path, String name) {
        super(url, path, name);
        this.context = context;

        init();
    }


    public APKDownloadManager(Context context, String url, String name) {
        super(url, name);
        this.context = context;

        init();
    }

    public APKDownloadManager(Context context, String url, File path) {
        super(url, path);
        this.context = context;

        init();
    }

    public APKDownloadManager(Context context, String url) {
        super(url, "");
        this.context = context;

        init();
    }


    /**
     * Every constructor runs this, so downloadProgressDialog is set once construction returns. The
     * number format prints the current and maximum values, which onDownloadProgressChanged
     * supplies in kilobytes.
     */
    private void init() {
        downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.setMessage("文件下载中，请稍后...");
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setProgressNumberFormat("%1dKB / %2dKB");
    }




    @Override
    public void download() {
        super.download();

        if (downloadProgressDialog != null) {
            downloadProgressDialog.show();
        }
    }


    @Override
    public void onDownloadSuccess(File resultFile) {

        downloadProgressDialog.dismiss();

        show("文件下载成功");


        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a plain file URI cannot be handed to another app, so the APK is exposed as a
        // content URI from the FileProvider whose authority is the file_provider string resource.
        // Older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0之后的安装方法
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI without holding its own permission on the
            // file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 匹配  文件共享   根据路径识别文件对应的URl
            Uri uriForFile = FileProvider.getUriForFile(context,
                    context.getString(R.string.file_provider), resultFile);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            //7.0以前的安装方法
            intent.setDataAndType(Uri.fromFile(resultFile), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    @Override
    public void onDownloadFail(final Exception e) {

        downloadProgressDialog.dismiss();

        // The toast is posted to a Handler on the main looper, so it is shown on the UI thread
        // whichever thread reports the failure. The message appends the exception's toString.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                show("文件下载失败:\n" + e);
            }
        });

    }

    @Override
    public void onDownloadProgressChanged(long currentSize, long totalSize, int percent) {

        // Progress is shown in kilobytes: 524288 of 1048576 bytes gives progress 512 and max 1024,
        // which matches the "KB / KB" format set in init. percent only seeds currentLength and is
        // then overwritten.
        int currentLength = percent;
        int totalLength;
        try {
            currentLength = (int) currentSize / 1024;
            totalLength = (int) totalSize / 1024;

        } catch (Exception e) {
            System.out.println("long 到 int 转换异常 ：" + e);
            totalLength = 100;
        }

        downloadProgressDialog.setMax(totalLength);
        downloadProgressDialog.setProgress(currentLength);

    }


    final void show(String str) {
        if (context != null) {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }
}

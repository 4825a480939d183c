/*
 * Downloads one file over HTTP with OkHttp and saves it under a directory given as a path string
 * or a File, reporting progress, success or failure to subclasses. The constructors fix the URL,
 * directory and file name, then init() builds a Handler on the main looper. download() enqueues
 * the request, and OkHttp's worker thread streams the body to disk. Each outcome is posted as a
 * Message, so the three abstract callbacks run on the main thread. The fields sum and total are
 * shared between the worker and the handler.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.os.Message;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileDownloadManager {

    private Context context;

    protected OkHttpClient mOkHttpClient;

    protected Request request;

    public boolean isInTask; //是否下载任务中  启动下载前先通过此变量判断是否正在下载

    /**
     * When stringPath passes StringUtil.strNotNull it is used as the directory, and filePath is
     * consulted only otherwise.
     */
    protected String url, fileName, stringPath;

    protected File filePath;

    private static final int WHAT_DOWN_PROGRESS = 1;

    private static final int WHAT_DOWN_SUCCESS = 2;

    private static final int WHAT_DOWN_FAILURE = 3;

    /**
     * Bytes written so far and the reported body length, written by the worker thread and read by
     * the handler when it reports progress.
     */
    long sum, total;

    Handler mHandler;

    public FileDownloadManager(String url, File filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        init();
    }

    public FileDownloadManager(String url, String stringPath, String fileName) {
        this.url = url;
        this.stringPath = stringPath;
        this.fileName = fileName;
        init();
    }

    /**
     * Derives the file name from the last URL segment and cuts off anything after ".apk" or
     * ".APK". For "a/b/app.apk?v=2" the last segment is "app.apk?v=2", indexOf gives 3, and
     * substring(0, 7) yields "app.apk".
     */
    public FileDownloadManager(String url, String stringPath) {
        this.url = url;
        this.stringPath = stringPath;
        // Kept when the URL is rejected by strNotNull or has no usable segment; for example
        // "/".split("/") returns an empty array.
        String _fileName = "aaa";
        if(StringUtil.strNotNull(url)){
            String[] split = url.split("/");
            if(split!=null&&split.length>0){
                String last = split[split.length-1];
                if(StringUtil.strNotNull(last)){
                    _fileName = last;
                    int i = last.indexOf(".apk");
                    // The check is > 0, so a segment that starts with ".apk" keeps its whole text.
                    // The ".APK" branch keeps the upper-case extension because it cuts from the
                    // original segment.
                    if(i>0){
                        _fileName = last.substring(0,i+".apk".length());
                        if(!StringUtil.strNotNull(_fileName)){
                            _fileName = last;
                        }
                    }else {
                        int upperApkIndex = last.indexOf(".APK");
                        if(upperApkIndex>0){
                            _fileName = last.substring(0,upperApkIndex+".apk".length());
                            if(!StringUtil.strNotNull(_fileName)){
                                _fileName = last;
                            }
                        }
                    }
                }
            }
        }
        this.fileName = _fileName;
        init();
    }

    public FileDownloadManager(String url, File filePath) {
        this.url = url;
        this.filePath = filePath;
        String _fileName = "aaa";
        if(StringUtil.strNotNull(url)){
            String[] split = url.split("/");
            if(split!=null&&split.length>0){
                String last = split[split.length-1];
                if(StringUtil.strNotNull(last)){
                    _fileName = last;
                }
                // Unlike the string-path constructor, the extension search runs even when the last
                // segment was rejected, in which case it scans the default name.
                int i = _fileName.indexOf(".apk");
                if(i>0){
                    _fileName = _fileName.substring(0,i+".apk".length());
                    if(!StringUtil.strNotNull(_fileName)){
                        _fileName = last;
                    }
                }else {
                    int upperApkIndex = _fileName.indexOf(".APK");
                    if(upperApkIndex>0){
                        _fileName = _fileName.substring(0,upperApkIndex+".apk".length());
                        if(!StringUtil.strNotNull(_fileName)){
                            _fileName = last;
                        }
                    }
                }
            }
        }
        fileName = _fileName;
        init();
    }

    private void init() {
        // Binding the Handler to the main looper is what moves every callback off OkHttp's thread,
        // so subclasses may touch UI there.
        mHandler = new Handler(ReaderApplication.getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_DOWN_SUCCESS:
                        onDownloadSuccess((File) msg.obj);
                        break;
                    case WHAT_DOWN_FAILURE:
                        onDownloadFail(((Exception) msg.obj));
                        break;
                    case WHAT_DOWN_PROGRESS:
                        // Passes the fields as they are when the message is handled, so sum can
                        // already be ahead of the percentage in arg1.
                        onDownloadProgressChanged(sum, total, msg.arg1);
                }
            }
        };
    }

    public void download() {
        // Set before the call is enqueued so that a caller checking isInTask right after
        // download() sees the task as running.
        isInTask = true;
        // A new client with 30-second connect, read and write timeouts is built on every call.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS).build();
        request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This callback runs on an OkHttp worker thread, so the failure is sent through
                // mHandler to reach onDownloadFail on the main thread, like every other failure
                // path.
                isInTask = false;
                Message message = mHandler.obtainMessage();
                message.what = WHAT_DOWN_FAILURE;
                message.obj = e;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is treated as a download, and any other code is reported as a
                // failure without reading the body.
                if (response.code() == 200) {
                    InputStream is = null;
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    FileOutputStream fileOutputStream = null;
                    try {
                        is = response.body().byteStream();
                        // OkHttp returns -1 here when the server sends no length.
                        total = response.body().contentLength();
                        File file = null;
                        if (StringUtil.strNotNull(stringPath)) {
                           file = new File(stringPath, fileName);
                        }else {
                            if(filePath!=null){
                                file = new File(filePath, fileName);
                            }else {
                                System.out.println("文件路径有误，下载失败");
                                call.cancel();
                                isInTask = false;
                                return;
                            }
                        }
                        System.out.println("--->stringPath="+stringPath);
                        System.out.println("--->fileName="+fileName);
                        System.out.println("--->filePath="+filePath);
                        System.out.println("--->url="+url);
                        System.out.println("--->code="+response.code());
                        // FileOutputStream truncates an existing file of the same name before
                        // writing.
                        fileOutputStream = new FileOutputStream(file);
                        sum = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            sum += len;
                            // The float division gives a whole percentage, for example 1024 of
                            // 4096 bytes gives 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            Message message = mHandler.obtainMessage();
                            message.what = WHAT_DOWN_PROGRESS;
                            message.arg1 = progress;
                            mHandler.sendMessage(message);
                        }
                        fileOutputStream.flush();
                        // Success is posted after the loop and flush, so onDownloadSuccess sees a
                        // fully written file. A reported length of 0 is posted as a failure
                        // instead.
                        if(total!=0){
                            Message message = mHandler.obtainMessage();
                            message.what = WHAT_DOWN_SUCCESS;
                            message.obj = file;
                            mHandler.sendMessage(message);
                            Log.d("h_bl", "文件下载成功");
                        }else {
                            Message message = mHandler.obtainMessage();
                            message.what = WHAT_DOWN_FAILURE;
                            message.obj = new RuntimeException("文件大小为 0");
                            mHandler.sendMessage(message);
                            Log.d("h_bl", "文件下载失败");
                        }
                    } catch (Exception e) {
                        // Catches errors from opening the file, reading or writing, and posts them
                        // as failures.
                        isInTask = false;
                        Message message = mHandler.obtainMessage();
                        message.what = WHAT_DOWN_FAILURE;
                        message.obj = e;
                        mHandler.sendMessage(message);
                        Log.d("h_bl", "文件下载失败");
                    } finally {
                        // Clears the flag on every exit from the try block, including the early
                        // return. It also closes both streams, ignoring any close errors.
                        isInTask = false;
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    // Non-200 responses are posted as failures on the same main-thread path as
                    // network errors.
                    isInTask = false;
                    Message message = mHandler.obtainMessage();
                    message.what = WHAT_DOWN_FAILURE;
                    message.obj = new RuntimeException("code is not 200");
                    mHandler.sendMessage(message);
                    Log.d("h_bl", "文件下载失败");
                }
            }
        });
    }


    /**
     * Called on the main thread with the saved file after the whole body has been written.
     */
    abstract void onDownloadSuccess(File file);

    /**
     * Called on the main thread after each buffer of up to 2048 bytes, with the running byte
     * count, the reported length and the whole percentage.
     */
    abstract void onDownloadProgressChanged(long current, long total, int progress);

    /**
     * Called on the main thread with the network exception, the I/O exception, or a
     * RuntimeException for a non-200 status or a zero length.
     */
    abstract void onDownloadFail(Exception e);

}

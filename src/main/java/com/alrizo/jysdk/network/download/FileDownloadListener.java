package com.alrizo.jysdk.network.download;

/**
 * 文件下载监听（在下载线程回调）
 */
public interface FileDownloadListener {

    void downloadStart();

    /**
     * @param progress 已下载的百分比 0-100
     */
    void downloadProgress(int progress);

    void downloadEnd();

    void downloadException(Exception e);
}

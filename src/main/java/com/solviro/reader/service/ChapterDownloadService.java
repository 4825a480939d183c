/*
 * Started service that downloads a book's chapters one at a time and reports progress by
 * broadcast. Each start command creates a DownloadThread that joins the thread before it, so
 * requests run in arrival order and never overlap. When a thread begins, it copies its chapter
 * list and book id into the service fields and clears the result lists; the broadcast helpers then
 * read those fields as shared state. Every broadcast uses the action
 * "intent_filter_chapter_download" with a "type" extra of started, progress-changed or complete,
 * and each pass ends with stopSelf(startId).
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChapterDownloadService extends Service {
    private static final String TAG = "ChapterDownloadService";
    /**
     * Chapter ids of the pass now running. Each DownloadThread replaces this when it starts, not
     * when onStartCommand is called.
     */
    private ArrayList<Integer> chapterIdList = new ArrayList();
    /**
     * Ids saved in this pass; cleared at the start of each pass and sent in the completion
     * broadcast.
     */
    private ArrayList<Integer> downloadedChapterIdList = new ArrayList();
    /**
     * Ids whose response was not a success, whose save returned false, or whose save threw.
     */
    private ArrayList<Integer> downloadFailedChapterIdList = new ArrayList();
    /**
     * Most recently created thread; each new thread is handed this one to join.
     */
    private DownloadThread downloadThread;
    /**
     * Book id of the running pass, read by every broadcast helper; 0 means the extra was missing.
     */
    private int bookId;

    public void onCreate() {
        LogUtil.logd("ChapterDownloadService", "--->onCreate");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logd("ChapterDownloadService", "--->onStartCommand");
        // A null intent carries no request, so the service stops itself right away without
        // creating a thread.
        if (intent == null) {
            LogUtil.logd("ChapterDownloadService", "--->onStartCommand 空的intent，无数据，停止");
            this.stopSelf();
            // 2 is START_NOT_STICKY, so if the system kills the service it is not restarted unless
            // start requests are still pending.
            return 2;
        } else {
            // Each start command's list and bookId go to a thread of their own, which puts them in
            // the fields only once the thread before it has ended.
            ArrayList<Integer> chapterIdList = intent.getIntegerArrayListExtra("chapterIdList");
            // A missing bookId extra becomes 0, which the thread treats as nothing to download.
            int bookId = intent.getIntExtra("bookId", 0);
            LogUtil.logd("ChapterDownloadService", "--->onStartCommand chapterIdList=" + chapterIdList + ",bookId=" + bookId);
            if (this.downloadThread == null) {
                LogUtil.logd("ChapterDownloadService", "--->onStartCommand 不存在线程实例，新建并开启线程");
                this.downloadThread = new ChapterDownloadService.DownloadThread(null, chapterIdList, bookId, startId);
                this.downloadThread.start();
            } else {
                LogUtil.logd("ChapterDownloadService", "--->onStartCommand 存在线程实例");
                // A live thread is not restarted; the new request's thread waits for it to end.
                if (this.downloadThread.isAlive()) {
                    LogUtil.logd("ChapterDownloadService", "--->onStartCommand 线程正在运行，新建线程等它结束");
                    this.downloadThread = new ChapterDownloadService.DownloadThread(this.downloadThread, chapterIdList, bookId, startId);
                    this.downloadThread.start();
                } else {
                    LogUtil.logd("ChapterDownloadService", "--->onStartCommand 线程运行结束，新建并开启线程");
                    // A finished thread needs no join, so the new one starts with no predecessor.
                    this.downloadThread = new ChapterDownloadService.DownloadThread(null, chapterIdList, bookId, startId);
                    this.downloadThread.start();
                }
            }

            return 2;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtil.logd("ChapterDownloadService", "--->onDestroy");
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean isDownloadComplete() {
        return this.downloadFailedChapterIdList.size() + this.downloadedChapterIdList.size() == this.chapterIdList.size();
    }

    /**
     * Builds the chapter request URL; e.g. bookId 12 and chapterId 345 give ANDROID_REQUEST_URL
     * followed by "/chapter1/12?chapterId=345".
     */
    private String getChapterContentUrl(int bookId, int chapterId) {
        StringBuilder sb = new StringBuilder();
        return sb.append(Constants.ANDROID_REQUEST_URL).append("/chapter1/").append(bookId).append("?").append("chapterId").append("=").append(chapterId).toString();
    }

    private void sendDownloadStartedBroadcast(int totalCount) {
        Intent intent = new Intent();
        intent.setAction("intent_filter_chapter_download");
        intent.putExtra("bookId", this.bookId);
        intent.putExtra("total", totalCount);
        intent.putExtra("type", EnumChapterDownloadStatus.STATE_STARTED);
        sendBroadcast(intent);
    }

    /**
     * count is how many chapters have been processed so far, successes and failures together, and
     * total is the size of the pass's list; e.g. after the second of three chapters, count is 2
     * and total is 3.
     */
    private void sendDownloadProgressChangedBroadcast(int count, int repeatCount, int cid, boolean resultOk) {
        Intent intent = new Intent();
        intent.setAction("intent_filter_chapter_download");
        intent.putExtra("bookId", this.bookId);
        intent.putExtra("count", count);
        intent.putExtra("total", repeatCount);
        intent.putExtra("chapterId", cid);
        intent.putExtra("success", resultOk);
        intent.putExtra("type", EnumChapterDownloadStatus.STATE_PROGRESS_CHANGED);
        sendBroadcast(intent);
    }

    private void sendDownloadCompletedBroadcast(int totalCount, ArrayList<Integer> downloadedChapterIdList, ArrayList<Integer> downloadFailedChapterIdList) {
        Intent intent = new Intent();
        intent.setAction("intent_filter_chapter_download");
        intent.putExtra("bookId", this.bookId);
        intent.putExtra("total", totalCount);
        intent.putIntegerArrayListExtra("downloadedChapterIdList", downloadedChapterIdList);
        intent.putIntegerArrayListExtra("downloadFailedChapterIdList", downloadFailedChapterIdList);
        intent.putExtra("type", EnumChapterDownloadStatus.STATE_COMPLETE);
        sendBroadcast(intent);
    }

    class DownloadThread extends Thread {
        private Thread previous;
        private ArrayList<Integer> chapterIdList;
        private int bookId;
        private int startId;

        /**
         * previous is the thread to wait on, or null; startId is kept for stopSelf(int).
         */
        private DownloadThread(Thread previous, ArrayList<Integer> chapterIdList, int bookId, int startId) {
            super();
            this.previous = previous;
            this.chapterIdList = chapterIdList;
            this.bookId = bookId;
            this.startId = startId;
        }

        public void run() {
            try {
                if (this.previous != null) {
                    this.previous.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ChapterDownloadService.this.chapterIdList = this.chapterIdList;
            ChapterDownloadService.this.bookId = this.bookId;
            ChapterDownloadService.this.downloadedChapterIdList.clear();
            ChapterDownloadService.this.downloadFailedChapterIdList.clear();
            // A null or empty list, or bookId 0, skips downloading and goes straight to a
            // completion broadcast with total 0.
            if (ChapterDownloadService.this.chapterIdList != null && ChapterDownloadService.this.chapterIdList.size() != 0 && ChapterDownloadService.this.bookId != 0) {
                ChapterDownloadService.this.sendDownloadStartedBroadcast(ChapterDownloadService.this.chapterIdList.size());

                Map<String, Object> params;
                // Requests run one after another.
                for(int i = 0; i < ChapterDownloadService.this.chapterIdList.size(); ++i) {
                    int cid = ChapterDownloadService.this.chapterIdList.get(i);
                    params = new HashMap();
                    // Each chapter is requested synchronously on this thread, with buy and
                    // download both set to true.
                    params.put("buy", true);
                    params.put("download", true);
                    String retStr = HttpUtils.doPost(ChapterDownloadService.this.getChapterContentUrl(ChapterDownloadService.this.bookId, cid), params);
                    JSONObject json = JsonUtil.getJSONObject(retStr);
                    String title = JsonUtil.getString(json, "title");
                    boolean resultOk = false;
                    // Only a response whose result flag is true is saved. The raw response text,
                    // not the parsed object, is handed to saveChapterWithExtras.
                    if (JsonUtil.getBoolean(json, "result")) {
                        try {
                            resultOk = ChapterService.saveChapterWithExtras(ChapterDownloadService.this.bookId, cid, retStr);
                            if (resultOk) {
                                System.out.println("--->下载章节 " + title + "(" + cid + ")成功");
                                ChapterDownloadService.this.downloadedChapterIdList.add(cid);
                            } else {
                                System.out.println("--->保存章节 " + title + "(" + cid + ")失败");
                                ChapterDownloadService.this.downloadFailedChapterIdList.add(cid);
                            }
                        } catch (Exception e) {
                            System.out.println("--->保存章节 " + title + "(" + cid + ")时发生异常");
                            ChapterDownloadService.this.downloadFailedChapterIdList.add(cid);
                            e.printStackTrace();
                        }
                    } else {
                        ChapterDownloadService.this.downloadFailedChapterIdList.add(cid);
                    }

                    // Sent after every chapter, whatever its outcome, with resultOk false for any
                    // failure.
                    ChapterDownloadService.this.sendDownloadProgressChangedBroadcast(ChapterDownloadService.this.downloadedChapterIdList.size() + ChapterDownloadService.this.downloadFailedChapterIdList.size(), ChapterDownloadService.this.chapterIdList.size(), cid, resultOk);
                }

                // Each loop step adds its id to exactly one of the two lists, so here downloaded
                // plus failed equals the list size.
                ChapterDownloadService.this.sendDownloadCompletedBroadcast(ChapterDownloadService.this.chapterIdList.size(), ChapterDownloadService.this.downloadedChapterIdList, ChapterDownloadService.this.downloadFailedChapterIdList);
                LogUtil.logd("ChapterDownloadService", "--->任务结束");
                // Stops the service once this pass ends, unless a request arrived mid-run; its
                // thread stops it in turn.
                ChapterDownloadService.this.stopSelf(this.startId);
            } else {
                // Both lists were just cleared, so this completion carries total 0 and two empty
                // lists.
                ChapterDownloadService.this.sendDownloadCompletedBroadcast(0, ChapterDownloadService.this.downloadedChapterIdList, ChapterDownloadService.this.downloadFailedChapterIdList);
                LogUtil.logd("ChapterDownloadService", "--->没有需要下载的章节，任务结束");
                ChapterDownloadService.this.stopSelf(this.startId);
            }

        }
    }
}

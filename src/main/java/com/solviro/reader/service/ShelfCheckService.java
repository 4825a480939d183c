package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架检查服务：HomeActivity 绑定后，已登录时每 5 分钟从服务器取书架（GET /book/shelf，
 * 回复 {"status":1,"data":{"bookList":[...]}}），与本地书架合并（新增、删除、更新最新章节），
 * 有新章节的书增加更新提示数，然后通知书架界面。
 */
public class ShelfCheckService extends Service {

    private static final String TAG = "ShelfCheckService";
    private static final String SHELF_URL = "/book/shelf";
    private static final long DELAY = 300000;

    public static boolean isBind = false;

    private final CheckBinder mBinder = new CheckBinder();
    private CheckClient checkClient;
    private CheckThread checkThread;

    public class CheckBinder extends Binder {

        public void startCheck() {
            startTaskThread();
        }

        public void stopCheck() {
            stopTaskThread();
        }

        /**
         * 正在检查时不重启，这次检查完成后会通知书架
         */
        public void restartCheck() {
            synchronized (ShelfCheckService.this) {
                if (checkThread != null && checkThread.inTask) {
                    LogUtil.logi(TAG, "更新任务中，直接返回等更新完通知...");
                    return;
                }
                stopTaskThread();
                startTaskThread();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        checkClient = new CheckClient();
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBind = true;
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBind = false;
        stopTaskThread();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTaskThread();
    }

    private synchronized void startTaskThread() {
        if (checkThread != null && checkThread.isAlive()) {
            return;
        }
        checkThread = new CheckThread();
        checkThread.start();
    }

    private synchronized void stopTaskThread() {
        if (checkThread != null) {
            checkThread.interrupt();
            checkThread = null;
        }
    }

    class CheckThread extends Thread {
        volatile boolean inTask;

        @Override
        public void run() {
            while (!isInterrupted()) {
                inTask = true;
                try {
                    checkBookShelf();
                } finally {
                    inTask = false;
                }
                try {
                    Thread.sleep(DELAY);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void checkBookShelf() {
        ReaderApplication app = ReaderApplication.getInstance();
        if (!app.isNetworkConnected() || !app.userIsLogin()) {
            return;
        }
        JSONObject json = JsonUtil.getJSONObject(checkClient.sendRequest(EnumMethodType.GET, SHELF_URL, null));
        if (json == null) {
            LogUtil.logi(TAG, "检查书架失败");
            return;
        }
        JSONObject data = JsonUtil.getJSONObject(json, "data");
        if (JsonUtil.getInt(json, "status") != 1 || data == null) {
            if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
                LogUtil.logi(TAG, "检查书架时用户未登录");
                app.logout(true);
            }
            return;
        }
        JSONArray bookList = JsonUtil.getJSONArray(data, "bookList");
        if (bookList == null) {
            bookList = new JSONArray();
        }
        Map<Integer, Integer> oldLastChapters = new HashMap<>();
        List<Book> shelf = BookService.listBookShelf();
        for (Book book : shelf) {
            oldLastChapters.put(book.getBookId(), book.getLastChapterId());
        }
        BookService.updateBookShelfByManual(bookList.toString(), shelf);

        boolean changed = shelf.size() != oldLastChapters.size();
        for (Book book : shelf) {
            Integer old = oldLastChapters.get(book.getBookId());
            if (old == null) {
                changed = true;
            } else if (old != book.getLastChapterId()) {
                BookService.addBookNotify(book.getBookId(), book.getLastChapterId());
                changed = true;
            }
        }
        sendBroadCastToShelf(changed ? EnumLocalTType.RELOAD_SHELF_FROM_DB : EnumLocalTType.RELOAD_SHELF_NO_NEED);
    }

    private void sendBroadCastToShelf(EnumLocalTType type) {
        Intent intent = new Intent("local_notify");
        intent.putExtra("type", type.getValue());
        intent.putExtra("bookId", 0);
        sendBroadcast(intent);
    }
}

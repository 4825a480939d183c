package com.solviro.reader.service;

import android.app.IntentService;
import android.content.Intent;

import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.List;

/**
 * 登录后把本地的全部书签同步到服务器（与阅读页同步单本书签的接口相同），完成后自行结束
 */
public class UploadBookMarkAllService extends IntentService {

    private static final String TAG = "UploadBookMarkAllService";

    public UploadBookMarkAllService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Bookmark> bookmarks = BookmarkService.listBookmark();
        if (bookmarks == null) {
            return;
        }
        CheckClient client = new CheckClient();
        int uploaded = 0;
        for (Bookmark bookmark : bookmarks) {
            if (bookmark.getChapterId() <= 0) {
                continue;
            }
            String url = NetUtil.getBookMarkSyncUrl(bookmark.getBookId(), bookmark.getChapterId(), bookmark.getPosition());
            if (client.sendRequest(EnumMethodType.GET, url, null) != null) {
                uploaded++;
            }
        }
        LogUtil.logd(TAG, "同步书签 " + uploaded + "/" + bookmarks.size());
    }
}

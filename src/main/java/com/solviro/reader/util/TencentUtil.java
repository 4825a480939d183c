package com.solviro.reader.util;

import android.app.Activity;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * QQ 分享：分享到 QQ 好友和 QQ 空间，结果交给传入的 IUiListener
 */
public class TencentUtil {

    private final Tencent tencent;

    public TencentUtil(Activity activity) {
        tencent = Tencent.createInstance(activity.getString(R.string.tencent_appid), activity.getApplicationContext());
    }

    /** 书籍（或漫画）的分享地址；有章节时带上章节 id */
    static String shareUrl(String id, int chapterId) {
        String url = SiteTypeUtil.getShareBaseUrl() + id;
        return chapterId > 0 ? url + "?chapterId=" + chapterId : url;
    }

    private static Bundle params(String title, String summary, String imageUrl, String url) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", url);
        return params;
    }

    public void shareToQQFriend(Activity activity, IUiListener listener, String title, String summary, String imageUrl, String url) {
        tencent.shareToQQ(activity, params(title, summary, imageUrl, url), listener);
    }

    public void shareToQQZone(Activity activity, IUiListener listener, String title, String summary, String imageUrl, String url) {
        tencent.shareToQzone(activity, params(title, summary, imageUrl, url), listener);
    }

    public void shareToQqFriend(Activity activity, Book book, IUiListener listener, int chapterId) {
        shareToQQFriend(activity, listener, book.getBookName(), book.getIntroduce(), book.getIconUrlSmall(), shareUrl(String.valueOf(book.getBookId()), chapterId));
    }

    public void shareToQqFriend(Activity activity, Comic comic, IUiListener listener, int chapterId) {
        shareToQQFriend(activity, listener, comic.getComicName(), comic.getIntroduce(), comic.getIconUrlSmall(), shareUrl(String.valueOf(comic.getComicId()), chapterId));
    }

    public void shareToQqFriend(Activity activity, JSONObject book, IUiListener listener, int chapterId) {
        shareToQQFriend(activity, listener, book.optString("name"), book.optString("introduce"), book.optString("iconUrlSmall"), shareUrl(book.optString("bookId"), chapterId));
    }

    public void shareToQqZone(Activity activity, Book book, IUiListener listener, int chapterId) {
        shareToQQZone(activity, listener, book.getBookName(), book.getIntroduce(), book.getIconUrlSmall(), shareUrl(String.valueOf(book.getBookId()), chapterId));
    }

    public void shareToQqZone(Activity activity, Comic comic, IUiListener listener, int chapterId) {
        shareToQQZone(activity, listener, comic.getComicName(), comic.getIntroduce(), comic.getIconUrlSmall(), shareUrl(String.valueOf(comic.getComicId()), chapterId));
    }

    public void shareToQqZone(Activity activity, JSONObject book, IUiListener listener, int chapterId) {
        shareToQQZone(activity, listener, book.optString("name"), book.optString("introduce"), book.optString("iconUrlSmall"), shareUrl(book.optString("bookId"), chapterId));
    }
}

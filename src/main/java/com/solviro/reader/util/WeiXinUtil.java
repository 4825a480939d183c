package com.solviro.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信登录与分享。登录结果由 wxapi.WXEntryActivity 广播，支付结果由 WXPayEntryActivity 广播。
 */
public class WeiXinUtil {

    private final Context context;
    private final String appId;
    private final IWXAPI api;

    public WeiXinUtil(Context context) {
        this.context = context;
        appId = SiteTypeUtil.getWxAppId();
        api = WXAPIFactory.createWXAPI(context, appId, false);
    }

    /** 将应用注册到微信 */
    public void regToWx() {
        api.registerApp(appId);
    }

    public void unRegisterFromWx() {
        api.unregisterApp();
    }

    public boolean isWXAppInstalledAndSupported() {
        return api.isWXAppInstalled();
    }

    /** 请求微信授权登录 */
    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        send(req, "微信登录");
    }

    public void sendUrlToUser(String title, String description, Bitmap thumb, String url) {
        share(title, description, thumb, url, SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToUser(String bookId, Bitmap thumb, Book book) {
        share(book.getBookName(), book.getIntroduce(), thumb, TencentUtil.shareUrl(bookId, 0), SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToUser(String bookId, Bitmap thumb, JSONObject book, int chapterId) {
        share(book.optString("name"), book.optString("introduce"), thumb, TencentUtil.shareUrl(bookId, chapterId), SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToUser(String comicId, Bitmap thumb, Comic comic, int chapterId) {
        share(comic.getComicName(), comic.getIntroduce(), thumb, TencentUtil.shareUrl(comicId, chapterId), SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToFriendZone(String title, String description, Bitmap thumb, String url) {
        share(title, description, thumb, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendUrlToFriendZone(String bookId, Bitmap thumb, Book book) {
        share(book.getBookName(), book.getIntroduce(), thumb, TencentUtil.shareUrl(bookId, 0), SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendUrlToFriendZone(String bookId, Bitmap thumb, JSONObject book, int chapterId) {
        share(book.optString("name"), book.optString("introduce"), thumb, TencentUtil.shareUrl(bookId, chapterId), SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendUrlToFriendZone(String comicId, Bitmap thumb, Comic comic, int chapterId) {
        share(comic.getComicName(), comic.getIntroduce(), thumb, TencentUtil.shareUrl(comicId, chapterId), SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String title, String description, Bitmap thumb, String url, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.title = title;
        req.description = description;
        req.thumb = thumb;
        req.webpageUrl = url;
        req.scene = scene;
        send(req, "微信分享");
    }

    private void send(BaseReq req, String what) {
        if (!api.sendReq(req)) {
            Toast.makeText(context, what + "失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}

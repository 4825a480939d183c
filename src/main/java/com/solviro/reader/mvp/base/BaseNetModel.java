package com.solviro.reader.mvp.base;

import android.os.Handler;
import android.os.Looper;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.net.okhttp.CookieUtils;
import com.solviro.reader.net.okhttp.OkHttpHelper;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的 Model 基类：用 OkHttp 带应用 cookie 异步请求，回复的 JSON 在主线程交给回调。
 * 以 / 开头的相对地址拼在 ANDROID_REQUEST_URL 之后；回复里的 Set-Cookie 会保存（登录）。
 */
public class BaseNetModel {

    private static final String TAG = "BaseNetModel";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<Call> calls = new CopyOnWriteArrayList<>();

    public void doGet(String url, Map<String, ?> params, INetCallBack<JSONObject> callBack) {
        HttpUrl httpUrl = HttpUrl.parse(getFullUrl(url));
        if (httpUrl == null) {
            callBack.onFail("地址错误:" + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        request(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    public void doPost(String url, Map<String, ?> params, INetCallBack<JSONObject> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        HttpUrl httpUrl = HttpUrl.parse(getFullUrl(url));
        if (httpUrl == null) {
            callBack.onFail("地址错误:" + url);
            return;
        }
        request(new Request.Builder().url(httpUrl)
                .header("v", String.valueOf(ReaderApplication.getInstance().getVersionCode()))
                .post(form.build()).build(), callBack);
    }

    /**
     * 取消本 Model 还没有回复的请求，它们的回调不会再被调用
     */
    public void cancel() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * 请求开始时登记，结束时注销；子类可据此把请求和界面的生命周期绑定
     */
    protected void track(Call call) {
        calls.add(call);
    }

    protected void untrack(Call call) {
        calls.remove(call);
    }

    private static String getFullUrl(String url) {
        return url.startsWith("http") ? url : Constants.ANDROID_REQUEST_URL + url;
    }

    private void request(Request request, final INetCallBack<JSONObject> callBack) {
        LogUtil.logd(TAG, "url=" + request.url());
        Call call = OkHttpHelper.getInstance().getOkHttpClient().newCall(request);
        track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callBack, null, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                List<String> cookies = response.headers("Set-Cookie");
                if (!cookies.isEmpty()) {
                    CookieUtils.setCookies(cookies);
                }
                if (!response.isSuccessful()) {
                    deliver(call, callBack, null, String.valueOf(response.code()));
                    return;
                }
                try {
                    deliver(call, callBack, new JSONObject(body), null);
                } catch (JSONException e) {
                    LogUtil.loge(TAG, "response error:" + body);
                    deliver(call, callBack, null, e.getMessage());
                }
            }
        });
    }

    private void deliver(final Call call, final INetCallBack<JSONObject> callBack,
                         final JSONObject result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                untrack(call);
                if (call.isCanceled()) {
                    return;
                }
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFail(error);
                }
            }
        });
    }
}

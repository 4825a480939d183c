package com.solviro.reader.common.thread;

import android.net.Uri;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.net.okhttp.CookieUtils;
import com.solviro.reader.net.okhttp.OkHttpHelper;
import com.solviro.reader.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 HTTP 请求（须在工作线程调用），带应用的 cookie。返回回复正文，连接失败返回 null。
 * saveCookies 为 true 时保存回复的 Set-Cookie（登录类请求）。
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public static String doGet(String url, boolean saveCookies) {
        return execute(new Request.Builder().url(url).get().build(), saveCookies);
    }

    public static String doPost(String url, Map<String, Object> params) {
        return doPost(url, params, false);
    }

    public static String doPost(String url, Map<String, Object> params, boolean saveCookies) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(url)
                .header("v", String.valueOf(ReaderApplication.getInstance().getVersionCode()))
                .post(form.build()).build();
        return execute(request, saveCookies);
    }

    /**
     * 上传文件：File 类型（或文件 Uri）的参数作为文件部分，其余作为文本字段，以 multipart/form-data 提交
     */
    public static String uploadFile(String url, Map<String, Object> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // a photo may come as the Uri of its file (UserInfoActivity)
                if (value instanceof Uri && "file".equals(((Uri) value).getScheme())) {
                    value = new File(((Uri) value).getPath());
                }
                if (value instanceof File) {
                    File file = (File) value;
                    body.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return execute(new Request.Builder().url(url).post(body.build()).build(), false);
    }

    private static String execute(Request request, boolean saveCookies) {
        LogUtil.logd(TAG, "url=" + request.url());
        try (Response response = OkHttpHelper.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (saveCookies) {
                List<String> cookies = response.headers("Set-Cookie");
                if (!cookies.isEmpty()) {
                    CookieUtils.setCookies(cookies);
                }
            }
            String result = response.body().string();
            if (!response.isSuccessful()) {
                LogUtil.logi(TAG, "response error:" + response.code() + " " + result);
            }
            return result;
        } catch (IOException e) {
            LogUtil.loge(TAG, "request failed:" + e);
            return null;
        }
    }
}

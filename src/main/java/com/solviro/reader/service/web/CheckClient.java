/*
 * Sends synchronous HTTP requests with OkHttp and returns each response body as a string. The
 * method type picks the request form: a URL-encoded form POST, a multipart POST that can carry
 * files, a DELETE, or a GET, where the parameters go into the query string. There are two clients.
 * One is the shared client from OkHttpHelper; the other resolves hosts through OkHttpDns and adds
 * cookies through AddCookiesInterceptor. The static DNSUtils.useDNS flag is read on every call to
 * pick between them. Any Set-Cookie headers in a response are passed to CookieUtils, and the
 * result is null when an IOException occurs.
 */
package com.solviro.reader.service.web;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.net.interceptor.AddCookiesInterceptor;
import com.solviro.reader.net.okhttp.CookieUtils;
import com.solviro.reader.net.okhttp.OkHttpHelper;
import com.solviro.reader.util.DNSUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 与服务器通信，执行发送网络请求的类
 */

public class CheckClient {

    private static final String TAG = "CheckClient";
    /**
     * Shared client from the OkHttpHelper singleton, used when DNSUtils.useDNS is false.
     */
    private OkHttpClient okHttpClient;
    /**
     * Built anew for each CheckClient, but it uses the single OkHttpDns instance.
     */
    private OkHttpClient okHttpClientDNS;

    public CheckClient() {
        okHttpClient = OkHttpHelper.getInstance().getOkHttpClient();
        okHttpClientDNS = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance(ReaderApplication.getContext()))
                .addInterceptor(new AddCookiesInterceptor())
                .build();
    }

    /**
     * 发送不带参数的请求
     */
    public String sendRequest(EnumMethodType methodType, String url) throws IOException {
        // With null parameters a POST sends an empty form, and a GET or DELETE keeps the URL
        // unchanged.
        return sendRequest(methodType, url, null);
    }

    /**
     * 按请求类型发送请求
     */
    public String sendRequest(EnumMethodType methodType, String url, Map<String, Object> requestParams) {
        String responseString = null;
        // Anything not starting with "http" (which also covers "https") is treated as a path
        // relative to the API base, so "user/login" becomes SolviRoApi.ANDROID_REQUEST_URL +
        // "user/login".
        if (!url.startsWith("http")) {
            url = SolviRoApi.ANDROID_REQUEST_URL + url;
        }
        LogUtil.logd(TAG, "url=" + url);
        try {
            Request.Builder builder;
            if (methodType == EnumMethodType.POST) {
                builder = new Request.Builder()
                        .url(url);
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (requestParams != null && requestParams.size() > 0) {
                    for (String key : requestParams.keySet()) {
                        try {
                            LogUtil.logd(TAG, String.format("param : key=%s, value=%s", key, requestParams.get(key)));
                            // A null value makes toString throw; the catch skips only that key, so
                            // the other parameters are still added.
                            formBuilder.add(key, requestParams.get(key).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestBody formBody = formBuilder.build();
                // The "v" header carries the app version code and is set only on plain form POSTs,
                // not on multipart uploads or GET/DELETE.
                builder.addHeader("v", ReaderApplication.getInstance().getVersionCode() + "");
                builder.post(formBody);
            } else if (methodType == EnumMethodType.POST_FILE) {
                builder = new Request.Builder()
                        .url(url);
                MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (requestParams != null && requestParams.size() > 0) {
                    for (String key : requestParams.keySet()) {
                        try {
                            LogUtil.logd(TAG, String.format("param : key=%s, value=%s", key, requestParams.get(key)));
                            Object object = requestParams.get(key);
                            // A File value becomes a file part named by the file's own name with
                            // an octet-stream type. Any other value is sent as a text part, with
                            // both its name and its String.valueOf text URL-encoded as UTF-8.
                            if (object instanceof File) {
                                File file = (File) object;
                                RequestBody requestBody = RequestBody.create(MediaType.parse
                                        ("application/octet-stream"), file);
                                formBuilder.addFormDataPart(key, file.getName(), requestBody);
                            } else {
                                formBuilder.addFormDataPart(URLEncoder.encode(key,"utf-8"),URLEncoder.encode(String.valueOf(object),"utf-8"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                RequestBody formBody = formBuilder.build();
                builder.post(formBody);
            } else {
                // GET, DELETE and any other method type fall through here, with parameters
                // appended to the query string.
                String urlUpdate = attachHttpGetParams(url, requestParams);
                builder = new Request.Builder()
                        .url(urlUpdate);
                // DELETE is sent without a body, with its parameters in the query string like a
                // GET.
                if (methodType == EnumMethodType.DELETE) {
                    builder.delete();
                } else {
                    builder.get();
                }
            }
            Request request = builder.build();
            Response response;
            if (DNSUtils.useDNS) {
                // execute() blocks the calling thread until the response headers arrive.
                response = okHttpClientDNS.newCall(request).execute();
                LogUtil.logd(TAG, "okHttp 使用自定义DNS");
            } else {
                response = okHttpClient.newCall(request).execute();
            }
            // A Set-Cookie of the answer (a register's, for one) is kept as the login cookie.
            List<String> cookies = response.headers("Set-Cookie");
            // Cookies are stored whatever the status code is.
            if (!cookies.isEmpty()) {
                CookieUtils.setCookies(cookies);
            }
            // string() reads and closes the body. The text is returned for error statuses too, so
            // a caller gets the server's error body rather than null.
            responseString = response.body().string();
            if (response.isSuccessful()) {
                LogUtil.logi(TAG, responseString);
            } else {
                LogUtil.logi(TAG, "response error:" + responseString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means an IOException was caught; runtime exceptions from building the request
        // still propagate.
        return responseString;
    }

    /**
     * 将params拼接成url可支持的格式
     *
     * @param url       前缀地址
     * @param getParams 参数
     * @return 添加参数后的url
     */
    private static String attachHttpGetParams(String url, Map<String, Object> getParams) {
        // A null URL yields "", and null parameters return the URL untouched. An empty map still
        // appends the separator, so "a" becomes "a?".
        if (url == null) {
            return "";
        }
        if (getParams == null) {
            return url;
        }
        // Each key is paired with the value at the same position of values(), walking both
        // iterators in step.
        Iterator<String> keys = getParams.keySet().iterator();
        Iterator values = getParams.values().iterator();

        StringBuilder stringBuilder = new StringBuilder();
        // An existing query string is extended: "list?page=1" with {size=10} becomes
        // "list?page=1&size=10".
        if (url.contains("?")) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        for (int i = 0; i < getParams.size(); i++) {
            String value = null;
            try {
                // Only values are URL-encoded; keys are appended as they are. If toString or
                // encoding throws, value stays null and "key=null" is written.
                value = URLEncoder.encode(values.next().toString(),"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuilder.append(keys.next());
            stringBuilder.append("=");
            stringBuilder.append(value);
            // "&" goes only between pairs, never after the last one.
            if (i != getParams.size() - 1) {
                stringBuilder.append("&");
            }
        }
        url += stringBuilder.toString();
        return url;
    }
}

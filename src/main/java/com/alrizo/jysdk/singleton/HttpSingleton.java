package com.alrizo.jysdk.singleton;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告服务器的 HTTP 访问：请求体为 UTF-8 的 JSON，应答按文本读回
 */
public class HttpSingleton {
    private static final int TIMEOUT = 10000;
    private static volatile HttpSingleton sSingleton;

    public static HttpSingleton getSingleton() {
        if (sSingleton == null) {
            synchronized (HttpSingleton.class) {
                if (sSingleton == null) {
                    sSingleton = new HttpSingleton();
                }
            }
        }
        return sSingleton;
    }

    /**
     * POST 请求（广告、配置、统计），非 2xx 应答抛出 IOException
     */
    public String sendBytePostCrypt(String url, String body) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
        OutputStream os = conn.getOutputStream();
        os.write(bytes);
        os.close();
        return read(conn);
    }

    /**
     * GET 请求，params 不为空时拼接到地址的查询串后
     */
    public String sendJSONGet(String url, String params) throws IOException {
        if (params != null && params.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        return read(open(url));
    }

    /**
     * 上报监测链接，失败只记录日志
     */
    public void sendCallbackRequest(String url) {
        try {
            HttpURLConnection conn = open(url);
            int code = conn.getResponseCode();
            conn.disconnect();
            JyLog.d(Constant.TAG.JY_NET + code + " " + url);
        } catch (IOException | IllegalArgumentException e) {
            JyLog.e(Constant.TAG.JY_NET + "callback fail " + url + " " + e);
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty("User-Agent", JYSDK.UA_KEY);
        return conn;
    }

    private String read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

package com.solviro.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the server stand-in: its path, its query and form parameters together, its raw
 * body (the ad SDK posts JSON) and the session cookie (ud) that the app sends back after login.
 */
class Request {

    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final String body;
    /** the body as sent, for the parts of a multipart/form-data upload */
    final byte[] bytes;
    final String type;
    final String session;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        bytes = out.toByteArray();
        body = new String(bytes, StandardCharsets.UTF_8);
        type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
        String cookie = null;
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith("ud=")) {
                    cookie = p.substring(3);
                }
            }
        }
        session = cookie;
    }

    private void parse(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    String param(String key) {
        return has(key) ? params.get(key) : "";
    }

    /** the first of the keys that holds a number, else the default */
    int intParam(int defValue, String... keys) {
        for (String key : keys) {
            if (has(key)) {
                try {
                    return Integer.parseInt(params.get(key).trim());
                } catch (NumberFormatException e) {
                    // 不是数字：看下一个参数名
                }
            }
        }
        return defValue;
    }

    boolean flag(String key) {
        return "true".equalsIgnoreCase(param(key)) || "1".equals(param(key));
    }
}

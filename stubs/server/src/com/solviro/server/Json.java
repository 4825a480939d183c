package com.solviro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helpers of the server stand-in for building its JSON answers.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** an ordered map from alternating keys and values */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = map("result", true, "status", true, "code", "sys-200", "message", "操作成功");
        m.putAll(map(keyValues));
        return m;
    }

    /**
     * A refusal: no "result" at all (callers that read it as a flag see false, and those that
     * parse it into an object with Gson see none), status false, the code and its message.
     */
    static Map<String, Object> fail(String code, String message) {
        return map("status", false, "code", code, "message", message);
    }

    /** the part of the list that the request's start/count or page/size parameters ask for */
    static <T> List<T> page(List<T> all, Request r) {
        int size = r.intParam(20, "count", "size", "pageSize");
        int from = r.has("start") ? r.intParam(0, "start") : (Math.max(1, r.intParam(1, "page", "pageNo")) - 1) * size;
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
    }

    static int pages(int total, Request r) {
        int size = Math.max(1, r.intParam(20, "count", "size", "pageSize"));
        return (total + size - 1) / size;
    }

    static boolean hasNext(int total, Request r) {
        return Math.max(1, r.intParam(1, "page", "pageNo")) < pages(total, r);
    }
}

package com.solviro.reader.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON读取工具：字段缺失、为null或对象为空时返回默认值，不抛异常
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    private static boolean has(JSONObject json, String key) {
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defValue) {
        return has(json, key) ? json.optString(key, defValue) : defValue;
    }

    public static String getString(JSONArray array, int index) {
        return array == null || array.isNull(index) ? "" : array.optString(index, "");
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        return has(json, key) ? json.optInt(key, defValue) : defValue;
    }

    public static long getLong(JSONObject json, String key) {
        return has(json, key) ? json.optLong(key, 0L) : 0L;
    }

    public static double getDouble(JSONObject json, String key) {
        return has(json, key) ? json.optDouble(key, 0D) : 0D;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return has(json, key) && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return has(json, key) ? json.optJSONObject(key) : null;
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    /**
     * 解析字符串，空串或格式错误返回null
     */
    public static JSONObject getJSONObject(String json) {
        if (StringUtil.strIsNull(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return has(json, key) ? json.optJSONArray(key) : null;
    }

    public static JSONArray getJSONArray(String json) {
        if (StringUtil.strIsNull(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * json转实体类，失败返回null
     */
    public static <T> T JsonToBean(String json, Class<T> clazz) {
        if (StringUtil.strIsNull(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Typed read and write helpers over the one SharedPreferences instance held by ReaderApplication,
 * so all keys share one store. Getters without a default fall back to null, 0, false or 0L. Savers
 * choose the typed put from the value's runtime class, then either commit at once or apply in the
 * background.
 */
package com.solviro.reader.model.service;

import android.content.SharedPreferences;

import com.solviro.reader.application.ReaderApplication;

/**
 * SharedPreference 配置信息存储及获取
 */

public class ConfigService {

    public static String getStringValue(String key, String defaultValue) {
        return getSharedPreference().getString(key, defaultValue);
    }

    public static String getStringValue(String key) {
        return getStringValue(key, null);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getSharedPreference().getInt(key, defaultValue);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return getSharedPreference().getBoolean(key, defaultValue);
    }

    public static boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    /**
     * A missing key reads as 0L, and no overload takes a caller default.
     */
    public static long getLongValue(String key) {
        return getSharedPreference().getLong(key, 0);
    }

    /**
     * Integer, Long, Boolean and Float get their typed put. Anything else, null included, is cast
     * to String, so a type such as Double throws ClassCastException before anything is written.
     */
    public static void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes before returning, so a read straight after sees the value; its boolean
        // result is ignored.
        editor.commit();
    }

    public static void saveValueAsync(String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk later, so it does not block the caller.
        editor.apply();
    }

    public static void remove(String... key) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        for (String str : key) {
            editor.remove(str);
        }
        // All keys go through one editor, so a single commit removes them together.
        editor.commit();
    }

    public static SharedPreferences getSharedPreference() {
        // Needs the application singleton to exist already.
        return ReaderApplication.getInstance().getSharedPreference();
    }
}

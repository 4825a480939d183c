/*
 * Wraps one private SharedPreferences file, named by ENTRY_PERF, for typed values and for
 * Serializable objects stored as Base64 text. The typed setters and getters use JYSDK.app, while
 * the object and remove methods use the caller's context on the same file. Missing keys give "" or
 * 0, or null for objects.
 */
package com.alrizo.jysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.alrizo.jysdk.JYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class PrefUtils {
    private static final String TAG = "JYSDK-sp";
    private static final String ENTRY_PERF = "jysdk_sp";

    public static void setString(String key, String value) {
        SharedPreferences sharedPreferences = JYSDK.app.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        SharedPreferences sharedPreferences = JYSDK.app.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void setLong(String key, Long value) {
        SharedPreferences sharedPreferences = JYSDK.app.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static Long getLong(String key) {
        SharedPreferences sharedPreferences = JYSDK.app.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
        // A missing key gives 0, boxed as a Long.
        return  sharedPreferences.getLong(key,0);
    }

    public static int getInt(String key) {
        SharedPreferences sharedPreferences = JYSDK.app.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
        // Reads values written by setIntMap; a missing key gives 0.
        return  sharedPreferences.getInt(key,0);
    }


    public static void putDataFromPref(Context act, String key, Object data) {
        // Data that is not Serializable is ignored without notice. Otherwise the object is written
        // with Java serialization, Base64-encoded and stored as a string with a synchronous
        // commit, so getString on the same key returns the encoded text.
        if (data instanceof Serializable) {
            // Serializable
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
                outputStream.writeObject(data);
                String object_base64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

                act.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE)
                        .edit().putString(key, object_base64).commit();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static Object getDataFromPref(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
            String last_hit_channel_mine = sharedPreferences.getString(key, "");

            // A missing key or an empty stored string returns null before any decoding.
            if (last_hit_channel_mine.equals(""))
                return null;

            byte[] base64Bytes = Base64.decode(last_hit_channel_mine.getBytes(), Base64.NO_PADDING);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
            // Callers must cast the result. Any decoding or deserialization failure is caught
            // below and returns null.
            return inputStream.readObject();

        } catch (Exception e) {
            Log.e("-----", "error");
            return null;
        }
    }

    /**
     * remove preference
     *
     * @param context
     * @param key     The name of the preference to remove.
     */
    public static void removePref(Context context, String key) {
        Log.v(TAG, "removePref key = " + key);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ENTRY_PERF, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // commit writes synchronously, so the key is gone from disk before this returns.
        editor.commit();
    }

    public static void setIntMap(HashMap<String, Integer> data){
        if (data == null) return;
        SharedPreferences share = JYSDK.app.getSharedPreferences(ENTRY_PERF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // All entries go through one editor and one commit. A null Integer value throws on
        // unboxing before the commit, so nothing from the map is saved.
        for (String key: data.keySet()){
            editor.putInt(key, data.get(key));
        }
        editor.commit();
    }
}

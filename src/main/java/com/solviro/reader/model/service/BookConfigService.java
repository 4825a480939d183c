/*
 * Keeps per-book settings in a JSON file named config.hy under the book's base folder. Every read
 * or write reloads the whole file through getJSONObject; saveInt then puts one key and rewrites
 * the file, so no state is cached between calls.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说配置，进度等
 */
public class BookConfigService {


    /**
     * Stores whatever value JSONObject.put accepts; returns false if put or the write throws,
     * otherwise the result of FileUtil.saveFile.
     */
    public static boolean saveInt(int bookId, String key, Object value) {
        try {
            String path = getConfigPath(bookId);
            JSONObject json = getJSONObject(path);
            json.put(key, value);
            return FileUtil.saveFile(path, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getConfigPath(int bookId) {
        String basePath = ReaderApplication.getInstance().getBasePath();
        String bookPath = ChapterService.getBookBasePath(basePath, bookId);
        return bookPath + File.separatorChar + "config.hy";
    }

    public static JSONObject getJSONObject(String path) {
        String json = FileUtil.readFromFile(path);
        JSONObject json2 = JsonUtil.getJSONObject(json);
        // When JsonUtil gives no object, an empty one is written back, so even a read can create
        // the config file; a failed write is only printed.
        if (json2 == null) {
            json2 = new JSONObject();
            try {
                FileUtil.saveFile(path, json2.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return json2;
    }

    public static boolean getBoolean(int bookId, String key) {
        JSONObject json = getJSONObject(getConfigPath(bookId));
       return  JsonUtil.getBoolean(json, key);
    }

    public static int getInt(int bookId, String key) {
        JSONObject json = getJSONObject(getConfigPath(bookId));
        // A missing key yields -1.
        return JsonUtil.getInt(json, key, -1);
    }

    public static boolean hasFile(int bookId) {
        return FileUtil.hasFile(getConfigPath(bookId));
    }


    public interface BookConfig {
        String KEY_PROGRESS = "progress";
    }
}

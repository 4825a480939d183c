/*
 * Static hooks for registering and clearing push-notification tags and the user alias, taking
 * books, comics, a sign-in count or a Context as input. Each method body is empty, so every call
 * returns at once without changing anything.
 */
package com.solviro.reader.push;

import android.content.Context;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;

import java.util.List;

/**
 * 推送工具类
 */
public class PushUtil {

    public static void registerBookTags(Context context, List<Book> books) {
    }

    public static void registerComicTags(Context context, List<Comic> comics) {
    }

    public static void cleanUserAlias() {
    }

    public static void registerNoBookTags(Context context) {
    }

    public static void registerNoComicTags(Context context) {
    }

    public static void cleanAllTags(Context context) {
    }

    public static void registerSignTags(int times, Context context) {
    }

}

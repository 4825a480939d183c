/*
 * Turns book and comic lists into push tag sets and passes each whole set to
 * JPushInterface.setTags with a result callback. Book and comic ids become tags prefixed "b_" and
 * "c_", and each such set also gets a site tag ending in "_test". A fixed "b_null" or "c_null"
 * set, or an empty set, can be sent instead.
 */
package com.solviro.reader.application;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.SiteTypeUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BookTagsCallback;
import unnamed.CleanTagsCallback;
import unnamed.NoBookTagsCallback;

public class MJPushUtil {
    /** 注册书籍标签 */
    public static void registerBookTags(Context context, List<Book> bookList) {
        // A null or empty list returns without calling setTags, leaving the current tags as they
        // are.
        if (bookList == null || bookList.size() == 0) {
            return;
        }
        Set<String> set = new HashSet<String>();
        // 书太多时跳过已完结的书
        boolean isTooMany = bookList.size() > 100;
        for (Book mBook : bookList) {
            if (!(mBook.getFinished()==1 && isTooMany)) {
                // Ids of zero or less get no tag, and the set collapses repeated ids.
                if (mBook.getBookId() > 0) {
                    set.add("b_"+mBook.getBookId());
                }
            }
        }
        set.add(SiteTypeUtil.getPushTag()+"_test"); // 方便测试用
        JPushInterface.setTags(context, set, new BookTagsCallback());
    }
    
    
    /** 删除所有标签 */
    public static void cleanAllTags(Context context) {
    	JPushInterface.setTags(context, new HashSet<String>(), new CleanTagsCallback());
    }
    
    /** 设置 b_null 标签 */
    public static void registerNoBookTags(Context context) {
        Set<String> set = new HashSet<String>();
        set.add("b_null");
        JPushInterface.setTags(context, set, new NoBookTagsCallback());
    }

    /** 注册漫画标签 */
    public static void registerComicTags(Context context, List<Comic> comicList) {
        if (comicList == null || comicList.size() == 0) {
            return;
        }
        Set<String> set = new HashSet<String>();
        for (Comic comic : comicList) {
            // Comics have no finished-book filter; only the id rule applies.
            if (comic.getComicId() > 0) {
                set.add("c_" + comic.getComicId());
            }
        }
        set.add(SiteTypeUtil.getPushTag() + "_test");
        JPushInterface.setTags(context, set, new BookTagsCallback());
    }

    /** 设置 c_null 标签 */
    public static void registerNoComicTags(Context context) {
        Set<String> set = new HashSet<String>();
        set.add("c_null");
        JPushInterface.setTags(context, set, new NoBookTagsCallback());
    }
}

/*
 * Static helpers that keep one reading position per book in the LocalMark table, keyed by bookUrl.
 * getBookmark reads one row and listBookmarkAll reads every row. Both updateBookmark overloads
 * call getBookmark first to choose between INSERT and UPDATE, so they act as an upsert. Each read
 * opens a Cursor through Database and closes it in a finally block. Failures are printed and
 * returned as null rather than thrown.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookmarkLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地书签Dao
 */
public class LocalBookmarkDao {


    /**
     * Builds the bookmark from the first matching row. It returns null when no row matches, when
     * the cursor is null, or when any exception occurs, so callers cannot tell a missing bookmark
     * from a failed query.
     */
    public static BookmarkLocal getBookmark(String bookUrl) {
        Cursor cursor = null;
        try {
            BookmarkLocal bookmark = null;
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("chapterId,position,createTime ");
            sql.append("FROM LocalMark WHERE bookUrl = ?");
            // The URL is concatenated with an empty string to fill the String[] argument array, so
            // a null bookUrl is bound as the text "null".
            cursor = Database.findAllBySql(sql.toString(), new String[]{bookUrl + ""});
            if (cursor != null && cursor.moveToFirst()) {
                bookmark = new BookmarkLocal();
                // bookUrl is not among the selected columns, so it is copied from the argument.
                bookmark.setBookUrl(bookUrl);
                bookmark.setChapterId(cursor.getInt(0));
                bookmark.setPosition(cursor.getInt(1));
                bookmark.setCreateTime(cursor.getLong(2));
            }
            return bookmark;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every stored bookmark in the order the query yields them. The result is an empty
     * list when the table has no rows, and null when the cursor is null or reading fails.
     */
    public static List<BookmarkLocal> listBookmarkAll() {
        Cursor cursor = null;
        try {
            List<BookmarkLocal> list = null;
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("bookUrl,chapterId,position,createTime ");
            sql.append("FROM LocalMark");
            cursor = Database.findAllBySql(sql.toString());
            list = new ArrayList<>();
            // A null cursor gives null, not the empty list created just above.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                BookmarkLocal b = new BookmarkLocal();
                b.setBookUrl(cursor.getString(0));
                b.setChapterId(cursor.getInt(1));
                b.setPosition(cursor.getInt(2));
                b.setCreateTime(cursor.getLong(3));
                list.add(b);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Upserts b. If getBookmark finds no row for its URL, a row is inserted with all four fields;
     * otherwise chapterId, position and createTime are overwritten. Because getBookmark also
     * returns null on a query error, such an error leads to an INSERT attempt.
     */
    public static void updateBookmark(BookmarkLocal b) {
        BookmarkLocal local = getBookmark(b.getBookUrl());
        if (local == null) {
            String sql = "INSERT INTO LocalMark (bookUrl, chapterId, position, createTime) VALUES (?,?,?,?)";
            Database.execSql(sql, new Object[]{b.getBookUrl(), b.getChapterId(), b.getPosition(), b.getCreateTime()});
        } else {
            String sql = "UPDATE LocalMark SET chapterId=?,position=?,createTime=? WHERE bookUrl=?";
            // The parameters follow the SET columns first and put the WHERE key last.
            Database.execSql(sql, new Object[]{b.getChapterId(), b.getPosition(), b.getCreateTime(), b.getBookUrl()});
        }
    }

    /**
     * Performs the same upsert as the overload above, but createTime is stamped with the current
     * time in milliseconds instead of being taken from the caller.
     */
    public static void updateBookmark(String bookUrl, int chapterId, int position) {
        BookmarkLocal local = getBookmark(bookUrl);
        if (local == null) {
            String sql = "INSERT INTO LocalMark (bookUrl, chapterId, position, createTime) VALUES (?,?,?,?)";
            Database.execSql(sql, new Object[]{bookUrl, chapterId, position, System.currentTimeMillis()});
        } else {
            String sql = "UPDATE LocalMark SET chapterId=?,position=?,createTime=? WHERE bookUrl=?";
            Database.execSql(sql, new Object[]{chapterId, position, System.currentTimeMillis(), bookUrl});
        }
    }

    /**
     * Removes every bookmark row for all books.
     */
    public static void delBookmarkAll() {
        String sql = "DELETE FROM LocalMark";
        Database.execSql(sql);
    }

    public static void delBookmark(String bookUrl) {
        String sql = "DELETE FROM LocalMark WHERE bookUrl=?";
        Database.execSql(sql, new Object[]{bookUrl});
    }
}

/*
 * Stores and reads one content blob per bookId in the BookContent table through the shared
 * Database helper. getBookContent maps the first matching row to a BookContent, and setBookContent
 * builds an upsert on it: it looks the row up first, then inserts when nothing came back and
 * updates otherwise. Read errors are printed and turn into a null result rather than an exception.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookContent;

/**
 * 说明: 章节内容 BookContentDao
 */
public class BookContentDao {

    /**
     * 获取章节内容
     */
    public static BookContent getBookContent(int bookId) {
        Cursor cursor = null;

        BookContent bookContent = null;
        try {
            // Selection arguments are strings, so the int id is turned into text, e.g. 42 becomes
            // "42".
            cursor = Database.findAllBySql(
                    "SELECT bookId,content" +
                            " FROM BookContent" +
                            " WHERE bookId = ?"
                    , new String[]{bookId + ""});

            // moveToFirst is false on an empty result, so no row leaves bookContent null; if
            // several rows match, only the first is read.
            if (cursor != null && cursor.moveToFirst()) {
                bookContent = new BookContent();
                bookContent.setBookId(cursor.getInt(0));
                // Column indexes follow the SELECT order; content is read as a byte array.
                bookContent.setContent(cursor.getBlob(1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when mapping a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }


        // Null means either no row or a caught error; callers cannot tell which.
        return bookContent;
    }

    /**
     * 删除章节内容
     */
    public static void delBookContent(int bookContentId) {
        // The argument is matched against the bookId column.
        Database.execSql("DELETE FROM BookContent" +
                " WHERE bookId=?", new Object[]{bookContentId});
    }

    /**
     * 删除所有
     */
    public static void delBookContentAll() {
        Database.execSql("DELETE FROM BookContent");
    }

    /**
     * 保存章节内容
     */
    public static void setBookContent(BookContent bookContent) {
        // A caught read error also yields null here, so that case goes to the INSERT branch.
        BookContent bookContent1 = getBookContent(bookContent.getBookId());
        if (bookContent1 == null) {
            Database.execSql(
                    "INSERT INTO" +
                            " BookContent" +
                            " (bookId, content)" +
                            " VALUES" +
                            " (?,?)",
                    new Object[]{
                            bookContent.getBookId(),
                            bookContent.getContent()
                    });
        } else {
            // Only content is rewritten; bookId is the key of the row.
            Database.execSql(
                    "UPDATE BookContent" +
                            " SET content=?" +
                            " WHERE bookId=?"
                    , new Object[]{bookContent.getContent(), bookContent.getBookId()}
            );
        }
    }
}

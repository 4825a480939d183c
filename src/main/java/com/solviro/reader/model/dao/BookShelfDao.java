/*
 * Stores a position per bookId in the BookShelf table. getBookShelf reads one position and fills
 * bookId from its argument, while getBookShelfList reads every row. addToBookShelf always inserts
 * and updateBookShelf only changes an existing row; unlike setBookContent, no method here chooses
 * between insert and update. Read errors are printed and turn into null or a partial list.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookShelf;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 书架 BookShelfDao
 */
public class BookShelfDao {

    /**
     * 获取书架
     */
    public static BookShelf getBookShelf(int bookId) {
        Cursor cursor = null;

        BookShelf bookShelf = null;
        try {
            // Only position is selected; bookId is taken from the parameter.
            cursor = Database.findAllBySql(
                    "SELECT position" +
                            " FROM BookShelf" +
                            " WHERE bookId = ?",
                    new String[]{bookId + ""});

            // No matching row, or a caught error, leaves bookShelf null.
            if (cursor != null && cursor.moveToFirst()) {
                bookShelf = new BookShelf();
                bookShelf.setBookId(bookId);
                bookShelf.setPosition(cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bookShelf;
    }

    /**
     * 获取书架列表
     */
    public static List<BookShelf> getBookShelfList() {
        Cursor cursor = null;

        List<BookShelf> bookShelf = new ArrayList<>();
        try {
            // There is no ORDER BY, so the list comes back in whatever order SQLite returns;
            // callers needing an order must sort it.
            cursor = Database.findAllBySql(
                    "SELECT bookId,position" +
                            " FROM BookShelf");
            // An empty table yields an empty list, not null.
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    BookShelf item = new BookShelf();
                    item.setBookId(cursor.getInt(0));
                    item.setPosition(cursor.getLong(1));
                    bookShelf.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bookShelf;
    }

    /**
     * 添加到书架
     */
    public static void addToBookShelf(int bookId, long position) {
        // Plain INSERT with no existence check.
        Database.execSql(
                "INSERT INTO" +
                        " BookShelf" +
                        " (bookId, position)" +
                        " VALUES" +
                        " (?,?)",
                new Object[]{
                        bookId,
                        position
                });
    }

    /**
     * 删除书架
     */
    public static void delBookShelf(int bookId) {
        Database.execSql("DELETE FROM BookShelf" +
                " WHERE bookId=?", new Object[]{bookId});
    }

    /**
     * 删除所有
     */
    public static void delBookShelfAll() {
        Database.execSql("DELETE FROM BookShelf");
    }

    /**
     * An UPDATE matching no row changes nothing, so a bookId not yet on the shelf stays absent.
     */
    public static void updateBookShelf(int bookId, long position) {
        Database.execSql(
                "UPDATE BookShelf" +
                        " SET position=?" +
                        " WHERE bookId=?"
                , new Object[]{position, bookId}
        );
    }
}

/*
 * Keeps a reading history in the BookHistory table, where rows are looked up, updated and deleted
 * by the pair of bookId and bookType. addHistory and updateHistory stamp readTime with
 * System.currentTimeMillis(), and listBookHistory orders by readTime descending, so the most
 * recently written entries come first. addHistory always inserts and updateHistory only changes a
 * matching row; neither decides between the two, and getBook returns null when no row for the pair
 * exists. Both writers are static synchronized and share the lock on BookHistoryDao.class.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: BookHistoryDao
 */
public class BookHistoryDao {

    /**
     * 获取阅读历史列表
     */
    public static List<Book> listBookHistory() {
        Cursor cursor = null;
        List<Book> bookHistories = new ArrayList<>();
        try {
            //最多取50条
            cursor = Database.findAllBySql(
                    "SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,"
                            + "lastChapterId, lastChapterName, introduce"
                            + ", followStatus, notifyNum"
                            + ", bookStatus, finished"
                            + ", readTime, bookType"
                            + " FROM BookHistory"
                            + " order by readTime desc limit 0,50");

            // No rows give an empty list; a caught error returns the rows mapped before it.
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    Book book = new Book();
                    book.setBookId(cursor.getInt(0));
                    book.setBookName(cursor.getString(1));
                    book.setAuthorId(cursor.getInt(2));
                    book.setAuthorName(cursor.getString(3));
                    book.setIconUrlSmall(cursor.getString(4));
                    book.setUpdateTime(cursor.getLong(5));
                    book.setLastChapterId(cursor.getInt(6));
                    book.setLastChapterName(cursor.getString(7));
                    book.setIntroduce(cursor.getString(8));
                    book.setFollowStatus(cursor.getInt(9));
                    book.setNotifyNum(cursor.getInt(10));
                    book.setBookStatus(cursor.getInt(11));
                    book.setFinished(cursor.getInt(12));
                    // readTime and bookType sit at indexes 13 and 14, matching the last two SELECT
                    // columns.
                    book.setReadIime(cursor.getLong(13));
                    book.setBookType(cursor.getInt(14));


                    bookHistories.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bookHistories;
    }

    /**
     * 获取某本图书
     *
     * @param bookId 图书编号
     * @param bookType 图书类型
     * @return 某本图书
     */
    public static Book getBook(int bookId, int bookType) {
        Cursor cursor = null;
        Book book = null;
        try {
            // Both ids are passed as strings, e.g. bookId 7 and bookType 1 become "7" and "1".
            cursor = Database.findAllBySql(
                    "SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime, "
                            + "lastChapterId, lastChapterName, introduce"
                            + ", followStatus, notifyNum"
                            + ", bookStatus, finished"
                            + ", readTime, bookType"
                            + " FROM BookHistory"
                            + " WHERE bookId = ?"
                            + " AND bookType = ?",
                    new String[]{bookId + "", bookType + ""});

            if (cursor != null && cursor.moveToFirst()) {
                book = new Book();
                book.setBookId(cursor.getInt(0));
                book.setBookName(cursor.getString(1));
                book.setAuthorId(cursor.getInt(2));
                book.setAuthorName(cursor.getString(3));
                book.setIconUrlSmall(cursor.getString(4));
                book.setUpdateTime(cursor.getLong(5));
                book.setLastChapterId(cursor.getInt(6));
                book.setLastChapterName(cursor.getString(7));
                book.setIntroduce(cursor.getString(8));
                book.setFollowStatus(cursor.getInt(9));
                book.setNotifyNum(cursor.getInt(10));
                book.setBookStatus(cursor.getInt(11));
                book.setFinished(cursor.getInt(12));
                book.setReadIime(cursor.getLong(13));
                // bookType comes from the parameter rather than column 14; the WHERE filter makes
                // it equal to the stored value.
                book.setBookType(bookType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means no row for that pair or a caught error.
        return book;
    }


    /**
     * 添加阅读历史。
     */
    public synchronized static void addHistory(final Book book) {
        // A null book is ignored.
        if (book == null) {
            return;
        }

        // readTime is taken from the clock at insert time, not from the book, so a new entry goes
        // to the top of listBookHistory.
        Database.execSql(
                "INSERT INTO BookHistory"
                        + " (bookId, bookName, authorId, authorName"
                        + ", iconUrlSmall, updateTime, lastChapterId, lastChapterName, introduce"
                        + ", followStatus, notifyNum, bookStatus, finished"
                        + ", readTime, bookType)" +
                        " VALUES" +
                        " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        book.getBookId(),
                        book.getBookName(),
                        book.getAuthorId(),
                        book.getAuthorName(),
                        book.getIconUrlSmall(),
                        book.getUpdateTime(),
                        book.getLastChapterId(),
                        book.getLastChapterName(),
                        book.getIntroduce(),
                        book.getFollowStatus(),
                        book.getNotifyNum(),
                        book.getBookStatus(),
                        book.getFinished(),
                        System.currentTimeMillis(),
                        book.getBookType()
                });
    }

    /**
     * 删除阅读历史
     *
     * @param bookId 图书编号
     * @param bookType 图书类型
     */
    public static void delHistory(int bookId, int bookType) {
        // Only rows matching both bookId and bookType are removed; other types of the same bookId
        // remain.
        Database.execSql("DELETE FROM BookHistory"
                        + " WHERE bookId=? "
                        + "AND bookType=?",
                new Object[]{bookId, bookType});
    }


    /**
     * 删除所有
     */
    public static void delBookHistoryAll() {
        Database.execSql("DELETE FROM BookHistory");
    }

    /**
     * 更新图书信息
     */
    public synchronized static void updateHistory(Book book) {
        // readTime is reset to now, so an updated entry moves to the top of listBookHistory;
        // followStatus and notifyNum are not written, and bookId and bookType are bound last for
        // the WHERE clause.
        Database.execSql(
                "UPDATE BookHistory" +
                        " SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,"
                        + "updateTime=?,lastChapterId=?, lastChapterName=?, introduce=?, bookStatus"
                        + "=?, finished=?, readTime=? WHERE bookId=? AND bookType=?",
                new Object[]{
                        book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                        book.getLastChapterId(),
                        book.getLastChapterName(), book.getIntroduce(), book.getBookStatus(), book.getFinished(),
                        System.currentTimeMillis(),
                        book.getBookId(),
                        book.getBookType()
                }
        );

    }
}

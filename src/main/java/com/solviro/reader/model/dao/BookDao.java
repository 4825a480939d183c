/*
 * Maps rows of the Book table to Book objects and back. Each reader runs a SELECT whose column
 * order must match the cursor indexes 0 to 13 read right after it, and each writer binds its
 * argument array in the order of its placeholders. Shelf order comes from positionInShelf sorted
 * descending, which addBook fills from updateTime when it is 0. updateBook leaves followStatus,
 * notifyNum and positionInShelf untouched; the single-column update methods change those.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 图书DAO
 */
public class BookDao {

    /**
     * 获取书架上的图书列表
     */
    public static List<Book> listBookShelf() {
        Cursor cursor = null;
        List<Book> books = new ArrayList<>();
        try {
            // Descending order puts the largest position first, e.g. positions 100, 300 and 200
            // come back as 300, 200, 100.
            cursor = Database.findAllBySql(
                    "SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, "
                            + "lastChapterName, introduce"
                            + ", followStatus, notifyNum"
                            + ", bookStatus, finished"
                            + ", positionInShelf"
                            + " FROM Book order by positionInShelf desc ");
            // An empty table yields an empty list, never null; an exception in the loop leaves the
            // rows already mapped in the returned list.
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    Book book = new Book();
                    // Indexes follow the SELECT column order, so adding or moving a column means
                    // changing both the query and these indexes.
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
                    book.setPositionInShelf(cursor.getLong(13));
                    books.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return books;
    }

    /**
     * 获取书架上的图书列表
     */
    public static List<Book> listBookShelfOrderByPosition() {
        Cursor cursor = null;
        List<Book> books = new ArrayList<>();
        try {
            // Runs the same query and ordering as listBookShelf, so both return the same list in
            // the same order.
            cursor = Database.findAllBySql(
                    "SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, "
                            + "lastChapterName, introduce"
                            + ", followStatus, notifyNum"
                            + ", bookStatus, finished"
                            + ", positionInShelf"
                            + " FROM Book order by positionInShelf desc ");
            // Empty result gives an empty list; a caught error returns whatever rows were mapped
            // before it.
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
                    book.setPositionInShelf(cursor.getLong(13));
                    books.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return books;
    }

    /**
     * 获取某本图书
     *
     * @param bookId 图书编号
     * @return 某本图书
     */
    public static Book getBook(int bookId) {
        Cursor cursor = null;
        Book book = null;
        try {
            // bookId is passed as a string selection argument.
            cursor = Database.findAllBySql(
                    "SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime, "
                            + "lastChapterId, lastChapterName, introduce"
                            + ", followStatus, notifyNum"
                            + ", bookStatus, finished"
                            + ", positionInShelf"
                            + " FROM Book"
                            + " WHERE bookId = ?"
                    , new String[]{bookId + ""});

            // Only the first matching row is mapped; no match leaves book null.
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
                book.setPositionInShelf(cursor.getLong(13));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means no row or a caught error.
        return book;
    }

    /**
     * 图书存入本地，书架位置为空时用更新时间代替
     */
    public static void addBook(Book book) {
        // A null book is ignored without writing anything.
        if (book == null) {
            return;
        }

        long positionInShelf = book.getPositionInShelf();
        // A position of 0 is treated as unset and replaced by updateTime, e.g. position 0 and
        // updateTime 5000 store 5000, so under the descending shelf order a more recently updated
        // book sorts ahead of older ones.
        if (positionInShelf == 0) {
            positionInShelf = book.getUpdateTime();
        }

        // The 14 placeholders map one to one onto the 14 listed columns; the array below must keep
        // the same order, with the possibly replaced positionInShelf last.
        Database.execSql(
                "INSERT INTO Book"
                        + " (bookId, bookName, authorId, authorName"
                        + ", iconUrlSmall, updateTime, lastChapterId, lastChapterName, introduce"
                        + ", followStatus, notifyNum, bookStatus, finished, positionInShelf"
                        + ")" +
                        " VALUES" +
                        " (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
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
                        positionInShelf
                });
    }

    /**
     * 删除某本图书
     *
     * @param bookId 图书编号
     */
    public static void delBook(int bookId) {
        // Removes only the Book row; the BookContent row for the same id is not touched by this
        // call.
        Database.execSql("DELETE FROM Book WHERE bookId=?", new Object[]{bookId});
    }


    /**
     * 删除所有
     */
    public static void delBookAll() {
        Database.execSql("DELETE FROM Book");
    }

    /**
     * 更新图书信息
     */
    public synchronized static void updateBook(Book book) {
        // A null book is ignored.
        if (book == null) {
            return ;
        }

        // The lock is on BookDao.class and only updateBook takes it, so it serializes calls to
        // updateBook with each other, not with the other writers here. followStatus, notifyNum and
        // positionInShelf are not in the SET list and keep their stored values; bookId is bound
        // last to match the WHERE clause.
        Database.execSql(
                "UPDATE Book" +
                        " SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,"
                        + "updateTime=?,lastChapterId=?, lastChapterName=?, introduce=?, bookStatus"
                        + "=?, finished=? WHERE bookId=?", new Object[]{
                        book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                        book.getLastChapterId(),
                        book.getLastChapterName(), book.getIntroduce(), book.getBookStatus(), book.getFinished(), book.getBookId()
                }
        );

    }

    /**
     * 修改跟踪状态
     */
    public static void updateBookFollowStatus(int bookId, EnumFollowStatus followStatus) {
        // The enum is stored as its int getValue(); a null followStatus throws a
        // NullPointerException before any SQL runs.
        Database.execSql("UPDATE Book" +
                        " SET followStatus=?" +
                        " WHERE bookId=?",
                new Object[]{followStatus.getValue(), bookId});
    }

    /**
     * Sets the shelf position directly; since the shelf lists sort descending, a larger value
     * moves the book earlier, e.g. 500 against others at 300 and 200 puts it first.
     */
    public static void updateBookPositionInShelf(int bookId, long position) {
        Database.execSql("UPDATE Book" +
                        " SET positionInShelf=?" +
                        " WHERE bookId=?",
                new Object[]{position, bookId});
    }

    /**
     * Overwrites notifyNum with the given value rather than adding to it.
     */
    public static void updateBookNotifyNum(int bookId, int notifyNum) {
        Database.execSql("UPDATE Book" +
                        " SET notifyNum=?" +
                        " WHERE bookId=?",
                new Object[]{notifyNum, bookId});
    }

    /**
     * 更新书籍状态
     * @param bookId 书籍id
     * @param status 更新后的状态
     */
    public static void updateBookStatus(int bookId, int status){
        // Writes the given status as is, with no check of its value.
        Database.execSql("UPDATE Book" +
                " SET bookStatus=?" +
                " WHERE bookId=?",
                new Object[]{status,bookId});
    }
}

/*
 * Reads and writes two bookmark tables through the shared Database helper. Bookmark holds one row
 * per book, and HookedBookmark holds one row per chapter; every row has a createTime. Each read
 * opens a cursor and maps the first row onto a domain object, or every row for the full list. It
 * closes the cursor in a finally block, and on an exception it prints the trace and returns null.
 * Each update method first calls the matching single-row read, then inserts when nothing is found
 * and updates otherwise.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDao {

    /**
     * Returns the book's first Bookmark row, or null when there is none, the cursor is null or the
     * query throws.
     */
    public static Bookmark getBookmark(int bookId){
        Cursor cursor = null;
        try
        {
            String sql = "SELECT chapterId,position,createTime FROM Bookmark WHERE bookId = ?";
            cursor = Database.findAllBySql(sql, new String[]{bookId+""});
            if (cursor != null && cursor.moveToFirst()) {
                Bookmark bookmark = new Bookmark();
                bookmark.setBookId(bookId);
                // Column indexes follow the SELECT order: chapterId is 0, position 1 and
                // createTime 2.
                bookmark.setChapterId(cursor.getInt(0));
                bookmark.setPosition(cursor.getInt(1));
                bookmark.setCreateTime(cursor.getLong(2));
                return bookmark;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks a hooked bookmark up by chapter alone. updateHookedBookmark uses the result to choose
     * between insert and update, so it keeps one row per chapterId whatever book that row belongs
     * to.
     */
    public static HookedBookmark getHookedBookmark(int chapterId){
        Cursor cursor = null;
        try
        {
            String sql = "SELECT bookId,position,progress,createTime FROM HookedBookmark WHERE chapterId = ?";
            cursor = Database.findAllBySql(sql, new String[]{chapterId+""});
            if (cursor != null && cursor.moveToFirst()) {
                HookedBookmark bookmark = new HookedBookmark();
                bookmark.setChapterId(chapterId);
                bookmark.setBookId(cursor.getInt(0));
                bookmark.setPosition(cursor.getInt(1));
                bookmark.setProgress(cursor.getInt(2));
                bookmark.setCreateTime(cursor.getLong(3));
                return bookmark;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    public static HookedBookmark lastHookedBookmark(int bookId){
        Cursor cursor = null;
        try
        {
            // Sorting by createTime descending puts the book's newest hooked bookmark first for
            // moveToFirst; rows stamped 1000 and 2000 return the 2000 one.
            String sql = "SELECT chapterId,position,progress,createTime FROM HookedBookmark WHERE bookId = ? order by createTime desc";
            cursor = Database.findAllBySql(sql, new String[]{bookId+""});
            if (cursor != null && cursor.moveToFirst()) {
                HookedBookmark bookmark = new HookedBookmark();
                bookmark.setBookId(bookId);
                bookmark.setChapterId(cursor.getInt(0));
                bookmark.setPosition(cursor.getInt(1));
                bookmark.setProgress(cursor.getInt(2));
                bookmark.setCreateTime(cursor.getLong(3));
                return bookmark;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static List<Bookmark> listBookmarkAll(){
        String sql = "SELECT bookId,chapterId,position,createTime FROM Bookmark";
        Cursor cursor = null;
        try
        {
            cursor = Database.findAllBySql(sql);
            List<Bookmark> list = new ArrayList<Bookmark>();
            // A null cursor gives null, while a query that matches no rows gives an empty list, so
            // callers must handle both results.
            if(cursor==null) {
                return null;
            }
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark();
                bookmark.setBookId(cursor.getInt(0));
                bookmark.setChapterId(cursor.getInt(1));
                bookmark.setPosition(cursor.getInt(2));
                bookmark.setCreateTime(cursor.getLong(3));
                list.add(bookmark);
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Upsert keyed on bookId that keeps the bookmark's own createTime, while the overload below
     * stamps the current time instead.
     */
    public static void updateBookmark(Bookmark bookmark){
        // getBookmark also returns null when its query throws, and in that case this method takes
        // the INSERT branch.
        if(getBookmark(bookmark.getBookId())==null) {
            Database.execSql("INSERT INTO Bookmark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)", new Object[] {
                    bookmark.getBookId(),
                    bookmark.getChapterId(),
                    bookmark.getPosition(),
                    bookmark.getCreateTime()});
        } else {
            // Argument order must match the placeholders: the three SET values come first and
            // bookId comes last for the WHERE clause.
            Database.execSql("UPDATE Bookmark SET chapterId=?,position=?,createTime=? WHERE bookId=?",
                    new Object[]{bookmark.getChapterId(),bookmark.getPosition(),bookmark.getCreateTime(),bookmark.getBookId()});
        }
    }

    public static void updateBookmark(int bookId,int chapterId,int position){
        if(getBookmark(bookId)==null) {
            Database.execSql("INSERT INTO Bookmark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)",
                    new Object[]{bookId, chapterId, position, System.currentTimeMillis()});
        } else {
            Database.execSql("UPDATE Bookmark SET chapterId=?,position=?,createTime=? WHERE bookId=?",
                    new Object[]{chapterId,position,System.currentTimeMillis(),bookId});
        }
    }
    /**
     * Upsert keyed on chapterId only. When a row exists for the chapter, the UPDATE rewrites its
     * bookId too, so a chapter's row can move to a different book.
     */
    public static void updateHookedBookmark(int bookId,int chapterId,int position,int progress){
        if(getHookedBookmark(chapterId)==null) {
            Database.execSql("INSERT INTO HookedBookmark (bookId, chapterId, position,progress,createTime) VALUES (?,?,?,?,?)",
                    new Object[]{bookId, chapterId, position, progress, System.currentTimeMillis()});
        } else {
            Database.execSql("UPDATE HookedBookmark SET bookId=?,position=?,progress=?,createTime=? WHERE chapterId=?",
                    new Object[]{bookId,position,progress,System.currentTimeMillis(),chapterId});
        }
    }

    /**
     * Removes every hooked bookmark with no condition.
     */
    public static void delHookedBookmarkAll(){
        Database.execSql("DELETE FROM HookedBookmark");
    }

    public static void delHookedBookmark(int chapterId){
        Database.execSql("DELETE FROM HookedBookmark WHERE chapterId=?", new Object[] {
                chapterId,
        });
    }

    /**
     * Removes every per-book bookmark with no condition.
     */
    public static void delBookmarkAll(){
        Database.execSql("DELETE FROM Bookmark");
    }

    public static void delBookmark(int bookId){
        Database.execSql("DELETE FROM Bookmark WHERE bookId=?", new Object[] {
                bookId,
        });
    }
}

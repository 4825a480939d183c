/*
 * Records visited chapters in the ChapterVisitor table, with an insert, deletes by book or for
 * every row, and a lookup of one book and chapter pair. add inserts without checking for an
 * existing row, so one pair can have several rows, and get maps only the first of them.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.ChapterVisitor;

public class ChapterVisitorDao {

    public static void add(ChapterVisitor chapterVisitor) {
        Database.execSql("INSERT INTO ChapterVisitor (bookId, chapterId, createTime) VALUES (?,?,?)", new Object[] {
                chapterVisitor.getBookId(),
                chapterVisitor.getChapterId(),
                chapterVisitor.getCreateTime() });
    }

    /**
     * Clears the visit history of a single book, across all its chapters.
     */
    public static void delBook(int bookId) {
        Database.execSql("DELETE FROM ChapterVisitor WHERE bookId=?", new Object[] {
                bookId
        });
    }

    public static void delAll() {
        Database.execSql("DELETE FROM ChapterVisitor");
    }

    /**
     * Returns null when no row matches, the cursor is null or the query throws. bookId comes from
     * the argument and chapterId from column 1, so column 0 is selected but never read.
     */
    public static ChapterVisitor get(int bookId,int chapterId){
        ChapterVisitor chapterVisitor = null;
        Cursor cursor = null;
        try
        {
            String sql = "SELECT bookId, chapterId, createTime FROM ChapterVisitor WHERE bookId = ? AND chapterId = ?";
            cursor = Database.findAllBySql(sql, new String[]{bookId+"",chapterId+""});
            if (cursor != null && cursor.moveToFirst()) {
                chapterVisitor = new ChapterVisitor();
                chapterVisitor.setBookId(bookId);
                chapterVisitor.setChapterId(cursor.getInt(1));
                chapterVisitor.setCreateTime(cursor.getLong(2));
                return chapterVisitor;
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

}

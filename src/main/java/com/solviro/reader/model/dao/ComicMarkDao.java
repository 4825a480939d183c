/*
 * Stores reading bookmarks in the ComicMark table as chapterId, position and createTime per
 * bookId, using the static Database helper. Readers map rows by column index into ComicMark
 * objects and return null when nothing is found. updateBookmark looks the book up first and then
 * either inserts or overwrites, so every write is preceded by a read.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.ComicMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地漫画书签数据库操作类
 */
public class ComicMarkDao {

	/**
	 * Returns the first row the unordered query yields for this book, or null when there is none,
	 * the cursor is null or the read throws. bookId is set from the argument because it is not
	 * selected.
	 */
	public static ComicMark getBookmark(int bookId) {
		Cursor cursor = null;
		ComicMark mark;
		try {
			cursor = Database.findAllBySql("SELECT chapterId,position,createTime FROM ComicMark "
                                          +"WHERE bookId = ?", new String[] { bookId + "" });

			if (cursor != null && cursor.moveToFirst()) {
				mark = new ComicMark();
				mark.setBookId(bookId);
                mark.setChapterId(cursor.getInt(0));
                mark.setPosition(cursor.getInt(1));
                mark.setCreateTime(cursor.getLong(2));
				return mark;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

    /**
     * Uses the same mapping as getBookmark, but rows are sorted newest createTime first, so when a
     * book has several rows the most recent one is returned.
     */
    public static ComicMark lastReadComicMark(int bookId) {
        Cursor cursor = null;
        ComicMark mark;
        try {
            cursor = Database.findAllBySql("SELECT chapterId,position,createTime FROM ComicMark "
                                          +"WHERE bookId = ? order by createTime desc", new String[] { bookId + "" });

            if (cursor != null && cursor.moveToFirst()) {
                mark = new ComicMark();
                mark.setBookId(bookId);
                mark.setChapterId(cursor.getInt(0));
                mark.setPosition(cursor.getInt(1));
                mark.setCreateTime(cursor.getLong(2));
                return mark;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

	/**
	 * Unlike the other readers, this returns null rather than an empty list when the cursor is
	 * null or an exception is thrown, so callers must check for null. An empty table gives an
	 * empty list.
	 */
	public static List<ComicMark> listBookmarkAll() {
		Cursor cursor = null;
		try {
			cursor = Database.findAllBySql("SELECT bookId,chapterId,position,createTime FROM ComicMark");
			ComicMark bmark;
			List<ComicMark> list = new ArrayList<ComicMark>();
			if (cursor == null) {
				return null;
			} else {
				while (cursor.moveToNext()) {
					bmark = new ComicMark();
					bmark.setBookId(cursor.getInt(0));
					bmark.setChapterId(cursor.getInt(1));
                    bmark.setPosition(cursor.getInt(2));
                    bmark.setCreateTime(cursor.getLong(3));

					list.add(bmark);
				}
			}
			return list;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Works as insert-or-update keyed on bookId. A row is inserted only when getBookmark finds
	 * none; otherwise every row for that bookId is overwritten with the bookmark's values,
	 * including its createTime.
	 */
	public static void updateBookmark(ComicMark bm) {
		if (getBookmark(bm.getBookId()) == null) {
			Database.execSql("INSERT INTO ComicMark (bookId, chapterId, position, "
                            +"createTime) VALUES (?,?,?,?)",
					new Object[] { bm.getBookId(), bm.getChapterId(), bm.getPosition(), bm.getCreateTime() });
		} else {
            Database.execSql("UPDATE ComicMark SET chapterId=?,position=?,"
                            +"createTime=? WHERE bookId=?",
                    new Object[] { bm.getChapterId(), bm.getPosition(), bm.getCreateTime(),
                                    bm.getBookId() });

		}
	}

	/**
	 * Same insert-or-update as above, but createTime is taken from System.currentTimeMillis() at
	 * the call, which is the value lastReadComicMark sorts by.
	 */
	public static void updateBookmark(int bookId, int chapterId, int position) {
		if (getBookmark(bookId) == null) {
			Database.execSql("INSERT INTO ComicMark (bookId, chapterId, position, "
                            +"createTime) VALUES (?,?,?,?)",
					new Object[] { bookId, chapterId, position, System.currentTimeMillis() });
		} else {
			Database.execSql("UPDATE ComicMark SET chapterId=?,position=?,"
                            +"createTime=? WHERE bookId=?",
                    new Object[] { chapterId, position, System.currentTimeMillis(), bookId });

		}
	}

	public static void delBookmarkAll() {
		Database.execSql("DELETE FROM ComicMark");
	}

	public static void delBookmark(int bookId) {
		Database.execSql("DELETE FROM ComicMark WHERE bookId=?", new Object[] { bookId });
	}

}

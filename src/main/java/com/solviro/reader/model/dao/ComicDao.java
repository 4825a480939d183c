/*
 * Reads and writes rows of the local Comic table through the static Database helper, mapping each
 * row to a Comic and back. The three readers select the same sixteen columns in the same order and
 * copy them into a Comic by column index. The writers bind Comic getters into parameterised
 * INSERT, UPDATE and DELETE statements. addBook checks the bookmark returned by ComicMarkService
 * before inserting, so the stored last-read chapter comes from that bookmark when one exists.
 * Shelf order comes from positionInShelf read in descending order, and the narrow update methods
 * change single columns without touching the rest of the row.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地作品数据库操作类
 */
public class ComicDao {

	/**
	 * Returns every stored comic, highest positionInShelf first. An empty table or a null cursor
	 * gives an empty list, and an exception mid-read is printed while the rows read so far are
	 * still returned.
	 */
	public static List<Comic> listBookShelf() {
		List<Comic> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			// The getInt/getString indices below follow the order of this column list, so adding
			// or reordering a column means shifting every index after it.
			cursor = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,"
                                        +"updateTime,lastChapterId, lastChapterName, introduce, "
                                        +"followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId "
                                        +" FROM Comic order by positionInShelf desc ");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Comic book = new Comic();
					book.setComicId(cursor.getInt(0));
                    book.setComicName(cursor.getString(1));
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
                    book.setIconUrlHori(cursor.getString(14));
                    book.setLastReadChapterId(cursor.getInt(15));
					list.add(book);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the normal and the exception path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Runs the same query and mapping as listBookShelf, so both return comics in descending
	 * positionInShelf order.
	 */
	public static List<Comic> listBookShelfOrderByPosition() {
		List<Comic> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,"
                                        +"updateTime,lastChapterId, lastChapterName, introduce, "
                                        +"followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId "
                                        +"FROM Comic order by positionInShelf desc ");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Comic book = new Comic();
					book.setComicId(cursor.getInt(0));
                    book.setComicName(cursor.getString(1));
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
                    book.setIconUrlHori(cursor.getString(14));
                    book.setLastReadChapterId(cursor.getInt(15));
					list.add(book);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Looks up one comic by bookId and maps only the first matching row. Returns null when no row
	 * matches, the cursor is null or the read throws.
	 */
	public static Comic getBook(int bookId) {
		Comic comic;
		Cursor cursor = null;
		try {
			// The id is turned into a string because the selection arguments here are passed as
			// String[].
			cursor = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,"
                                        +"updateTime, lastChapterId, lastChapterName, introduce, "
                                        +"followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId "
                                        +" FROM Comic WHERE bookId = ?", new String[] { bookId+"" });

            if(cursor != null && cursor.moveToFirst()){
                comic = new Comic();
                comic.setComicId(cursor.getInt(0));
                comic.setComicName(cursor.getString(1));
                comic.setAuthorId(cursor.getInt(2));
                comic.setAuthorName(cursor.getString(3));
                comic.setIconUrlSmall(cursor.getString(4));
                comic.setUpdateTime(cursor.getLong(5));
                comic.setLastChapterId(cursor.getInt(6));
                comic.setLastChapterName(cursor.getString(7));
                comic.setIntroduce(cursor.getString(8));
                comic.setFollowStatus(cursor.getInt(9));
                comic.setNotifyNum(cursor.getInt(10));
                comic.setBookStatus(cursor.getInt(11));
                comic.setFinished(cursor.getInt(12));
                comic.setPositionInShelf(cursor.getLong(13));
                comic.setIconUrlHori(cursor.getString(14));
                comic.setLastReadChapterId(cursor.getInt(15));
                return comic;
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
	 * Inserts a new Comic row and ignores a null book. The passed book is changed in place: its
	 * lastReadChapterId is replaced by the bookmark's chapterId when a bookmark exists.
	 */
	public static void addBook(Comic book) {
		if (book == null) {
			return;
		}

		long position = book.getPositionInShelf();
		//没有位置时用更新时间
		if (position == 0) {
			position = book.getUpdateTime();
		}

		//从书签取最后阅读章节
		ComicMark bm = ComicMarkService.getBookmark(book.getComicId());
		// Without a bookmark, the book's own lastReadChapterId is inserted as given.
		if (bm != null) {
			book.setLastReadChapterId(bm.getChapterId());
		}

		// Placeholder order must match the column list. The local position is bound instead of
		// getPositionInShelf, so the fallback above is what gets stored.
		Database.execSql("INSERT INTO Comic (bookId, bookName, authorId, authorName, iconUrlSmall, "
                        +"updateTime, lastChapterId, lastChapterName, introduce, "
                        +"followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId) "
                        +"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { book.getComicId(), book.getComicName(), book.getAuthorId(),
                                        book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                                        book.getLastChapterId(), book.getLastChapterName(),
                                        book.getIntroduce(), book.getFollowStatus(), book.getNotifyNum(),
                                        book.getBookStatus(), book.getFinished(), position, book.getIconUrlHori(),
                                        book.getLastReadChapterId()});
	}

	/**
	 * Deletes all rows with this bookId; when none match, the statement simply removes nothing.
	 */
	public static void delBook(int bookId) {
		Database.execSql("DELETE FROM Comic WHERE bookId=?", new Object[] { bookId });
	}

	public static void delBookAll() {
		Database.execSql("DELETE FROM Comic");
	}

	/**
	 * Overwrites the descriptive columns of the row with the book's id. followStatus, notifyNum,
	 * positionInShelf and lastReadChapterId are left as stored, so they change only through
	 * addBook or the single-column updates below. static synchronized locks the ComicDao class,
	 * which serialises updateBook calls with each other but not with the unsynchronised methods.
	 */
	public static synchronized void updateBook(Comic book) {
		if (book == null) {
			return;
		}

		Database.execSql("UPDATE Comic SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,updateTime=?,"
                        +"lastChapterId=?, lastChapterName=?, introduce=?, bookStatus=?, finished=?,"
                        +"iconUrlHori=? WHERE bookId=?",
                new Object[] { book.getComicName(), book.getAuthorId(), book.getAuthorName(),
                                book.getIconUrlSmall(), book.getUpdateTime(), book.getLastChapterId(),
                                book.getLastChapterName(), book.getIntroduce(), book.getBookStatus(),
                                book.getFinished(), book.getIconUrlHori(), book.getComicId() });
	}

	/**
	 * Stores status.getValue() in the followStatus column; status must not be null because
	 * getValue is called on it.
	 */
	public static void updateBookFollowStatus(int bookId, EnumFollowStatus status) {
		Database.execSql("UPDATE Comic SET followStatus=? WHERE bookId=?",
				new Object[] { status.getValue(), bookId });
	}

	/**
	 * The value given becomes the sort key that listBookShelf reads in descending order, so a
	 * larger value moves the comic nearer the front.
	 */
	public static void updateBookPositionInShelf(int bookId, long time) {
		Database.execSql("UPDATE Comic SET positionInShelf=? WHERE bookId=?",
				new Object[] { time, bookId });
	}

    public static void updateBookNotifyNum(int bookId, int notifyNum) {
        Database.execSql("UPDATE Comic SET notifyNum=? WHERE bookId=?",
                new Object[] { notifyNum, bookId });
    }

    /**
     * Sets the notify count and the last chapter name together in one statement, leaving
     * lastChapterId unchanged.
     */
    public static void updateBookNotify(int bookId, int notifyNum, String lastChapterName) {
        Database.execSql("UPDATE Comic SET notifyNum=?, lastChapterName=? WHERE bookId=?",
                new Object[] { notifyNum, lastChapterName, bookId });
    }

    public static void updateBookStatus(int bookId, int bookStatus) {
        Database.execSql("UPDATE Comic SET bookStatus=? WHERE bookId=?",
                new Object[] { bookStatus, bookId });
    }

}

/*
 * Persists local books in the LocalBook table, keyed by the bookUrl column, which is filled from
 * and read back into the LocalBook path. Listing sorts by positionInShelf in descending order, and
 * addBook replaces a zero position with System.currentTimeMillis() at insert time. All statements
 * go through the static Database helper with bound parameters.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.common.db.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地书籍数据库操作类
 */
public class LocalBookDao {

	/**
	 * Returns all local books, largest positionInShelf first. A null cursor gives an empty list,
	 * and an exception mid-read returns the rows read so far.
	 */
	public static List<LocalBook> listBookShelf() {
		List<LocalBook> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = Database.findAllBySql("SELECT bookUrl,bookName,size, date, "
                                        +"positionInShelf FROM LocalBook order by positionInShelf desc ");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					LocalBook book = new LocalBook();
					book.setPath(cursor.getString(0));
                    book.setName(cursor.getString(1));
                    book.setSize(cursor.getLong(2));
                    book.setDate(cursor.getLong(3));
                    book.setPositionInShelf(cursor.getLong(4));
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
	 * Finds a book by its exact bookUrl and returns null when no row matches, the cursor is null
	 * or the read throws.
	 */
	public static LocalBook getBook(String bookUrl) {
		LocalBook book;
		Cursor cursor = null;
		try {
			cursor = Database.findAllBySql("SELECT bookUrl, bookName,size, date, "
                    +"positionInShelf FROM LocalBook where bookUrl = ?", new String[] { bookUrl });

            if(cursor != null && cursor.moveToFirst()){
                book = new LocalBook();
                book.setPath(cursor.getString(0));
                book.setName(cursor.getString(1));
                book.setSize(cursor.getLong(2));
                book.setDate(cursor.getLong(3));
                book.setPositionInShelf(cursor.getLong(4));
                return book;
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

	public static void addBook(LocalBook book) {
		if (book == null) {
			return;
		}

		long position = book.getPositionInShelf();
		//没有位置时用当前时间
		if (position == 0) {
			position = System.currentTimeMillis();
		}

		Database.execSql("INSERT INTO LocalBook (bookUrl, bookName, size, date, positionInShelf) "
                        +"VALUES (?,?,?,?,?)",
                new Object[] { book.getPath(), book.getName(), book.getSize(), book.getDate(), position});
	}

	public static void delBook(String bookUrl) {
		Database.execSql("DELETE FROM LocalBook WHERE bookUrl=?", new Object[] { bookUrl });
	}

	public static void delBookAll() {
		Database.execSql("DELETE FROM LocalBook");
	}

	/**
	 * Writes name, position, size and date for the row matching the path. positionInShelf is
	 * written as given, so a 0 here is stored as 0 without the fallback that addBook applies.
	 */
	public static synchronized void updateBook(LocalBook book) {
		if (book == null) {
			return;
		}

		Database.execSql("UPDATE LocalBook SET bookName=?, positionInShelf=?, size=?, date=? "
                        +" WHERE bookUrl=?",
                new Object[] { book.getName(), book.getPositionInShelf(), book.getSize(),
                                book.getDate(),book.getPath()});
	}

	public static void updateBookPositionInShelf(String bookUrl, long time) {
        Database.execSql("UPDATE LocalBook SET positionInShelf=? WHERE bookUrl=?",
				new Object[] { time, bookUrl });
	}

}

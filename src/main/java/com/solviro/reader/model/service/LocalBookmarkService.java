/*
 * Reads, writes and deletes local reading bookmarks keyed by book id, all through
 * LocalBookmarkDao.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.LocalBookmarkDao;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.util.StringUtil;

import java.util.List;

/**
 * 本地书签
 * 
 */
public class LocalBookmarkService {

	public static BookmarkLocal getBookmark(String bookId) {
		return LocalBookmarkDao.getBookmark(bookId);
	}

	public static List<BookmarkLocal> listBookmark() {
		return LocalBookmarkDao.listBookmarkAll();
	}

	public static void updateBookmark(String bookId, int chapterId, int position) {
		// Ids flagged by StringUtil.strIsNull are ignored, and no bookmark is written.
		if (StringUtil.strIsNull(bookId)) {
			return;
		}
		// Negative positions are clamped, so -5 is stored as 0.
		if (position < 0) {
			position = 0;
		}
		LocalBookmarkDao.updateBookmark(bookId, chapterId, position);
	}

	public static void delBookmark(String bookId) {
		LocalBookmarkDao.delBookmark(bookId);
	}

	public static void delBookmarkAll() {
		LocalBookmarkDao.delBookmarkAll();
	}
}

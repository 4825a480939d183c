/*
 * Thin layer over ComicMarkDao that reads, writes and deletes per-comic bookmarks, adding input
 * checks before updates.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ComicMarkDao;
import com.solviro.reader.model.domain.ComicMark;

import java.util.List;

public class ComicMarkService {
	
	public static ComicMark getBookmark(int comicId) {
		return ComicMarkDao.getBookmark(comicId);
	}

	public static List<ComicMark> listBookmark() {
		return ComicMarkDao.listBookmarkAll();
	}
	
	/**
	 * 更新书签
	 * @param bookId
	 * @param chapter
	 * @param pos
	 */
	public static void updateBookmark(int bookId, int chapter, int pos) {
		// Calls with a non-positive book or chapter id are dropped without a write, and a negative
		// position is stored as 0, e.g. pos -3 saves 0.
		if(chapter <= 0 || bookId <= 0) {
			return;
		}
		if(pos < 0) pos = 0;
		ComicMarkDao.updateBookmark(bookId, chapter, pos);
		System.out.println("---->更新书签，bookId="  + bookId + ", chapterId=" + chapter + ", position=" + pos);
	}
	
	/**
	 * True when getBookmark finds a stored mark for the comic.
	 */
	public static boolean hasMark(int comicId) {
		return getBookmark(comicId) != null;
	}

	/**
	 * 删除书签
	 * @param bookId
	 */
	public static void delBookmark(int bookId) {
		ComicMarkDao.delBookmark(bookId);
	}

	public static void delBookmarkAll() {
		ComicMarkDao.delBookmarkAll();
	}

	public static ComicMark lastReadComicMark(int comicId) {
		return ComicMarkDao.lastReadComicMark(comicId);
	}

}

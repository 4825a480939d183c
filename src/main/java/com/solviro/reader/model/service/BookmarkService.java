/*
 * Reads and writes two kinds of per-book reading position through BookmarkDao: plain bookmarks,
 * and hooked bookmarks that also carry a chapter count. The update methods filter bad input before
 * reaching the DAO, while reads and deletes pass straight through.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookmarkDao;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

import java.util.List;

public class BookmarkService {
	
	public static Bookmark getBookmark(int bookId){
		return BookmarkDao.getBookmark(bookId);
	}
	
	public static List<Bookmark> listBookmark(){
		return BookmarkDao.listBookmarkAll();
	}
	
	/**
	 * A bookId or chapterId of 0 or less makes this a no-op, and a negative position is stored as
	 * 0. For example, (7, 3, -5) stores position 0 for chapter 3 of book 7.
	 */
	public static void updateBookmark(int bookId, int chapterId, int pos){
		if(chapterId <= 0 || bookId <= 0)
			return;
		if(pos < 0)
			pos = 0;
		BookmarkDao.updateBookmark(bookId, chapterId, pos);
	}
	
	public static void delBookmark(int bookId) {
		BookmarkDao.delBookmark(bookId);		
	}
	
	public static void delBookmarkAll() {
		BookmarkDao.delBookmarkAll();		
	}
	
	public static HookedBookmark getHookedBookmark(int bookId){
		return BookmarkDao.getHookedBookmark(bookId);
	}
	
	public static HookedBookmark lastHookedBookmark(int bookId){
		return BookmarkDao.lastHookedBookmark(bookId);
	}
	
	/**
	 * Applies the same guards as updateBookmark; chapterAmount is passed on unchecked.
	 */
	public static void updateHookedBookmark(int bookId, int chapterId, int pos, int chapterAmount){
		if(chapterId <= 0 || bookId <= 0)
			return;
		if(pos < 0)
			pos = 0;
		BookmarkDao.updateHookedBookmark(bookId, chapterId, pos, chapterAmount);
	}
	
	public static void delHookedBookmark(int bookId) {
		BookmarkDao.delHookedBookmark(bookId);		
	}
	
	public static void delHookedBookmarkAll() {
		BookmarkDao.delHookedBookmarkAll();		
	}
}

/*
 * Records which chapters of a book were visited through ChapterVisitorDao, one record per book and
 * chapter.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ChapterVisitorDao;
import com.solviro.reader.model.domain.ChapterVisitor;

public class ChapterVisitorService {

	public static ChapterVisitor getChapterVisitor(int bookId, int chapterId) {
		return ChapterVisitorDao.get(bookId, chapterId);
	}
	
	/**
	 * Inserts only when no record exists, so the creation time stays that of the first visit.
	 */
	public static void add(int bookId, int chapterId) {
		ChapterVisitor visitor = ChapterVisitorDao.get(bookId, chapterId);
		if(visitor == null) {
			visitor = new ChapterVisitor();
			visitor.setBookId(bookId);
			visitor.setChapterId(chapterId);
			visitor.setCreateTime(System.currentTimeMillis());
			ChapterVisitorDao.add(visitor);
		}
	}
	
	public static void delBook(int bookId) {
		ChapterVisitorDao.delBook(bookId);
	}
	
	public static void delAll() {
		ChapterVisitorDao.delAll();
	}
	
}

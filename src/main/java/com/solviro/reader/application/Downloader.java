/*
 * Plain holder for one chapter download: the constructor sets the book and chapter ids, leaving
 * index and count at 0 and lastChapter false until assigned.
 */
package com.solviro.reader.application;

public class Downloader {
	// 要下载的书籍id
	public int bookId;
	// 要下载的章节id
	public int chapterId;
	// 要下载的章节id在章节列表中的索引位置
	public int index;
	// 总共要下载多少章
	public int count;
	// 是否为最后一章了
	public boolean lastChapter;

	public Downloader(int bookId, int chapterId) {
		this.bookId = bookId;
		this.chapterId = chapterId;
	}
}

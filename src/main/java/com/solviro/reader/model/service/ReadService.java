/*
 * Stateless paging helpers: step between chapter ids held in a SparseIntArray, and convert between
 * a character position and a page index by summing page text lengths.
 */
package com.solviro.reader.model.service;

import android.util.SparseIntArray;

import com.solviro.reader.page.Page;

import java.util.List;

/**
 * 阅读
 * 
 */
public class ReadService {

	public static int getPreChapterId(SparseIntArray chapterIds, int curChapId) {
		if (chapterIds == null || chapterIds.size() == 0) {
			return 0;
		}
		// A previous id exists only when the index is above 0, so both the first chapter and an
		// unknown id (-1) return 0.
		int index = chapterIds.indexOfValue(curChapId);
		if (index > 0) {
			index--;
			return chapterIds.valueAt(index);
		}
		return 0;
	}

	public static int getNextChapterId(SparseIntArray chapterIds, int curChapId) {
		if (chapterIds == null || chapterIds.size() == 0) {
			return 0;
		}
		int index = chapterIds.indexOfValue(curChapId);
		if (index == -1) {
			return 0;
		}
		index++;
		if (index < chapterIds.size()) {
			return chapterIds.valueAt(index);
		}
		return 0;
	}

	public static int getIndexByPosition(List<Page> pages, int position) {
		if (pages == null || pages.size() == 0) {
			return -1;
		}
		// Adds page lengths until the total reaches position. With lengths 100, 100, 50, position
		// 150 gives index 1, and position 300 falls past the end and gives the last index, 2.
		int s = 0;
		for (int p = 0; p < pages.size(); p++) {
			Page page = pages.get(p);
			s += page.getTextLength();
			if (s >= position) {
				return p;
			}
		}
		if(s > 0){
			return pages.size() - 1;
		}
		return -1;
	}

	public static int getPositionByIndex(List<Page> pages, int curPageIndex) {
		if (pages == null || pages.size() == 0) {
			return 0;
		}
		int position = 0;
		for (int i = 0; i < pages.size(); i++) {
			if (curPageIndex > i) {
				position += pages.get(i).getTextLength();
			}
		}
		// The result is 1-based: lengths 100, 100, 50 with index 2 give 201. If the target page is
		// empty, the start of the page before it is returned, so 100, 100, 0 with index 2 give
		// 101.
		if (curPageIndex > 0 && curPageIndex < pages.size() && pages.get(curPageIndex).getTextLength() == 0) {
			return position - pages.get(curPageIndex - 1).getTextLength() + 1;
		} else {
			return position + 1;
		}
	}
}

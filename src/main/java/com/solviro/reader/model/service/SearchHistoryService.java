/*
 * Keeps keyword search history through SearchHistoryDao. addOrUpdateSearchHistory trims rows
 * beyond MAX_HISTORY, then inserts a new keyword or refreshes the time of an existing one.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.SearchHistoryDao;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.util.StringUtil;

import java.util.Collections;
import java.util.List;

/**
 * 搜索历史记录
 * 
 */
public class SearchHistoryService {
	private static final String TAG = "SearchHistoryService";
	private static final int MAX_HISTORY = 10;

	public static List<SearchHistory> listSearchHistory() {
		return SearchHistoryDao.listSearchHistory();
	}

	public static SearchHistory getSearchHistoryint(String keyword) {
		return SearchHistoryDao.getSearchHistory(keyword);
	}

	public static void addSearchToHistory(String keyword) {
		SearchHistoryDao.addSearchHistory(keyword);
	}

	public static void delSearchHistoryAll() {
		SearchHistoryDao.delSearchHistoryAll();
	}

	public static void addOrUpdateSearchHistory(String keyword) {
		if (StringUtil.strIsNull(keyword)) {
			return;
		}
		List<SearchHistory> list = SearchHistoryDao.listSearchHistory();
		if (list.size() >= MAX_HISTORY) {
			// With 13 stored rows the list is reversed and its first 3 entries are deleted by
			// name, which leaves 10; at exactly 10 rows nothing is removed.
			Collections.reverse(list);
			for (int i = 0; i < list.size() - MAX_HISTORY; i++) {
				SearchHistoryDao.delHistory(list.get(i).getSearchName());
			}
		}
		// A keyword already stored only has its time updated and is not added again.
		SearchHistory history = getSearchHistoryint(keyword);
		if (history == null) {
			SearchHistoryDao.addSearchHistory(keyword);
		} else {
			SearchHistoryDao.updateSerachHistoryTime(keyword);
		}
	}
}

/*
 * Static helpers over the SearchHistory table, whose rows pair a search term with the time in
 * milliseconds it was recorded. Reads open a Cursor through Database and close it in finally.
 * listSearchHistory returns entries newest first. addSearchHistory always inserts, so
 * updateSerachHistoryTime refreshes a term that getSearchHistory already finds without adding a
 * second row.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史DAO
 */
public class SearchHistoryDao {

    /**
     * Returns every entry ordered by searchTime, newest first. The result is never null: a null
     * cursor yields an empty list, and an error yields the rows read before it.
     */
    public static List<SearchHistory> listSearchHistory() {
        Cursor cursor = null;
        List<SearchHistory> list = new ArrayList<>();
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("searchName, searchTime ");
            sql.append("FROM SearchHistory order by searchTime desc");
            cursor = Database.findAllBySql(sql.toString());
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                SearchHistory history = new SearchHistory();
                history.setSearchName(cursor.getString(0));
                history.setSearchTime(cursor.getLong(1));
                list.add(history);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up one term by exact match and returns the first matching row. It returns null when
     * nothing matches or the query fails.
     */
    public static SearchHistory getSearchHistory(String searchName) {
        Cursor cursor = null;
        try {
            SearchHistory history = null;
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("searchName, searchTime ");
            sql.append("FROM SearchHistory WHERE searchName = ?");
            cursor = Database.findAllBySql(sql.toString(), new String[]{searchName});
            if (cursor != null && cursor.moveToFirst()) {
                history = new SearchHistory();
                history.setSearchName(cursor.getString(0));
                history.setSearchTime(cursor.getLong(1));
            }
            return history;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public static void addSearchHistory(String searchName) {
        // Input rejected by StringUtil.strIsNull is not stored.
        if (StringUtil.strIsNull(searchName)) {
            return;
        }
        // There is no duplicate check here, so adding the same name twice gives two rows.
        String sql = "INSERT INTO SearchHistory (searchName, searchTime) VALUES (?,?)";
        Database.execSql(sql, new Object[]{searchName, System.currentTimeMillis()});
    }

    /**
     * Removes every row whose searchName equals name, including duplicates.
     */
    public static void delHistory(String name) {
        String sql = "DELETE FROM SearchHistory WHERE searchName=?";
        Database.execSql(sql, new Object[]{name});
    }

    public static void delSearchHistoryAll() {
        String sql = "DELETE FROM SearchHistory";
        Database.execSql(sql);
    }

    /**
     * Sets searchTime to now for every row with this name, which moves that term to the top of
     * listSearchHistory.
     */
    public static void updateSerachHistoryTime(String name) {
        String sql = "UPDATE SearchHistory SET searchTime=? WHERE searchName=?";
        Database.execSql(sql, new Object[]{System.currentTimeMillis(), name});
    }

}

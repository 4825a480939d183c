/*
 * Serializable record of one search term and the time it was made, with getters, setters and a
 * toString of both fields.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

public class SearchHistory implements Serializable {
    private String searchName;
    /**
     * searchTime is stored as given; this class neither fills it nor fixes its unit.
     */
    private long searchTime;

    @Override
    public String toString() {
        return "SearchHistory{" +
                "searchName='" + searchName + '\'' +
                ", searchTime=" + searchTime +
                '}';
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}

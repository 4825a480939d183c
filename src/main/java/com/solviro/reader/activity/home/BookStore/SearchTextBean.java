package com.solviro.reader.activity.home.BookStore;

import java.util.List;

/**
 * 书城搜索框轮播的热搜词
 */
public class SearchTextBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

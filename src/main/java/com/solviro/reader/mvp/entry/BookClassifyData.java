package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 书库分类列表
 */
public class BookClassifyData {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int sortId;
        private String name;
        private String iconUrlSmall;
        private int value;

        public int getSortId() {
            return sortId;
        }

        public String getName() {
            return name;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public int getValue() {
            return value;
        }
    }
}

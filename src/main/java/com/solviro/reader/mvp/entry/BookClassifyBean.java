package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 分类列表（分类页）
 */
public class BookClassifyBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String desc;
        private String iconUrl;
        private int count;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getCount() {
            return count;
        }
    }
}

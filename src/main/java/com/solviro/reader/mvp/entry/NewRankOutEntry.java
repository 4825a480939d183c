package com.solviro.reader.mvp.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜模板：每个榜单一项，带首页的书
 */
public class NewRankOutEntry {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shelfName;
        private int type;
        private ArrayList<NewRankBeans> list;

        public String getShelfName() {
            return shelfName;
        }

        public int getType() {
            return type;
        }

        public ArrayList<NewRankBeans> getList() {
            return list;
        }
    }
}

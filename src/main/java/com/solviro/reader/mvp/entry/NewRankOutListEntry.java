package com.solviro.reader.mvp.entry;

import java.util.ArrayList;

/**
 * 排行榜单页（/apk/paihang/类型）的一页书
 */
public class NewRankOutListEntry {
    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RfBean rf;

        public RfBean getRf() {
            return rf;
        }

        public static class RfBean {
            private ArrayList<NewRankBeans> items;
            private boolean haveNextPage;

            public ArrayList<NewRankBeans> getItems() {
                return items;
            }

            public boolean isHaveNextPage() {
                return haveNextPage;
            }
        }
    }
}

package com.solviro.reader.activity.setting.user;

import java.util.List;

/**
 * 黑豆记录的一页
 */
public class MyBeansBean {
    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean haveNextPage;
        private List<ItemsBean> items;

        public boolean isHaveNextPage() {
            return haveNextPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String description;
            private int amount;
            private long updateTime;
            private long expiresTime;

            public String getDescription() {
                return description;
            }

            public int getAmount() {
                return amount;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public long getExpiresTime() {
                return expiresTime;
            }
        }
    }
}

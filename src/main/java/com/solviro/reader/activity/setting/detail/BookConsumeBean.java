package com.solviro.reader.activity.setting.detail;

import java.util.List;

/**
 * 消费记录的一页
 */
public class BookConsumeBean {
    private boolean status;
    private DatasBean datas;

    public boolean isStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int bookId;
            private String bookName;
            private int type;
            private int count;
            private int price;
            private long createTime;
            private boolean shellExchange;

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public int getType() {
                return type;
            }

            public int getCount() {
                return count;
            }

            public int getPrice() {
                return price;
            }

            public long getCreateTime() {
                return createTime;
            }

            public boolean isShellExchange() {
                return shellExchange;
            }
        }
    }
}

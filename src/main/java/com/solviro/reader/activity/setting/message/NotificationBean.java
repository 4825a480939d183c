package com.solviro.reader.activity.setting.message;

import java.util.List;

/**
 * 系统通知的一页
 */
public class NotificationBean {
    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalCount;
        private List<ItemsBean> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String content;
            private long data;

            public String getContent() {
                return content;
            }

            public long getData() {
                return data;
            }
        }
    }
}

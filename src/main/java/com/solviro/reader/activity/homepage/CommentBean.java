package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * 用户主页的评论列表
 */
public class CommentBean {
    private boolean result;
    private boolean haveNextPage;
    private List<ItemsBean> items;

    public boolean isResult() {
        return result;
    }

    public boolean isHaveNextPage() {
        return haveNextPage;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String userName;
        private String userIcon;
        private String fansIcon;
        private String name;
        private String showTime;
        private String bookName;
        private int good;
        private int site;

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getFansIcon() {
            return fansIcon;
        }

        public String getName() {
            return name;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getBookName() {
            return bookName;
        }

        public int getGood() {
            return good;
        }

        public int getSite() {
            return site;
        }
    }
}

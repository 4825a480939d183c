package com.solviro.reader.activity.homepage.bookshelf;

import java.util.List;

/**
 * 用户主页的书架一页
 */
public class BookShelfBean {
    private boolean result;
    private boolean haveNextPage;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public boolean isHaveNextPage() {
        return haveNextPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int bookId;
        private String name;
        private String author;
        private String introduce;
        private String iconUrlSmall;

        public int getBookId() {
            return bookId;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }
    }
}

package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 分类下的一页书
 */
public class ClassifyDetailsBean {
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
        private String sort;
        private int finished;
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

        public String getSort() {
            return sort;
        }

        public int getFinished() {
            return finished;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }
    }
}

package com.solviro.reader.activity.homepage.wall;

import java.util.List;

/**
 * 粉丝勋章墙
 */
public class WallBean {
    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount;
        private boolean haveNextPage;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isHaveNextPage() {
            return haveNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int bookId;
            private String bookImgUrl;
            private String iconMedalUrl;
            private boolean localAdd;

            public int getBookId() {
                return bookId;
            }

            public String getBookImgUrl() {
                return bookImgUrl;
            }

            public String getIconMedalUrl() {
                return iconMedalUrl;
            }

            public boolean isLocalAdd() {
                return localAdd;
            }

            public void setLocalAdd(boolean localAdd) {
                this.localAdd = localAdd;
            }
        }
    }
}

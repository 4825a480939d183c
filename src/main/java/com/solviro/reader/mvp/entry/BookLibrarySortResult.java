package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 书库筛选与搜索的一页书
 */
public class BookLibrarySortResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPages;
        private List<ContentBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private int id;
            private String name;
            private String authorname;
            private String sortname;
            private String introduce;
            private String iconUrlSmall;
            private boolean finished;
            private int allchapterprice;
            private int salePrice;
            private double salerate;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthorname() {
                return authorname;
            }

            public String getSortname() {
                return sortname;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }

            public boolean isFinished() {
                return finished;
            }

            public int getAllchapterprice() {
                return allchapterprice;
            }

            public int getSalePrice() {
                return salePrice;
            }

            public double getSalerate() {
                return salerate;
            }
        }
    }
}

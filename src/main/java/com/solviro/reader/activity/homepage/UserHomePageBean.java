package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * 用户主页：在读的书与粉丝勋章
 */
public class UserHomePageBean {
    private ReadingRFBean readingRF;
    private BookFansBean bookFans;

    public ReadingRFBean getReadingRF() {
        return readingRF;
    }

    public BookFansBean getBookFans() {
        return bookFans;
    }

    public static class ReadingRFBean {
        private List<ItemsBeanX> items;

        public List<ItemsBeanX> getItems() {
            return items;
        }

        public static class ItemsBeanX {
            private String title;
            private String iconUrlSmall;

            public String getTitle() {
                return title;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }
        }
    }

    public static class BookFansBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String bookImgUrl;
            private String iconMedalUrl;

            public String getBookImgUrl() {
                return bookImgUrl;
            }

            public String getIconMedalUrl() {
                return iconMedalUrl;
            }
        }
    }
}

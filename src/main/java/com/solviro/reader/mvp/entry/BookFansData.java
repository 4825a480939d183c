package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 书的粉丝榜与我的粉丝信息
 */
public class BookFansData {
    private List<ListBean> list;
    private MyFansBean myFans;

    public List<ListBean> getList() {
        return list;
    }

    public MyFansBean getMyFans() {
        return myFans;
    }

    public static class ListBean {
        private int userId;
        private String name;
        private String imgUrl;
        private String iconNewUrl;
        private String rank;
        private int fans;

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIconNewUrl() {
            return iconNewUrl;
        }

        public String getRank() {
            return rank;
        }

        public int getFans() {
            return fans;
        }
    }

    public static class MyFansBean {
        private String name;
        private String imgUrl;
        private String iconNewUrl;
        private String rankIndex;
        private int fans;
        private int diffValue;
        private String nextRank;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIconNewUrl() {
            return iconNewUrl;
        }

        public String getRankIndex() {
            return rankIndex;
        }

        public int getFans() {
            return fans;
        }

        public int getDiffValue() {
            return diffValue;
        }

        public String getNextRank() {
            return nextRank;
        }
    }
}

package com.solviro.reader.activity.home.welfare;

import java.util.List;

/**
 * 福利页的套餐（书包）
 */
public class BalesBean {
    private int id;
    private String name;
    private String originalPrice;
    private boolean bought;
    private BalePriceBean balePrice;
    private List<BookListBean> bookList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public boolean isBought() {
        return bought;
    }

    public BalePriceBean getBalePrice() {
        return balePrice;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public static class BalePriceBean {
        private int id;
        private String price;
        private long beginTime;
        private long endTime;
        private int effectiveDate;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getEffectiveDate() {
            return effectiveDate;
        }
    }

    public static class BookListBean {
        private int id;
        private String name;
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}

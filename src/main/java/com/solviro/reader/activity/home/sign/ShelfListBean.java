package com.solviro.reader.activity.home.sign;

import java.io.Serializable;
import java.util.List;

/**
 * 书单：名称、简介、标签、阅读数与书单里的书
 */
public class ShelfListBean implements Serializable {
    private String shelfId;
    private String shelfName;
    private String intro;
    private String clickNum;
    private List<String> allTags;
    private List<ListBeanX> list;

    public String getShelfId() {
        return shelfId;
    }

    public String getShelfName() {
        return shelfName;
    }

    public String getIntro() {
        return intro;
    }

    public String getClickNum() {
        return clickNum;
    }

    public List<String> getAllTags() {
        return allTags;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX implements Serializable {
        private int bookId;
        private String bookName;
        private String authorName;
        private String iconUrlSmall;
        private String imageUrl;
        private String content;
        private String sort;
        private int words;
        private boolean add;

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getContent() {
            return content;
        }

        public String getSort() {
            return sort;
        }

        public int getWords() {
            return words;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}

package com.solviro.reader.mvp.entry;

/**
 * 作者任务页头部的推荐书
 */
public class SupportItemBean {
    private int bookId;
    private String bookName;
    private String imageUrl;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

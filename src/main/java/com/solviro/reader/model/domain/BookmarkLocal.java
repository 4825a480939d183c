package com.solviro.reader.model.domain;

/**
 * 本地书书签：LocalMark 表的一行，以书的文件路径为主键
 */
public class BookmarkLocal {
    private String bookUrl;
    private int chapterId;
    private int position;
    private long createTime;

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

package com.solviro.reader.model.domain;

/**
 * 已读章节：ChapterVisitor 表的一行
 */
public class ChapterVisitor {
    private int bookId;
    private int chapterId;
    private long createTime;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

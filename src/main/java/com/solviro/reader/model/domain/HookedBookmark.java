package com.solviro.reader.model.domain;

/**
 * 对话小说书签：HookedBookmark 表的一行，每章一条；章节编号以文字交给阅读页
 */
public class HookedBookmark {
    private int bookId;
    private String chapterId;
    private int position;
    private int progress;
    private long createTime;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = String.valueOf(chapterId);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

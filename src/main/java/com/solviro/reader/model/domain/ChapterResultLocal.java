package com.solviro.reader.model.domain;

/**
 * 读取本地书章节的结果：state 1 为读到正文，3 为书或章节不存在
 */
public class ChapterResultLocal {
    private int state;
    private String data;
    private String name;
    private int lastChapterId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }
}

package com.solviro.reader.model.domain;

/**
 * 读取缓存章节的结果：state 1 为读到正文，3 为没有缓存；data 为正文
 */
public class ChapterResult {
    private int state;
    private String data;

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
}

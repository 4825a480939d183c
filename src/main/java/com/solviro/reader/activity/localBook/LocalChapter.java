package com.solviro.reader.activity.localBook;

/**
 * 本地书的章节：id 为章节在书中的序号
 */
public class LocalChapter {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

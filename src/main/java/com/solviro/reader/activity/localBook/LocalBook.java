package com.solviro.reader.activity.localBook;

import java.util.List;

/**
 * 本地书：LocalBook 表的一行（以文件路径为主键），读入后带章节名与各章正文
 */
public class LocalBook {
    private int id;
    private String name;
    private String path;
    private long size;
    private long date;
    private long positionInShelf;
    private List<LocalChapter> chapterList;
    private List<String> chapterDataList;

    /**
     * 没有读出任何章节
     */
    public boolean isEmpty() {
        return chapterList == null || chapterList.isEmpty() || chapterDataList == null || chapterDataList.isEmpty();
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getPositionInShelf() {
        return positionInShelf;
    }

    public void setPositionInShelf(long positionInShelf) {
        this.positionInShelf = positionInShelf;
    }

    public List<LocalChapter> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<LocalChapter> chapterList) {
        this.chapterList = chapterList;
    }

    public List<String> getChapterDataList() {
        return chapterDataList;
    }

    public void setChapterDataList(List<String> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }
}

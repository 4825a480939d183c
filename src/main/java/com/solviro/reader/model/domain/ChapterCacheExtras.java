package com.solviro.reader.model.domain;

/**
 * 章节缓存的附加信息，由 Gson 从服务器返回的章节 JSON 读出，存在章节旁的 _extras 文件里
 */
public class ChapterCacheExtras {
    private String key;
    private String title;
    private String additional;
    private int preChapterId;
    private int nextChapterId;
    private boolean isFirst;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getAdditional() {
        return additional;
    }

    public int getPreChapterId() {
        return preChapterId;
    }

    public int getNextChapterId() {
        return nextChapterId;
    }

    public boolean isFirst() {
        return isFirst;
    }
}

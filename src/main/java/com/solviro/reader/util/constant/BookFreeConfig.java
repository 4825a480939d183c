package com.solviro.reader.util.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录本次阅读中各章节的收费状态：章节 id 对应服务器返回的错误码，"0" 表示可读（免费或已购买）。
 */
public class BookFreeConfig {

    private static final BookFreeConfig instance = new BookFreeConfig();

    private final Map<String, String> chapterCodes = new HashMap<>();

    public static BookFreeConfig getInstance() {
        return instance;
    }

    public synchronized void setChapterFree(String chapterId, String code) {
        chapterCodes.put(chapterId, code);
    }

    /**
     * 章节记录过非 "0" 的错误码，即未购买
     */
    public synchronized boolean isNoBuy(String chapterId) {
        String code = chapterCodes.get(chapterId);
        return code != null && !"0".equals(code);
    }

    public synchronized void clear() {
        chapterCodes.clear();
    }
}

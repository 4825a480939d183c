package com.solviro.reader.activity.setting.notice;

/**
 * 说明页的一条说明
 */
public class NoticeBean {
    private String content;

    public NoticeBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

package com.solviro.reader.activity.home.BookStore;

/**
 * Tab description; id is not set by the constructor and stays null until assigned.
 */
public class TabBean {

    public String title;// 标题
    public String id;
    public Object tip;// 角标：书城新版给数字，旧版给 "tab_hot"/"tab_new"

    public TabBean(String title, Object tip) {
        this.title = title;
        this.tip = tip;
    }
}

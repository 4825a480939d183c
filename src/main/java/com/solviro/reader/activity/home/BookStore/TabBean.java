/*
 * Plain holder for one tab: its title, an id and an integer tip.
 */
package com.solviro.reader.activity.home.BookStore;

public class TabBean {

    public String title;// 标题
    public String id;
    public int tip;

    public TabBean(String title, int tip) {
        this.title = title;
        this.tip = tip;
    }
}

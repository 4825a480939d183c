/*
 * Event pairing an integer action code with an optional payload, and the static fields are the
 * codes a receiver compares type against.
 */
package com.solviro.reader.mvp.entry;

public class EventClick {




    /**
     * These codes are mutable statics, not compile-time constants, so they cannot serve as switch
     * case labels.
     */
    public static int REFRESH_WELFARE_BOOKLIST = 205;//刷新福利中心 首页列表

    public static int TO_BOOK_STORE = 201;//去往书城
    public static int TO_YOUNG_BOOK_STORE = 208;//去往青少书城
    public static int TO_BOOK_STORE_SELECTER = 202;//去往书城
    public static int TO_BOOK_STORE_BAOYUE = 203;//去往包月
    public static int TO_BOOK_STORE_DISCOUNT = 204;//去往特价书
    public static int TO_BOOK_STORE_PAGE = 206;//去往书城页面
    public static int TO_WELFARE = 207;//去往福利中心首页


    public static int close = 20092;//关闭当前界面

    public int type;
    public Object data;

    public EventClick(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}

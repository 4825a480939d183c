/*
 * Enumerates local message types, each pairing an integer code with a short description. getEnum
 * turns a received code back into its constant by scanning the constants in declaration order. It
 * returns null for a code with no constant, so callers must check the result.
 */
package com.solviro.reader.dic;

/**
 * @描述 LocalT的消息TYPE
 */

public enum EnumLocalTType {

    NONE(0, ""),//空
    RELOAD_SHELF_FROM_NET(1, "从网络加载书架"),
    RELOAD_SHELF_FROM_DB(2, "从本地加载书架"),
    RELOAD_SHELF_NO_NEED(3, "书架无更新内容"),
    SHELF_SHOW_EMPTY(4,"显示空书架"),
    SHELF_SHOW_ADD(5,"加载书籍"),
    SHELF_SHOW_ADD_END(6,"更新完毕"),
    SHELF_SHOW_NO_UPDATE(7,"没有更新"),

    LOGOUT(8,"用户退出"),
    LOGIN(9,"用户登录"),

    BUY_BALE(10,"购买组合套餐"),

    COMIC_DATA(11,""),
    RELOAD_COMIC_FROM_NET(12, "从网络加载漫画"),
    RELOAD_COMIC_FROM_DB(13, "从本地加载漫画"),
    RELOAD_COMIC_NO_NEED(14, "漫画无更新内容"),
    COMIC_SHOW_EMPTY(15,"显示空漫画"),
    COMIC_SHOW_ADD(16,"加载漫画"),
    COMIC_SHOW_ADD_END(17,"漫画更新完毕"),
    COMIC_SHOW_NO_UPDATE(18,"漫画没有更新"),

    DOUBLE_ELE_ACTIVITY(19, "十一活动");

    private int value;
    private String desc;

    EnumLocalTType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes run 0 to 19 without gaps: getEnum(9) gives LOGIN, while getEnum(20) or getEnum(-1)
     * gives null.
     */
    public static EnumLocalTType getEnum(int value) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == value) {
                return values()[i];
            }
        }
        return null;
    }
}

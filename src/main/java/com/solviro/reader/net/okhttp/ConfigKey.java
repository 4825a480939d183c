/*
 * Holds the string keys under which values are saved through ConfigService. CookieUtils uses the
 * cookie key for the joined cookie string; the other keys are plain constants here.
 */
package com.solviro.reader.net.okhttp;

public class ConfigKey {

    /**青少年提示框显示时间*/
    public static final String CONFIG_YOUNG_DIALOG_TIME_KEY = "config_young_dialog_key";
    /**储存cookie*/
    public static final String CONFIG_COOKIE_STRING = "cookie";


    /** 当前充值的bookID */
    public static final String CONFIG_RECHARGE_BOOKID = "config_recharge_bookid";
    /** 充值时候章节ID */
    public static final String CONFIG_RECHARGE_CHAPTERID = "config_recharge_chapterid";
    /** 充值时候章节ID */
    public static final String CONFIG_RECHARGE_CHAPTERIDS = "config_recharge_chapterids";

}

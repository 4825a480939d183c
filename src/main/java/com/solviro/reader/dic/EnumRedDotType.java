/*
 * Enumerates commands that show or hide the red dot on six sections. Codes come in pairs, with the
 * even code showing a section's dot and the next odd code hiding it. getEnum maps a code back to
 * its command, or returns null if none matches.
 */
package com.solviro.reader.dic;

//0	显示商城红点
//1	隐藏商城红点
//2	显示书架红点
//3	隐藏书架红点
//4	显示发现红点
//5	隐藏发现红点
//6	显示我的红点
//7	隐藏我的红点
//8	显示消息中心红点
//9	隐藏消息中心红点
//10	显示福利红点
//11	隐藏福利红点

public enum EnumRedDotType {
    STORE_SHOW(0, "显示商城红点"),//商城
    STORE_HIDE(1, "隐藏商城红点"),

    SHELF_SHOW(2, "显示书架红点"),//书架
    SHELF_HIDE(3, "隐藏书架红点"),

    DISCOVER_SHOW(4, "显示发现红点"),//发现
    DISCOVER_HIDE(5, "隐藏发现红点"),

    MINE_SHOW(6, "显示我的红点"),//我的
    MINE_HIDE(7, "隐藏我的红点"),

    MESSAGE_CENTER_SHOW(8, "显示消息中心红点"),//消息中心
    MESSAGE_CENTER_HIDE(9, "隐藏消息中心红点"),

    WELFARE_SHOW(10, "显示福利红点"),//福利
    WELFARE_HIDE(11, "隐藏福利红点"),
    ;

    private int value;
    private String desc;

    EnumRedDotType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Codes run 0 to 11: getEnum(10) gives WELFARE_SHOW, while getEnum(12) gives null.
     */
    public static EnumRedDotType getEnum(int value) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == value) {
                return values()[i];
            }
        }
        return null;
    }
}

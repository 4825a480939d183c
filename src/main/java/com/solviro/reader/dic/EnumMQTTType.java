/*
 * Enumerates the MQTT message types, pairing each integer code with a description. getEnum maps a
 * wire code back to its constant, and returns null when no constant carries that code.
 */
package com.solviro.reader.dic;

/**
 * @描述 MQTT的所有消息TYPE
 */

public enum EnumMQTTType {
    NONE(0, ""),
    CHAPTER_ADD(1, "章节发布"),
    CHAPTER_DEL(2, "章节删除"),
    CHAPTER_EDIT(3, "章节修改"),
    BOOK_EDIT(4, "作品修改"),
    BOOK_DEL(5, "作品删除"),
    BOOK_SORT(6, "作品排序"),
    VOLUME_ADD(19, "卷添加"),
    VOLUME_EDIT(7, "卷修改"),
    VOLUME_DEL(8, "卷删除"),
    SHELF_ADD(9, "添加收藏"),
    SHELF_DEL(10, "删除收藏"),
    BOOKMARK(11, "阅读进度"),
    VISITOR(12, "已阅读"),

    SHELF_YES(13, "接受更新"),
    SHELF_NO(14, "不接受更新"),

    LOGOUT(15, "不再连接"),

    BAIDU_UID(20, "客户端发送绑定的百度id"),
    SHELF_UPDATE(30, "更新书架");

    private int value;
    private String desc;

    EnumMQTTType(int value, String desc) {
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
     * The match is on the code, not the position: getEnum(19) gives VOLUME_ADD although it is
     * declared before VOLUME_EDIT (7), and getEnum(16) gives null.
     */
    public static EnumMQTTType getEnum(int value) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == value) {
                return values()[i];
            }
        }
        return null;
    }
}

package com.solviro.reader.dic;

/**
 * 漫画书架收到的推送消息类型，index为消息里的type
 */
public enum EnumMQTT {
    NONE(0),
    /**
     * 漫画更新通知
     */
    COMIC_NOTIFY(74);

    private int index;

    EnumMQTT(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 未知的type返回NONE
     */
    public static EnumMQTT getEnum(int index) {
        for (EnumMQTT type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return NONE;
    }
}

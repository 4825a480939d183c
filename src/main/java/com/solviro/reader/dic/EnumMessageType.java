/*
 * Enumerates the message center categories, each pairing a code and label with an icon drawable
 * resource id. getEnum maps a code back to its category, or returns null if none matches.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

/**
 * @描述 消息中心的Type
 */

public enum EnumMessageType {
    NOTIFICATION(1, "通知", R.drawable.icon_message_notification),
    REPLY(2, "评论与回复", R.drawable.icon_message_comment),//评论，回复
    FEEDBACK(4, "帮助反馈", R.drawable.icon_message_feedback);//帮助反馈


    private int value;
    private String desc;
    private int icon;

    EnumMessageType(int value, String desc, int icon) {
        this.value = value;
        this.desc = desc;
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }
    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes are 1, 2 and 4, so getEnum(3) finds nothing and returns null.
     */
    public static EnumMessageType getEnum(int value) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == value) {
                return values()[i];
            }
        }
        return null;
    }
}

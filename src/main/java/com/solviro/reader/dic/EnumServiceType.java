/*
 * Enumerates commands to restart, stop or start a checking task, plus NONE with code 0. getEnum
 * maps a code to its command and returns null for an unknown code such as 4.
 */
package com.solviro.reader.dic;

/**
 * @描述 服务中的Type
 */

public enum EnumServiceType {

    NONE(0, ""),//空
    RESTART(1, "重启检测任务"),
    STOP(2, "停止检测任务"),
    START(3, "启动检测任务");

    private int value;
    private String desc;

    EnumServiceType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public static EnumServiceType getEnum(int value) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == value) {
                return values()[i];
            }
        }
        return null;
    }
}

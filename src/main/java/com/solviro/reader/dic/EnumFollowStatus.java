/*
 * Follow states stored as a byte with readable descriptions. getEnum maps a stored byte back to
 * its constant.
 */
package com.solviro.reader.dic;

public enum EnumFollowStatus {
    DELETED((byte) -1, "删除"),
    NORMAL((byte) 0, "在读(接受更新)"),
    READED((byte) 2, "在读(不接受更新)");

    /**
     * 描述
     */
    private String desc;
    /**
     * 返回码
     */
    private byte value;
    private EnumFollowStatus (byte value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }
    /**
     * Values are -1, 0 and 2. Any other byte, including 1, returns null.
     */
    public static EnumFollowStatus getEnum(byte value) {
        EnumFollowStatus[] enumAry = EnumFollowStatus.values();
        for (int i = 0; i < enumAry.length; i++) {
            if (enumAry[i].getValue() == value) {
                return enumAry[i];
            }
        }
        return null;
    }
}

/*
 * Source platforms stored as a byte, each with a description. All and WEB share the same
 * description, so only the value tells them apart.
 */
package com.solviro.reader.dic;

public enum EnumFromType {
    /**全部*/
    All((byte) 0, "PC站"),
    WEB((byte) 1, "PC站"),
    WAP((byte) 2, "手机站"),
    ANDROID((byte) 3, "Android客户端"),
    IOS((byte) 4, "iPhone客户端"),
    WEIXIN_SOFT((byte) 5,"微信小程序");

    /**
     * 描述
     */
    private String desc;
    /**
     * 返回码
     */
    private byte value;

    private EnumFromType(byte value, String desc) {
        this.value = value;
        this.desc = desc;
    }


    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    public static EnumFromType getEnum(byte value) {
        EnumFromType[] enumAry = EnumFromType.values();
        for (int i = 0; i < enumAry.length; i++) {
            if (enumAry[i].getValue() == value) {
                return enumAry[i];
            }
        }
        return null;
    }

    /**
     * The byte field widens to int for the comparison, so 3 finds ANDROID while 256 returns null
     * rather than wrapping to 0. An int argument, such as a literal, selects this overload.
     */
    public static EnumFromType getEnum(int value) {
        EnumFromType[] enumAry = EnumFromType.values();
        for (int i = 0; i < enumAry.length; i++) {
            if (enumAry[i].getValue() == value) {
                return enumAry[i];
            }
        }
        return null;
    }
}

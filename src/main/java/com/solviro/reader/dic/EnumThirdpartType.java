/*
 * Enumerates account and login sources, each keyed by a byte code from 1 to 8 with a description.
 * getEnum matches a byte against these codes.
 */
package com.solviro.reader.dic;

public enum EnumThirdpartType {
    SINA((byte) 1, "新浪"),
    TENCENT((byte) 2, "腾讯"),
    BAIDU((byte) 3, "百度"),
    WEIXIN((byte) 4, "微信"),
    YOUKE((byte) 5, "游客"),
    MOBILE((byte) 6, "手机号"),
    MOBILE_NOPASS((byte) 7, "手机号-无密码"),
    HUAWEI((byte) 8, "华为");

    private byte value;
    private String desc;

    EnumThirdpartType(byte value, String desc) {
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
     * The byte key is compared by value with each code; getEnum((byte) 9) finds nothing and
     * returns null.
     */
    public static EnumThirdpartType getEnum(byte key) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == key) {
                return values()[i];
            }
        }
        return null;
    }
}

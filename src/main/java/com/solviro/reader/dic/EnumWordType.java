/*
 * Tags content as text, type 0, or image, type 1, exposing only the numeric type.
 */
package com.solviro.reader.dic;

public enum EnumWordType {
    TEXT(0, "文字"),
    IMAGE(1, "图片");

    int type;
    String desc;

    EnumWordType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
}

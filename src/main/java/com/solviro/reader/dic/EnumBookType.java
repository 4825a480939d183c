/*
 * Enumerates book formats by integer code, starting at 0. getEnum scans values() to turn a stored
 * code back into a constant and returns null for any code other than 0 to 3.
 */
package com.solviro.reader.dic;

public enum EnumBookType {
    
    // 每一个枚举项都是一个该类型的实例对象
    BOOK(0, "书"),
    COMIC(1, "漫画"),
    HOOKED(2, "对话体"),
    LOCAL(3, "本地图书")
    ;

    private EnumBookType(int value, String desc){
        this.value = value;
        this.desc = desc;
    }
    private int value;
    private String desc;

    public int getValue() {
        return value;
    }


    public String getDesc(){
        return desc;
    }


    public static EnumBookType getEnum(int value){
        EnumBookType[] objs = EnumBookType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
    
    
    
}

/*
 * Defines two chapter kinds, codes 0 and 1. getEnum scans values() to map a code back to its
 * constant and returns null for any other code, while getSelTypes exposes a fixed subset.
 */
package com.solviro.reader.dic;

public enum EnumChapterType {
    
    // 每一个枚举项都是一个该类型的实例对象
    CHAPER(0, "章节"),
    THANKS(1, "公告")
    ;

    /**
     * Holds only THANKS. getSelTypes returns this array itself, so any change to it is visible to
     * every caller.
     */
    private static EnumChapterType [] selTypes = new EnumChapterType []{
        THANKS,
    };
    
    
    
    private EnumChapterType(int value, String desc){
        this.value = value;
        this.desc = desc;
    }
    private int value;
    private String desc;

    public String getDesc() {
        return desc;
    }
    
    public static EnumChapterType[] getSelTypes() {
        return selTypes;
    }

    public int getValue() {
        return value;
    }
    
    public static EnumChapterType getEnum(int value){
        
        EnumChapterType[] objs = EnumChapterType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
}

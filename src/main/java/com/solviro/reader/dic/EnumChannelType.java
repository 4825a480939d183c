/*
 * Maps each distribution channel to an integer code and a desc string, with a lookup in each
 * direction: getEnum(int) by code and getEnum(String) by desc. Both scan values() linearly and
 * return null when nothing matches, so callers must handle null for unknown input.
 */
package com.solviro.reader.dic;

/**
 * Channel codes skip 17, so getEnum(17) returns null. Each desc is a lowercase string with a
 * "solviro-" prefix, which getEnum(String) matches exactly.
 */
public enum EnumChannelType {

    CHANNEL_WAP                (0,   "solviro-wap"),
    CHANNEL_360                 (1,   "solviro-360"),
    CHANNEL_XIAOMI            (2,   "solviro-xiaomi"),
    CHANNEL_WANDOUJIA    (3,   "solviro-wandoujia"),
    CHANNEL_QQ                   (4,       "solviro-qq"),
    CHANNEL_NEARME         (5,     "solviro-nearme"),
    CHANNEL_UC                 (6,       "solviro-uc"),
    CHANNEL_MEIZU           (7,      "solviro-meizu"),
    CHANNEL_LENOVO         (8,      "solviro-lenovo"),
    CHANNEL_MUMAYI         (9,      "solviro-mumayi"),
    CHANNEL_MM               (10,      "solviro-mm"),
    CHANNEL_SOGOU         (11,    "solviro-sogou"),
    CHANNEL_SINA            (12,     "solviro-sina"),
    CHANNEL_WO               (13,    "solviro-wo"),
    CHANNEL_GFAN            (14,      "solviro-gfan"),
    CHANNEL_IJINSHAN      (15,     "solviro-ijinshan"),
    CHANNEL_TAOBAO        (16,     "solviro-taobao"),
    CHANNEL_OPPO          (18,     "solviro-oppo"),
    CHANNEL_SUNING        (19,     "solviro-suning"),
    CHANNEL_ANZHI         (20,     "solviro-anzhi"),
    CHANNEL_91           (21,     "solviro-91"),
    CHANNEL_BAIDUYUN     (22,     "solviro-baiduyun"),
    CHANNEL_3G           (23,     "solviro-3g"),
            
    ;

    private EnumChannelType(int value,String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * The constructor sets both fields once and the enum defines getters only, so each constant's
     * code and desc stay fixed.
     */
    private int value;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }


    /**
     * Linear scan over values() in declaration order. Since the codes are distinct, at most one
     * constant can match; for example, getEnum(18) returns CHANNEL_OPPO.
     */
    public static EnumChannelType getEnum(int value){

        EnumChannelType[] objs = EnumChannelType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
    
    /**
     * The match is exact and case-sensitive on the full desc, for example "solviro-xiaomi". A bare
     * "xiaomi" or a null name returns null.
     */
    public static EnumChannelType getEnum(String name){

        // Scans in declaration order and stops at the first equal desc. Every desc is distinct, so
        // the scan order does not change the result.
        EnumChannelType[] objs = EnumChannelType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getDesc().equals(name)) {
                return objs[i];
            }
        }
        return null;
    }
    
    


}

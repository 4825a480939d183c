/*
 * Describes each site with a numeric code, a description key, a display name, an image string and
 * a domain suffix. getEnum maps a code back to its site and returns null when no site matches.
 */
package com.solviro.reader.dic;

/**
 * 站点类型
 *
 */
public enum EnumSiteType {
    //站点介绍
    HEI_YAN(1, "solviro","示例站点一","img","com"),
    /**
     * Constructor arguments run code, desc, name, img, domain; getDesc returns the second and
     * getName the third.
     */
    RUO_CHU(2, "oblaren", "示例站点二","b","com"),
    RUO_XIA(3, "evlario", "示例站点三","evlario","com"),
    SN_DREAM(4, "welsanex", "示例站点四","img","cn"),
    ZHANG_WEN(5, "zhangwen", "示例站点五","img","cn");

    private int value;
    private String desc;
    private String name;
    private String img;
    private String domain;

    EnumSiteType(int value, String desc,String name,String img,String domain) {
        this.value = value;
        this.desc = desc;
        this.name = name;
        this.img = img;
        this.domain = domain;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getDomain() {
        return domain;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes run 1 to 5, so getEnum(0) or getEnum(6) returns null.
     */
    public static EnumSiteType getEnum(int value) {
        for (int i = 0, count = values().length; i < count; i++) {
            if (values()[i].getValue() == value) {
                return values()[i];
            }
        }
        return null;
    }

    public String getName(){
        return name;
    }
}

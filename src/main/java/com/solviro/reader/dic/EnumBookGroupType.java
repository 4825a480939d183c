/*
 * Defines the four book groups. Each group carries a byte code and four strings: a display label,
 * a home-page key, an Android package key and a domain key. Callers turn a stored code back into a
 * group with getEnum and read the strings through the getters.
 */
package com.solviro.reader.dic;

public enum EnumBookGroupType {


    MALE((byte) 1,     "黑岩","home",                    "android_version_apk", "solviro"),
    FEMALE((byte) 2,   "若初","oblaren" ,                    "oblaren_android_version_apk", "oblaren"),
    EVLARIO((byte) 3,   "若夏","evlario",                      "evlario_android_version_apk", "evlario"),
    WELSANEX((byte) 4,  "少年梦","welsanex",               "welsanex_android_version_apk", "welsanex"),
    ;

    private byte value;
    private String desc;
    private String homePage;
    private String androidApk;
    private String domain;

    /**
     * Arguments come in the same column order as the constant table above: code, label, home page,
     * package key, domain.
     */
    private EnumBookGroupType(byte value, String desc, String homePage, String androidApk, String domain) {
        this.value = value;
        this.desc = desc;
        this.homePage = homePage;
        this.androidApk = androidApk;
        this.domain = domain;
    }

    /**
     * Returns a fresh array on each call, holding only FEMALE and EVLARIO; MALE and WELSANEX are
     * never included.
     */
    public static EnumBookGroupType[] getNvGroupTypes() {
        return new EnumBookGroupType[] {
                EnumBookGroupType.FEMALE,
                EnumBookGroupType.EVLARIO
        };
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Each byte code is widened to int before the comparison. So getEnum(2) returns FEMALE, while
     * getEnum(258) matches nothing and returns null instead of wrapping around to 2.
     */
    public static EnumBookGroupType getEnum(int value){
        EnumBookGroupType[] objs = EnumBookGroupType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
    
    

    
    public String getAndroidApk() {
        return androidApk;
    }

    public String getHomePage() {
        return homePage;
    }
    
    
    
}

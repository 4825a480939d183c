package com.solviro.reader.dic;

/**
 * Each group has one recommendation-ticket code and one diamond-ticket code. ZHANGWEN_SUPPORT and
 * ZHANGWEN_MONTHLY reuse the WELSANEX labels, so the label does not identify a constant uniquely;
 * only the code does.
 */
public enum EnumBookVoteType {

    SUPPORT(1,"黑岩推荐票"),
    RUOCHUSUPPORT(2,"若初推荐票"),
    MONTHLY(3,"黑岩钻石票"),
    RUOCHUMONTHLY(4,"若初钻石票"),

    EVLARIO_SUPPORT(5, "若夏推荐票"),
    EVLARIO_MONTHLY(6, "若夏钻石票"),
    
    WELSANEX_SUPPORT(7, "少年梦推荐票"),
    WELSANEX_MONTHLY(8, "少年梦钻石票"),
    
    ZHANGWEN_SUPPORT(9, "少年梦推荐票"),
    ZHANGWEN_MONTHLY(10, "少年梦钻石票"),
    
    
    ;

    private EnumBookVoteType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
    private int value;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for codes outside 1..10.
     */
    public static EnumBookVoteType getEnum(int value){
        EnumBookVoteType[] objs = EnumBookVoteType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
    
}

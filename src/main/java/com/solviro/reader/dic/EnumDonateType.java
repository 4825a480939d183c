/*
 * Catalogue of gift types for donations to an author, each carrying a numeric value, a price, a
 * display name and unit, an image path, a message, and two drawable ids. Rows fall into four sets
 * by value: 1–7, 11–16, 20–25 and 26–31. Callers turn a stored value back into a constant through
 * getEnum. The getters only read fields that are fixed in the constructor.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

public enum EnumDonateType {
    /**
     * Arguments go in constructor order: value, price, name, unit, url, message, small drawable,
     * large drawable. For example, WINE has value 1 and price 100, and CROWN has value 7 and price
     * 100000.
     */
    WINE(1,100,"美酒","杯","/_assets/donate/wine.png","支持作者文风醇醪，不饮自醉",R.drawable.d_s_1,R.drawable.d_1),
    FAN(2,500,"扇子","把","/_assets/donate/fan.png","支持作者风流倜傥，玉树临风",R.drawable.d_s_2,R.drawable.d_2),
    PEN(3,1000,"神笔","支","/_assets/donate/pen.png","支持作者文思泉涌，妙笔生花",R.drawable.d_s_3,R.drawable.d_3),
    HORSE(4,3000,"骏马","匹","/_assets/donate/horse.png","支持作者加速更新，笔耕不辍",R.drawable.d_s_4,R.drawable.d_4),
    SWORD(5,5000,"宝剑","柄","/_assets/donate/sword.png","支持作者大杀四方，书海称雄",R.drawable.d_s_5,R.drawable.d_5),
    JADE(6,10000,"玉佩","个","/_assets/donate/jade.png","支持作者文质彬彬，君子如玉",R.drawable.d_s_6,R.drawable.d_6),
    CROWN(7,100000,"皇冠","顶","/_assets/donate/crown.png","一掷千金，文冠天下！",R.drawable.d_s_7,R.drawable.d_7),
    /**
     * The N* and EVLARIO_* rows carry the same price, name, unit, image and text, and differ only
     * in value. Lookups by value therefore still tell the two sets apart.
     */
    NWINE(11,1,"魔法币","个","/_assets/donate/r-coin.png","多更多福气。哗啦啦的魔法币送上，祝大大早日立地成神！",R.drawable.d_s_1,R.drawable.d_1),
    NFAN(12,100,"红玫瑰","朵","/_assets/donate/r-flower.png","爱的玫瑰，愿大大的妙笔在夜莺眼泪的浇灌下，开出更美妙的花！",R.drawable.d_s_2,R.drawable.d_2),
    NPEN(13,500,"葡萄酒","杯","/_assets/donate/r-wine.png","作者大大的文字醇郁芬芳，如同白雪公主饮过的葡萄酒！",R.drawable.d_s_3,R.drawable.d_3),
    NHORSE(14,1000,"巧克力","个","/_assets/donate/r-cake.png","丘比特派我给大大送来能量巧克力，保管您瞬间文思泉涌！",R.drawable.d_s_4,R.drawable.d_4),
    NSWORD(15,5000,"水晶鞋","支","/_assets/donate/r-shoes.png","谢谢作者大大满足了我们的最初幻想，梦幻的水晶鞋送上！",R.drawable.d_s_5,R.drawable.d_5),
    NJADE(16,10000,"南瓜马车","辆","/_assets/donate/r-gharry.png","大大的文字就像是坐上南瓜马车的灰姑娘的人生一般精彩！",R.drawable.d_s_6,R.drawable.d_6),
    EVLARIO_NWINE(20,1,"魔法币","个","/_assets/donate/r-coin.png","多更多福气。哗啦啦的魔法币送上，祝大大早日立地成神！",R.drawable.d_s_1,R.drawable.d_1),
    EVLARIO_NFAN(21,100,"红玫瑰","朵","/_assets/donate/r-flower.png","爱的玫瑰，愿大大的妙笔在夜莺眼泪的浇灌下，开出更美妙的花！",R.drawable.d_s_2,R.drawable.d_2),
    EVLARIO_NPEN(22,500,"葡萄酒","杯","/_assets/donate/r-wine.png","作者大大的文字醇郁芬芳，如同白雪公主饮过的葡萄酒！",R.drawable.d_s_3,R.drawable.d_3),
    EVLARIO_NHORSE(23,1000,"巧克力","个","/_assets/donate/r-cake.png","丘比特派我给大大送来能量巧克力，保管您瞬间文思泉涌！",R.drawable.d_s_4,R.drawable.d_4),
    EVLARIO_NSWORD(24,5000,"水晶鞋","支","/_assets/donate/r-shoes.png","谢谢作者大大满足了我们的最初幻想，梦幻的水晶鞋送上！",R.drawable.d_s_5,R.drawable.d_5),
    EVLARIO_NJADE(25,10000,"南瓜马车","辆","/_assets/donate/r-gharry.png","大大的文字就像是坐上南瓜马车的灰姑娘的人生一般精彩！",R.drawable.d_s_6,R.drawable.d_6),

    /**
     * Every SN_* row passes the same small drawable, d_s_1, while the large drawable steps from
     * d_1 to d_6.
     */
    SN_FAN(26,100,"同人本","本","/assets/donate/s-fan.png","作者创作辛苦，同人本奉上。",R.drawable.d_s_1,R.drawable.d_1),
    SN_CARTOON(27,500,"漫画","本","/assets/donate/s-cartoon.png","作者创作辛苦，漫画奉上。",R.drawable.d_s_1,R.drawable.d_2),
    SN_MODEL(28,1000,"手办","个","/assets/donate/s-model.png","作者创作辛苦，手办奉上。",R.drawable.d_s_1,R.drawable.d_3),
    SN_DVD(29,5000,"动画DVD","台","/assets/donate/s-dvd.png","作者创作辛苦，动画dvd奉上。",R.drawable.d_s_1,R.drawable.d_4),
    SN_GAMES(30,10000,"游戏机","台","/assets/donate/s-games.png","作者创作辛苦，游戏机奉上。",R.drawable.d_s_1,R.drawable.d_5),
    SN_TRAVEL(31,100000,"秋叶原之旅","次","/assets/donate/s-travel.png","作者君的脑洞已经突破天际。",R.drawable.d_s_1,R.drawable.d_6);

    /** 描述 */
    private String desc;
    /** 价值 */
    private int price;
    /** 单位 */
    private String unit;
    /** 类别 */
    private String clazz;
    /** 图片URL */
    private String url;
    /**图片 */
    private int resId;
    /**
     * Second drawable id, given as the constructor's last argument. In the first three sets it
     * shares its number with resId, as d_s_4 does with d_4.
     */
    private int largeResId;
    /** 值*/
    private int value;

    /**
     * Arguments arrive in a different order from the field declarations, so a new row must follow
     * this parameter list rather than the field list.
     */
    private EnumDonateType(int value, int price, String clazz, String unit, String url, String desc, int resId, int largeResId) {
        this.value = value;
        this.desc = desc;
        this.price = price;
        this.url = url;
        this.unit = unit;
        this.clazz = clazz;
        this.resId = resId;
        this.largeResId = largeResId;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    public String getClazz() {
        return clazz;
    }

    public String getUnit() {
        return unit;
    }

    public int getResId() {
        return resId;
    }

    public int getLargeResId() {
        return largeResId;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose value matches.
     * Values are distinct, so at most one can match. Unknown values such as 8 or 17 fall through
     * to null, which callers must handle.
     */
    public static EnumDonateType getEnum(int value) {
        EnumDonateType[] enumAry = EnumDonateType.values();
        for (int i = 0; i < enumAry.length; i++) {
            if (enumAry[i].getValue() == value) {
                return enumAry[i];
            }
        }
        return null;
    }


}

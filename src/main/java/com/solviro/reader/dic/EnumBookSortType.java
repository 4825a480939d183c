/*
 * Maps each book category to a numeric code and a label, and arranges the categories into display
 * lists for each group. Codes run from 1 to 58 with no gaps or repeats, but the constants are
 * declared out of code order, so values() does not iterate by code. Lookups scan values()
 * linearly, by code or by label, or turn a label into its code. getAllObjs and getShuKuObjs pick a
 * list by EnumBookGroupType; the two differ only for FEMALE, where the catalogue list is a shorter
 * variant.
 */
package com.solviro.reader.dic;

import com.solviro.reader.util.StringUtil;

public enum EnumBookSortType {


    /**
     * Codes 11 to 13, 15 and 17 are declared further down, after QITA, so code order and
     * declaration order diverge from here on.
     */
    XUANYI(1     ,  "悬疑"),
    GAOGAN(2     ,  "高干"),
    LISHI(3      ,  "历史"),
    DUSHI(4      ,  "都市"),
    JUNSHI(5     ,  "军事"),
    XUANHUAN(6   ,  "玄幻"),
    XIANXIA(7    ,  "仙侠"),
    WUXIA(8      ,  "武侠"),
    YOUXI(9      ,  "游戏"),
    KEHUAN(10    ,  "科幻"),
    QIHUAN(14    ,  "奇幻"),
    TONGREN(16   ,  "同人"),
    QITA(18      ,  "其它"),
    

    ZHICHANG(11    ,  "职场"),
    HAOMEN(12      ,  "豪门"),
    ZONGCAI(13     ,  "总裁"),
    JIAKONG(15     ,  "架空"),
    CHUANYUE(17    ,  "穿越"),
    GONGDOU(19     ,  "宫斗"),
    ZHAIDOU(20     ,  "宅斗"),
    QINGCHUN(21    ,  "青春"),
    XIUZHEN(22     ,  "修真"),
    DANMEI(23      ,  "纯爱"),
    LINGYI(24      ,  "灵异"),
    SHEHUI(25      ,  "社会"),
    SHIQIAN(26     ,  "史前"),
    JINGJI(27      ,  "竞技"),
    ZHONGTIAN(28   ,  "种田"),
    WEILAI(29      ,  "未来"),
    JIJIA(30       ,  "机甲"),
    MOSHI(31       ,  "末世"),
    XIAOYUAN(32     ,  "校园"),
    XIMAN(33       ,  "西漫"),
    TANAN(34     ,  "探案"),
    HUNNIAN(35       ,  "婚恋"),
    POXI(36       ,  "婆媳"),
    GUYAN(37       ,  "古言"),
    MINGUO(38       ,  "民国"),
    XIANYAN(39       ,  "现言"),
    BAIHE(40       ,  "百合"),
    WANGYOU(41       ,  "网游"),
    XINGJI(42       ,  "星际"),
    YINENG(43       ,  "异能"),
    HONGHUANG(44      ,  "洪荒"),
    XUEZU(45          ,  "血族"),
    ZUONV(46          ,  "作女"),
    
    /**
     * 若夏 evlario
     */
    CHONGSHENG(47       ,  "重生"),
    /**
     * CHONGSHENG through XIANSHI, codes 47 to 54, appear in evlarioObjs and in no other group
     * list.
     */
    CHUANQI(48          ,  "传奇"),
    YISHI(49            ,  "异世"),
    FUCHOU(50          ,   "复仇"),
    XITONG(51            ,  "系统"),
    MEISHI(52             ,  "美食"),
    SHANGZHAN(53         ,  "商战"),
    XIANSHI(54          ,   "现实"),
    SHANGSHI(55          ,   "丧尸"),

    
    /**
     * 少年梦sndream
     */
    WUXIANLIU(56           ,      "无限流"),
    /**
     * ERCIYUAN and TIYU, together with WUXIANLIU, open welsanexObjs and appear in no other group
     * list.
     */
    ERCIYUAN(57            ,      "二次元"),
    TIYU(58                ,      "体育"),
    
    ;


    /**
     * 分组
     */
    private static EnumBookSortType[] maleObjs = new EnumBookSortType[] {
        EnumBookSortType.XUANYI,  //悬疑
        EnumBookSortType.LISHI,  //历史
        EnumBookSortType.JUNSHI,  //军事
        EnumBookSortType.XUANHUAN,  //玄幻
        EnumBookSortType.QIHUAN,  //奇幻
        EnumBookSortType.XIANXIA,  //仙侠
        EnumBookSortType.WUXIA,  //武侠
        EnumBookSortType.KEHUAN,  //科幻
        EnumBookSortType.YOUXI,  //游戏
        EnumBookSortType.TONGREN,  //同人
        EnumBookSortType.SHEHUI, //社会
        };
    /**
     * A type may sit in several group arrays at once; XUANYI, for instance, appears in the male,
     * female, evlario and mobile lists. Array order is display order.
     */
    private static EnumBookSortType[] femaleObjs = new EnumBookSortType[] {
        EnumBookSortType.HUNNIAN,  //婚恋
        EnumBookSortType.DUSHI,  //都市
        EnumBookSortType.ZHICHANG,  //职场
        EnumBookSortType.HAOMEN,  //豪门
        EnumBookSortType.ZONGCAI,  //总裁
        EnumBookSortType.JIAKONG,  //架空
        EnumBookSortType.CHUANYUE,  //穿越
        EnumBookSortType.GONGDOU,  //宫斗
        EnumBookSortType.ZHAIDOU,  //宅斗
        EnumBookSortType.QINGCHUN,  //青春
        EnumBookSortType.XIANXIA,  //仙侠
        EnumBookSortType.LINGYI,  //灵异
        EnumBookSortType.XIUZHEN,  //修真
        EnumBookSortType.XUANHUAN,  //玄幻
        EnumBookSortType.XUANYI,  //悬疑
        EnumBookSortType.WUXIA,  //武侠
        EnumBookSortType.LISHI,  //历史
        EnumBookSortType.DANMEI,  //纯爱
        EnumBookSortType.TONGREN, //同人
        EnumBookSortType.SHIQIAN,  //史前
        EnumBookSortType.JINGJI,  //竞技
        EnumBookSortType.ZHONGTIAN, //种田
        EnumBookSortType.KEHUAN,    //科幻
        EnumBookSortType.WEILAI,  //未来
        EnumBookSortType.JIJIA,  //机甲
        EnumBookSortType.XIAOYUAN, //校园
        EnumBookSortType.XIMAN,   //西漫
        EnumBookSortType.TANAN,      //探案
        EnumBookSortType.POXI,      //婆媳
        EnumBookSortType.GUYAN,      //古言
        EnumBookSortType.MINGUO,      //民国
        EnumBookSortType.XIANYAN,     //现言
        EnumBookSortType.BAIHE,      //百合
        EnumBookSortType.WANGYOU,      //网游
        EnumBookSortType.XINGJI,      //星际
        EnumBookSortType.YINENG,      //异能
        EnumBookSortType.HONGHUANG,      //洪荒
        EnumBookSortType.XUEZU,      //血族
        EnumBookSortType.ZUONV,     //作女
    };
    /**
     * 若夏 evlario
     */
    private static EnumBookSortType[] evlarioObjs = new EnumBookSortType[] {
        
        EnumBookSortType.GONGDOU,//宫斗 
        EnumBookSortType.ZHAIDOU, //宅斗
        EnumBookSortType.CHUANYUE,//穿越 
        EnumBookSortType.CHONGSHENG,//重生
        EnumBookSortType.ZHONGTIAN,//种田 
        EnumBookSortType.LINGYI, //灵异
        EnumBookSortType.XIUZHEN,//修真 
        EnumBookSortType.XIANXIA, //仙侠
        EnumBookSortType.LISHI,//历史 
        EnumBookSortType.CHUANQI,//传奇
        EnumBookSortType.WUXIA,//武侠
        EnumBookSortType.XUANHUAN,//玄幻 
        EnumBookSortType.XUANYI,//悬疑
        EnumBookSortType.JIAKONG,//架空 
        EnumBookSortType.YISHI,//异世 
        EnumBookSortType.FUCHOU,//复仇
        EnumBookSortType.XITONG,//系统
        EnumBookSortType.MEISHI, //美食
        EnumBookSortType.TONGREN,//同人 
        EnumBookSortType.QINGCHUN,//青春 
        EnumBookSortType.ZHICHANG, //职场
        EnumBookSortType.HAOMEN,//豪门 
        EnumBookSortType.HUNNIAN, //婚恋
        EnumBookSortType.SHANGZHAN,//商战
        EnumBookSortType.YINENG,//异能 
        EnumBookSortType.XIANSHI,//现实 
    };
    
    
    /**
     * 少年梦 welsanex
     */
    private static EnumBookSortType[] welsanexObjs = new EnumBookSortType[] {
        WUXIANLIU,  //无限流
        ERCIYUAN,  //二次元
        TIYU,   //体育
        
        LISHI,  //历史
        DUSHI,  //都市
        XUANHUAN,  //玄幻
        XIANXIA,  //仙侠
        WUXIA, //武侠
        YOUXI,  //游戏
        KEHUAN,  //科幻
        QIHUAN, //奇幻
        TONGREN,   //同人
        LINGYI,      //灵异
};
    
    /**
     * 若初书库objs
     */
    private static EnumBookSortType[] femaleShuKuObjs = new EnumBookSortType[] {
        EnumBookSortType.HUNNIAN,  //婚恋
        EnumBookSortType.DUSHI,  //都市
        EnumBookSortType.ZHICHANG,  //职场
        EnumBookSortType.HAOMEN,  //豪门
        EnumBookSortType.ZONGCAI,  //总裁
        EnumBookSortType.JIAKONG,  //架空
        EnumBookSortType.CHUANYUE,  //穿越
        EnumBookSortType.GONGDOU,  //宫斗
        EnumBookSortType.ZHAIDOU,  //宅斗
        EnumBookSortType.QINGCHUN,  //青春
        EnumBookSortType.XIANXIA,  //仙侠
        EnumBookSortType.LINGYI,  //灵异
        EnumBookSortType.XIUZHEN,  //修真
        EnumBookSortType.XUANHUAN,  //玄幻
        EnumBookSortType.XUANYI,  //悬疑
        EnumBookSortType.WUXIA,  //武侠
        EnumBookSortType.LISHI,  //历史
        EnumBookSortType.DANMEI,  //纯爱
        EnumBookSortType.TONGREN, //同人
        EnumBookSortType.ZUONV,     //作女
    };
    
    
    /**
     * Two-entry list returned by getMaleMobileObjs; both of its members also appear in maleObjs.
     */
    private static EnumBookSortType[] maleMobileObjs = new EnumBookSortType[] {
        EnumBookSortType.XUANYI,  //悬疑
        EnumBookSortType.SHEHUI, //社会
        };
    
    /**
     * Two-entry list returned by getFemaleRankObjs, in this order: ZHAIDOU first, then HUNNIAN.
     */
    private static EnumBookSortType[] femaleRankObjs = new EnumBookSortType[] {
        EnumBookSortType.ZHAIDOU,  //宅斗 类型一
        EnumBookSortType.HUNNIAN,  //婚恋 类型二
        };

    /**
     * The static group arrays above can reference the constants because Java creates enum
     * constants before it runs the other static initializers.
     */
    private EnumBookSortType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * This enum defines no setter for either field, so each constant keeps the code and label
     * given in its declaration.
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
     * Returns the code of the first constant, in declaration order, whose label equals desc
     * exactly. No constant has code 0, so 0 means no match; for example "历史" gives 3, and an
     * unknown or null label gives 0.
     */
    public static int getValueByDesc(String desc){
        EnumBookSortType[] objs = EnumBookSortType.values();
        for (int i = 0; i < objs.length; i++) {
            // equals is called on the stored label, so a null argument compares false instead of
            // throwing.
            if (objs[i].desc.equals(desc)) {
                return objs[i].value;
            }
        }
        return 0;
    }
    
    /**
     * Codes are unique, so at most one constant matches. getEnum(14) returns QIHUAN even though it
     * is declared between KEHUAN and TONGREN, and any code outside 1 to 58 returns null.
     */
    public static EnumBookSortType getEnum(int value){
        EnumBookSortType[] objs = EnumBookSortType.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
    
    /**
     * Compares against the label, not against the constant name that getName returns. Input
     * flagged by StringUtil.strIsNull returns null before the loop, and a label with no match also
     * returns null.
     */
    public static EnumBookSortType getEnumByName(String name){
        EnumBookSortType[] objs = EnumBookSortType.values();
        if (StringUtil.strIsNull(name)) {
            return null;
        }
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getDesc().equals(name)) {
                return objs[i];
            }
        }
        return null;
    }
    
    /**
     * Returns the shared static array itself, not a copy, so writing into the result changes what
     * every later caller sees. A null type throws NullPointerException from the switch, and the
     * default branch is reached only by a group not listed in the cases.
     */
    public static EnumBookSortType[] getAllObjs(EnumBookGroupType type){
        switch (type) {
            case MALE:
                return maleObjs;
            case FEMALE:
                return femaleObjs;
            case EVLARIO:
                return evlarioObjs;
            case WELSANEX:
                return welsanexObjs;

        default:
            return new EnumBookSortType[] {};
        }
        
    }

    /**
     * Same as getAllObjs except for FEMALE, which returns femaleShuKuObjs: the first nineteen
     * entries of femaleObjs in the same order, ending at TONGREN, then ZUONV, twenty entries in
     * all.
     */
    public static EnumBookSortType[] getShuKuObjs(EnumBookGroupType type){
        switch (type) {
            case MALE:
                return maleObjs;
            case FEMALE:
                return femaleShuKuObjs;
            case EVLARIO:
                return evlarioObjs;
            case WELSANEX:
                return welsanexObjs;

            default:
                return new EnumBookSortType[] {};
        }
        
    }
    
    
    /**
     * Hands back the stored array directly, as the group getters do.
     */
    public static EnumBookSortType[] getMaleMobileObjs() {
        return maleMobileObjs;
    }

    public static EnumBookSortType[] getFemaleRankObjs() {
        return femaleRankObjs;
    }

    /**
     * Returns the Java constant name, such as "XUANYI", not the label that getEnumByName matches.
     */
    public String getName() {
        return this.name();
    }
    
}

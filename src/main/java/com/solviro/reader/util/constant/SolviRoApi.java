package com.solviro.reader.util.constant;

/**
 * 接口地址。根地址与 {@link Constants} 相同，都来自系统属性 reader.server。
 */
public class SolviRoApi {

    public static final String ANDROID_REQUEST_URL = Constants.ANDROID_REQUEST_URL;
    /** 网页根地址，调用方拼接以 / 开头的路径 */
    public static final String WEB_SERVER_DOMAIN = Constants.SERVER_URL;
    /** 搜索，调用方拼接 "all?..." */
    public static final String SEARCH_DOMAIN = ANDROID_REQUEST_URL + "/search/";
    public static final String SEARCH_DOMAIN_EVLARIO = SEARCH_DOMAIN;

    public static final String ANDROID_URL_CONFIG = ANDROID_REQUEST_URL + "/config/";
    public static final String ANDROID_URL_MISSION = ANDROID_REQUEST_URL + "/apk/author/mission";
    public static final String ANDROID_URL_READ_PARAGRAPH_END_AD = ANDROID_REQUEST_URL + "/ad/paragraph/end";
    public static final String ANDROID_URL_RECOMMENT_SHELF_TAB = ANDROID_REQUEST_URL + "/client/recomment/tab";
    public static final String ANDROID_URL_RECOMMENT_SHELF_FRAGMENT = ANDROID_REQUEST_URL + "/client/recomment/page/";
    public static final String ANDROID_URL_SHELF_CONTENT = ANDROID_REQUEST_URL + "/client/recomment/page/shelf?shelfId=";
    public static final String ANDROID_URL_SPECIAL_SUBJECT = ANDROID_REQUEST_URL + "/client/recomment/sub";
    public static final String ANDROID_URL_YOUNG_SHELF_LIST = ANDROID_REQUEST_URL + "/young/shelf/list";
    public static final String SOLVIRO_HOME_LOTTERY_LIST = ANDROID_REQUEST_URL + "/lottery/list";
    public static final String BOOK_CLASSIFY_URL = ANDROID_REQUEST_URL + "/book/classify";
    public static final String RECOMMEND_BOOKS = ANDROID_REQUEST_URL + "/recommend/books";
    public static final String PAY_EXCHANGE_PATIO_URL = ANDROID_REQUEST_URL + "/pay/exchange/ratio";

    /** 签到 */
    public static final String GET_SIGN_INFO = ANDROID_REQUEST_URL + "/sign/info";
    public static final String SIGN = ANDROID_REQUEST_URL + "/sign";
    public static final String REMIND_SIGN = ANDROID_REQUEST_URL + "/sign/remind";
    public static final String REPAIR_SIGN = ANDROID_REQUEST_URL + "/sign/repair";
    public static final String RECEIVE_GIFT = ANDROID_REQUEST_URL + "/sign/gift/receive";

    /** 段评，%d 为章节 id */
    public static final String READ_GET_PARAGRAPH_COMMENT_NUM = ANDROID_REQUEST_URL + "/paragraph/count/%d";
    public static final String READ_SEND_PARAGRAPH_COMMENT = ANDROID_REQUEST_URL + "/paragraph/comment/add";
    public static final String READ_SEND_PARAGRAPH_REPLY = ANDROID_REQUEST_URL + "/paragraph/reply/add";

    /** 网页（WebView 打开） */
    public static final String SIGN_RULE = WEB_SERVER_DOMAIN + "/h5/sign/rule";
    public static final String ANDROID_URL_FESTIVAL_LOTTERY = WEB_SERVER_DOMAIN + "/h5/festival/lottery";
    public static final String ANDROID_URL_GIFT_EXCHANGE_RULE = WEB_SERVER_DOMAIN + "/h5/gift/exchange/rule";
    public static final String ANDROID_URL_GIVE_COIN_RULE = WEB_SERVER_DOMAIN + "/h5/give/coin/rule";
    public static final String ANDROID_URL_SHOP_COIN_OBLAREN = WEB_SERVER_DOMAIN + "/h5/shop/coin";
}

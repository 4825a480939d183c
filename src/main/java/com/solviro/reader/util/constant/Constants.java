package com.solviro.reader.util.constant;

import com.solviro.reader.dic.EnumSiteType;

/**
 * 全局常量。所有服务器地址都由一个设置拼出：系统属性 reader.server（如 http://localhost:8080），
 * 未设置时指向本机 8080 端口。该属性须在本类加载前设置。
 */
public class Constants {

    /** 本包所属站点 */
    public static final EnumSiteType SITE_TYPE = EnumSiteType.RUO_CHU;

    /** 书城服务器根地址，不以 / 结尾；全程序只在这里读取设置 */
    public static final String SERVER_URL = readServerUrl();

    /** 服务器的 host[:port]，不带协议 */
    public static final String SITE_DOMAIN = SERVER_URL.substring(SERVER_URL.indexOf("://") + 3);

    /** 接口根地址，调用方拼接以 / 开头的路径 */
    public static final String ANDROID_REQUEST_URL = SERVER_URL;
    /** 图片地址前缀，拼接以 / 开头的图片路径 */
    public static final String IMG_SERVER_DOMAIN = SERVER_URL;
    /** 书评、回复接口根地址（/review/...、/reply/...） */
    public static final String ANDROID_URL_REVIEW = SERVER_URL;

    public static final String ANDROID_URL_VOTE = SERVER_URL + "/vote";
    public static final String ANDROID_URL_BARRAGE = SERVER_URL + "/barrage";
    public static final String ANDROID_URL_BARRAGE_COUNT = SERVER_URL + "/barrage/count";
    public static final String ANDROID_URL_BARRAGE_TOTAL = SERVER_URL + "/barrage/total";
    public static final String ANDROID_URL_BARRAGE_SEND = SERVER_URL + "/barrage/send";
    public static final String ANDROID_URL_COMIC = SERVER_URL + "/comic/";
    public static final String ANDROID_URL_COMIC_DONATE = SERVER_URL + "/";
    public static final String ANDROID_URL_CARD = SERVER_URL + "/card";
    public static final String ANDROID_URL_VIP_DISCOUNT = SERVER_URL + "/card/vip/discount/";
    public static final String ANDROID_URL_COMMENT = SERVER_URL + "/user/comment";
    public static final String ANDROID_URL_DIALOG = SERVER_URL + "/dialog";
    public static final String ANDROID_URL_BIND_WIFI = SERVER_URL + "/accounts/bind/wifi";
    public static final String ANDROID_URL_MESSAGE_TYPE_LIST = SERVER_URL + "/message/type/list";
    public static final String ANDROID_URL_MESSAGE_DETAIL_LIST = SERVER_URL + "/message/list";
    public static final String ANDROID_URL_MESSAGE_READ_ALL = SERVER_URL + "/message/read/all";
    public static final String ANDROID_URL_MONTHLY_DETAIL = SERVER_URL + "/monthly/detail";
    public static final String ANDROID_URL_MONTHLY_BUY = SERVER_URL + "/monthly/buy";
    public static final String ANDROID_URL_BEANS_BALANCE = SERVER_URL + "/beans/balance";
    public static final String ANDROID_URL_BEANS_CHANGE = SERVER_URL + "/beans/change";
    public static final String ANDROID_URL_BEANS_FORWARD_LIST = SERVER_URL + "/beans/forward/list";
    public static final String ANDROID_URL_BEANS_FORWARD_SHELL_LIST = SERVER_URL + "/beans/forward/shell/list";
    public static final String ANDROID_URL_BEANS_FORWARD_SUBMIT = SERVER_URL + "/beans/forward/submit";
    public static final String FANS_LIST_URl = SERVER_URL + "/book/fans/";
    public static final String FANS_WALL_LIST = SERVER_URL + "/user/fans/wall/";
    public static final String SHELF_ALL_BOOK_URL = SERVER_URL + "/user/shelf/";
    /** 在线客服的聊天机器人 */
    public static final String CHAT_ROBOT_URL = SERVER_URL + "/openapi/api";
    /** 邀请好友的分享文案 */
    public static final String SHARE_DESC_URL = SERVER_URL + "/apk/activity/getsharedesc.json";

    /** 网页（WebView 打开） */
    public static final String ANDROID_URL_AGREEMENT = SERVER_URL + "/h5/agreement";
    public static final String ANDROID_URL_PRIVACY = SERVER_URL + "/h5/privacy";
    public static final String ANDROID_URL_MINOR = SERVER_URL + "/h5/minor";
    public static final String ANDROID_URL_PERSONAL_INFO = SERVER_URL + "/h5/personal/info";
    public static final String ANDROID_URL_THIRD_PRIVACY = SERVER_URL + "/h5/third/privacy";
    public static final String ANDROID_URL_BALE_HEADER = SERVER_URL + "/h5/bale/header";
    public static final String ANDROID_URL_BOOK_BALE_DESC = SERVER_URL + "/h5/bale/desc";
    public static final String ANDROID_URL_BOOK_BALE_TO_COUPON = SERVER_URL + "/h5/bale/coupon";
    public static final String CARD_DES_URL = SERVER_URL + "/h5/card/desc";
    public static final String INVITATION_URL = SERVER_URL + "/h5/invitation";
    public static final String INVITATION_WITHDRAW = SERVER_URL + "/h5/invitation/withdraw";
    public static final String SHARE_INVITATION_URL = SERVER_URL + "/h5/invitation/share";

    /** 本地文件夹（拼在存储根目录之后）与数据库名 */
    public static final String CONFIG_FOLDER = "/oblaren";
    public static final String ANDROID_DB_NAME = "oblaren_reader.db";

    /** 阅读页正文相对屏幕的偏移，阅读页按尺寸设置 */
    public static int offx;
    public static int offy;

    private static String readServerUrl() {
        String url = System.getProperty("reader.server", "http://localhost:8080").trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url.contains("://") ? url : "http://" + url;
    }
}

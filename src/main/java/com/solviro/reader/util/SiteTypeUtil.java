package com.solviro.reader.util;

import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Locale;

/**
 * 按当前站点(Constants.SITE_TYPE)取各站点不同的配置
 */
public class SiteTypeUtil {

    private static EnumSiteType site() {
        return Constants.SITE_TYPE;
    }

    private static String siteName() {
        return site().getDesc().toUpperCase(Locale.US);
    }

    public static String getWxAppId() {
        return "wx_" + site().getDesc();
    }

    /**
     * 微信登录结果的广播，由wxapi.WXEntryActivity发出
     */
    public static String getWxLoginIntentFilterAction() {
        return "com.solviro.reader.action.WX_LOGIN_" + siteName();
    }

    /**
     * 微信支付结果的广播，由wxapi.WXPayEntryActivity发出
     */
    public static String getWxPayIntentFilterAction() {
        return "com.solviro.reader.action.WX_PAY_" + siteName();
    }

    /**
     * 书架顶部推荐书
     */
    public static String getShelfFirstRecommendUrl() {
        return "/recommend/shelfs?shelfs=APP_SHELF_FIRST_" + siteName();
    }

    /**
     * 章末推荐
     */
    public static String getChapterEndRecommendUrl() {
        return "/recommend/shelfs?shelfs=APP_CHAPTER_END_" + siteName();
    }

    /**
     * 分享链接，后面接书的id
     */
    public static String getShareBaseUrl() {
        return SolviRoApi.WEB_SERVER_DOMAIN + "/book/";
    }

    public static String getPushTag() {
        return site().getDesc();
    }

    public static String getBDTTSAppId() {
        return site().getDesc() + "_tts_app";
    }

    public static String getBDTTSApiKey() {
        return site().getDesc() + "_tts_api_key";
    }

    public static String getBDTTSSecretKey() {
        return site().getDesc() + "_tts_secret_key";
    }

    /**
     * 推荐票类型
     */
    public static EnumBookVoteType getVoteSupportType() {
        switch (site()) {
            case HEI_YAN:
                return EnumBookVoteType.SUPPORT;
            case RUO_CHU:
                return EnumBookVoteType.RUOCHUSUPPORT;
            case RUO_XIA:
                return EnumBookVoteType.EVLARIO_SUPPORT;
            case SN_DREAM:
                return EnumBookVoteType.WELSANEX_SUPPORT;
            case ZHANG_WEN:
                return EnumBookVoteType.ZHANGWEN_SUPPORT;
            default:
                return null;
        }
    }

    /**
     * 钻石票类型
     */
    public static EnumBookVoteType getVoteDiamondType() {
        switch (site()) {
            case HEI_YAN:
                return EnumBookVoteType.MONTHLY;
            case RUO_CHU:
                return EnumBookVoteType.RUOCHUMONTHLY;
            case RUO_XIA:
                return EnumBookVoteType.EVLARIO_MONTHLY;
            case SN_DREAM:
                return EnumBookVoteType.WELSANEX_MONTHLY;
            case ZHANG_WEN:
                return EnumBookVoteType.ZHANGWEN_MONTHLY;
            default:
                return null;
        }
    }
}

package com.solviro.reader.util;

/**
 * 章节内容接口返回的错误码(code)及提示，ac-62、pay-1与其他接口的含义相同
 */
public enum EnumInfo {
    ACCOUNTS_NO_LOGIN("ac-62", "请先登录"),
    PAYED_NEED("pay-need", "本章为付费章节，购买后即可阅读"),
    PAY_FAIL("pay-fail", "购买失败，请重试"),
    PAY_FAIL_SHORT_BOOK("pay-fall-short-book", "购买全本失败，请重试"),
    PAY_FAIL_FINISH_SALE("pay-fail-finish-sale", "购买完本打折作品失败"),
    OBJECT_NOT_EXIST("object-not-exist", "章节或作品不存在"),
    PAY_MONEY_INSUFFICIENT("pay-1", "您余额不足，请充值");

    private String code;
    private String desc;

    EnumInfo(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 未知的code返回null
     */
    public static EnumInfo getEnum(String code) {
        for (EnumInfo info : values()) {
            if (info.code.equals(code)) {
                return info;
            }
        }
        return null;
    }
}

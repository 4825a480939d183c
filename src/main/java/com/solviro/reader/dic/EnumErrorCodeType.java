/*
 * Error codes, each with a numeric value and a string key, resolved from a value by getEnum.
 * Values are not in declaration order: 9 sits before 7 and 8, and 41 to 43 follow after a gap.
 */
package com.solviro.reader.dic;

public enum EnumErrorCodeType {
    /** 错误类型 */
    NONE(0, "none"),
    NO_OBJECT(1, "no-object"),
    NO_LOGIN(2, "no-login"),
    /** ========付费错误======== */
    PAY_NO_MONEY(3, "no-money"),
    PAY_FAIL(4, "buy-fail"),
    PAY_NEED(5, "buy-need"),
    PAY_NEED_SHORT_BOOK(6, "buy-need_short-book"),
    PAY_NEED_FINISH_SALE(9, "buy-need_finish-sale"),
    PAY_NO_MONEY_SHORT_BOOK(7, "no-money-short-book"),
    PAY_FAIL_SHORT_BOOK(8, "pay-fall-short-book"),
    DOWNLOAD_CHAPTER_CONTENT_ERROR(41, "download_chapter_content_error"),
    CHECK_CHAPTER_CONTENT_ERROR(42, "check_chapter_content_error"),
    CAN_NOT_READ_SDCARD(43, "can_not_read_sdcard");


    /**
     * 描述
     */
    private String desc;
    /**
     * 返回码
     */
    private int value;

    private EnumErrorCodeType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }


    /**
     * Linear scan that returns the constant with a matching value, or null for numbers outside 0–9
     * and 41–43, such as 10.
     */
    public static EnumErrorCodeType getEnum(int value) {
        EnumErrorCodeType[] enumAry = EnumErrorCodeType.values();
        for (int i = 0; i < enumAry.length; i++) {
            if (enumAry[i].getValue() == value) {
                return enumAry[i];
            }
        }
        return null;
    }
}

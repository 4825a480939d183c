package com.alrizo.jysdk.adv;

/**
 * 广告错误：错误信息与错误码（见 Constant.ERROR_*）
 */
public class AdvError {
    public final String errorMsg;
    public final int errorCode;

    public AdvError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }
}

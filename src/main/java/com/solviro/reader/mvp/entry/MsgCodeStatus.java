package com.solviro.reader.mvp.entry;

/**
 * 只带结果码与提示的服务器回复
 */
public class MsgCodeStatus {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

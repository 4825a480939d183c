package com.solviro.reader.mvp.entry;

/**
 * 签到结果
 */
public class SignData {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int awardShellNum;

        public int getAwardShellNum() {
            return awardShellNum;
        }
    }
}

package com.solviro.reader.mvp.entry;

/**
 * 领取签到礼包的结果
 */
public class ReceiveSignGift {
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
        private String desc;
        private int coinNum;
        private int cardNum;

        public String getDesc() {
            return desc;
        }

        public int getCoinNum() {
            return coinNum;
        }

        public int getCardNum() {
            return cardNum;
        }
    }
}

/*
 * Defines the account transaction kinds. Each kind carries a byte code, a flag and a Chinese
 * description. The flag is 1 or -1 in every constant, and going by the descriptions it marks money
 * added to or taken from an account. getEnum finds a kind by its byte code. The two
 * getEnumConsumeType overloads map a constant or a name string back to a constant, but each covers
 * only its own subset of kinds and returns null for the rest.
 */
package com.solviro.reader.dic;

import com.solviro.reader.util.StringUtil;

public enum EnumConsumeType {
    //充值，小说章节购买，捧场，发奖励，获得奖励，退款，已退款章节购买
    TOPUP((byte) 1, 1, "充值"), CHAPTER((byte) 2, -1, "小说章节购买"), DONATE((byte) 3, -1, "捧场"), GIVEPRIZE((byte) 4, -1, "发奖励"), TAKEPRIZE((byte) 5, 1, "获得奖励"),
    /**
     * Codes are not declared in numeric order: 22 and 23 follow 28, and 42 comes before 41. No
     * code is used twice. Numbers 16 to 21, 24 and 25 are not used. Each code is below 128, so
     * every byte cast keeps its value.
     */
    REFUND((byte) 6, 1, "章节退款"), CANCEL((byte) 7, -1, "已退款章节购买"), TRANSFER((byte) 8, 1, "转账充值(给用户账户)"), BUYHONGBAO((byte) 9, -1, "发红包"),
    TAKEHONGBAO((byte) 10, 1, "获得红包"), HONGBAOREFUND((byte) 11, 1, "剩余红包返还"), REWARD((byte) 12, -1, "任务金额"), REWARDREFUND((byte) 13, 1, "任务金额返还"),
    LOTTERYAWARDS((byte) 14, 1, "抽奖奖品"), TOPUP_JIANGLI((byte) 15, 1, "充值奖励"),
    //抽奖奖项，只有出账
    LOTTERY_AWARDS_PAY((byte) 27, -1, "作者支付奖项金额"),
    //抽奖退款
    LOTTERY_AWARDS_PAY_REFUND((byte) 28, 1, "返还作者奖项金额"),
    //漫画打赏
    DONATE_COMMON((byte) 22, -1, "漫画打赏"),
    /*vip包月操作*/
    USER_VIP((byte) 23, -1, "购买包月"),
    /*优惠套餐的消费*/
    BOOK_BALE((byte) 26, -1, "优惠套餐购买"),
    /*短篇小说购买*/
    SHORT_BOOK((byte) 29, -1, "短篇小说购买"),
    /*漫画章节购买*/
    CARTOON_CHAPTER((byte) 30, -1, "漫画章节购买"),
    /**
     * The description "漫画打赏" appears on both DONATE_COMMON (22) and CARTOON_DONATE (36), so a
     * description does not identify a single kind.
     */
    RECALL_REWARD((byte) 31, 1, "奖励"),
    SIGN_REWARD((byte) 32, 1, "积分补偿奖励"),
   /* 黑豆增加*/
    SHELL_U_MONEY_ADD((byte) 33, 1, "黑豆增加"),
    /*黑豆消费*/
    SHELL_U_MONEY_SUB((byte) 34, -1, "黑豆消费"),
    /*完本打折购买*/
    FINISH_SALE_BOOK((byte) 35, -1, "完本打折购买"),
    /*漫画打赏*/
    CARTOON_DONATE((byte) 36, -1, "漫画打赏"),
    /*赠送币奖励*/
    COIN_JIANGLI((byte) 37, 1, "赠送币奖励"),
          /*赠送岩币*/
    YANBI_JIANGLI((byte) 38, 1, "赠送岩币"),
       /*岩币卡券兑换*/
    YANBI_CARD((byte) 39, 1, "岩币卡券兑换"),
      /*赠币卡券兑换*/
    EQUALS_YANBI_CARD((byte) 40, 1, "赠币卡券兑换"),
      /*签到奖励赠币*/
    SIGN_ZENGBI((byte) 42, 1, "签到奖励赠币"),


      /*黑豆转换现金*/
    SHELL_TRANSFOR_MONEY((byte) 41, 1, "黑豆转换现金");


    /**
     * This is the code that getEnum matches against.
     */
    private byte value;
    private String desc;
    /**
     * This holds 1 or -1 as passed by each constant; nothing in this enum reads it except getFlag.
     */
    private int flag;

    /**
     * The parameter order is (value, flag, desc), which differs from the field order above, so
     * each constant lists its flag second and its description last.
     */
    private EnumConsumeType(byte value, int flag, String desc) {
        this.value = value;
        this.desc = desc;
        this.flag = flag;
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    public int getFlag() {
        return flag;
    }


    /**
     * This scans the constants in declaration order and returns the first whose code equals b, or
     * null if none matches. For example, getEnum((byte) 14) returns LOTTERYAWARDS, while
     * getEnum((byte) 16) returns null because no kind uses 16. Since codes are unique, declaration
     * order does not change the result.
     */
    public static EnumConsumeType getEnum(byte b) {
        EnumConsumeType[] types = EnumConsumeType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getValue() == b) {
                return types[i];
            }
        }
        return null;
    }

    /**
     * For the 21 listed kinds this returns the same constant it was given. Every other kind falls
     * to default and yields null, so it works as a filter. For example, TRANSFER, GIVEPRIZE and
     * TAKEHONGBAO all give null. A null argument throws NullPointerException, because Java
     * switches on an enum through its ordinal.
     */
    public static EnumConsumeType getEnumConsumeType(EnumConsumeType enumConsumeType) {
        switch (enumConsumeType) {
            case TOPUP:
                return EnumConsumeType.TOPUP;
            case CHAPTER:
                return EnumConsumeType.CHAPTER;
            case DONATE:
                return EnumConsumeType.DONATE;
            case REFUND:
                return EnumConsumeType.REFUND;
            case CANCEL:
                return EnumConsumeType.CANCEL;
            case HONGBAOREFUND:
                return EnumConsumeType.HONGBAOREFUND;
            case REWARD:
                return EnumConsumeType.REWARD;
            case REWARDREFUND:
                return EnumConsumeType.REWARDREFUND;
            case LOTTERYAWARDS:
                return EnumConsumeType.LOTTERYAWARDS;
            case BOOK_BALE:
                return EnumConsumeType.BOOK_BALE;
            case TAKEPRIZE:
                return EnumConsumeType.TAKEPRIZE;
            case SHORT_BOOK:
                return EnumConsumeType.SHORT_BOOK;
            case LOTTERY_AWARDS_PAY:
                return EnumConsumeType.LOTTERY_AWARDS_PAY;
            case LOTTERY_AWARDS_PAY_REFUND:
                return EnumConsumeType.LOTTERY_AWARDS_PAY_REFUND;
            case CARTOON_CHAPTER:
                return EnumConsumeType.CARTOON_CHAPTER;
            case USER_VIP:
                return EnumConsumeType.USER_VIP;
            case RECALL_REWARD:
                return EnumConsumeType.RECALL_REWARD;
            case SHELL_U_MONEY_ADD:
                return EnumConsumeType.SHELL_U_MONEY_ADD;
            case SHELL_U_MONEY_SUB:
                return EnumConsumeType.SHELL_U_MONEY_SUB;
            case DONATE_COMMON:
                return EnumConsumeType.DONATE_COMMON;
            case SIGN_REWARD:
                return EnumConsumeType.SIGN_REWARD;

            // Kinds with no case here, including TOPUP_JIANGLI and every code from 35 up, end here
            // and give null.
            default:
                return null;
        }
    }

    /**
     * This returns null when StringUtil.strIsNull accepts the input, and otherwise compares the
     * string with constant names one by one.
     */
    public static EnumConsumeType getEnumConsumeType(String consumeType) {
        if (StringUtil.strIsNull(consumeType)) {
            return null;
        }
        // Matching uses equals, so it is exact and case-sensitive: "topup" gives null. Unlike
        // valueOf, an unknown name gives null rather than an exception.
        if (consumeType.equals("TOPUP")) {
            return EnumConsumeType.TOPUP;
        } else if (consumeType.equals("CHAPTER")) {
            return EnumConsumeType.CHAPTER;
        } else if (consumeType.equals("DONATE")) {
            return EnumConsumeType.DONATE;
        } else if (consumeType.equals("REFUND")) {
            return EnumConsumeType.REFUND;
        } else if (consumeType.equals("CANCEL")) {
            return EnumConsumeType.CANCEL;
        } else if (consumeType.equals("HONGBAOREFUND")) {
            return EnumConsumeType.HONGBAOREFUND;
        } else if (consumeType.equals("REWARD")) {
            return EnumConsumeType.REWARD;
        } else if (consumeType.equals("REWARDREFUND")) {
            return EnumConsumeType.REWARDREFUND;
        } else if (consumeType.equals("TAKEHONGBAO")) {
            return EnumConsumeType.TAKEHONGBAO;
        } else if (consumeType.equals("LOTTERYAWARDS")) {
            return EnumConsumeType.LOTTERYAWARDS;
        } else if (consumeType.equals("BOOK_BALE")) {
            return EnumConsumeType.BOOK_BALE;
        } else if (consumeType.equals("TAKEPRIZE")) {
            return EnumConsumeType.TAKEPRIZE;
        } else if (consumeType.equals("GIVEPRIZE")) {
            return EnumConsumeType.GIVEPRIZE;
        } else if (consumeType.equals("TRANSFER")) {
            return EnumConsumeType.TRANSFER;
        } else if (consumeType.equals("BUYHONGBAO")) {
            return EnumConsumeType.BUYHONGBAO;
        } else if (consumeType.equals("SHORT_BOOK")) {
            return EnumConsumeType.SHORT_BOOK;
        } else if (consumeType.equals("LOTTERY_AWARDS_PAY")) {
            return EnumConsumeType.LOTTERY_AWARDS_PAY;
        } else if (consumeType.equals("LOTTERY_AWARDS_PAY_REFUND")) {
            return EnumConsumeType.LOTTERY_AWARDS_PAY_REFUND;
        } else if (consumeType.equals("CARTOON_CHAPTER")) {
            return EnumConsumeType.CARTOON_CHAPTER;
        } else if (consumeType.equals("USER_VIP")) {
            return EnumConsumeType.USER_VIP;
        }else if (consumeType.equals("RECALL_REWARD")) {
            return EnumConsumeType.RECALL_REWARD;
        } else if (consumeType.equals("SHELL_U_MONEY_ADD")) {
            return EnumConsumeType.SHELL_U_MONEY_ADD;
        } else if (consumeType.equals("SHELL_U_MONEY_SUB")) {
            return EnumConsumeType.SHELL_U_MONEY_SUB;
        } else if (consumeType.equals("DONATE_COMMON")) {
            return EnumConsumeType.DONATE_COMMON;
        } else if (consumeType.equals("SIGN_REWARD")) {
            return EnumConsumeType.SIGN_REWARD;
        }
        
        else {
            return null;
        }
    }
}

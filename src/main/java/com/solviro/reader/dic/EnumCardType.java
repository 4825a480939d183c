package com.solviro.reader.dic;

/**
 * 卡券类型，服务端以常量名(name())返回，如 "enumCardType":"LOTTERY"
 */
public enum EnumCardType {
    AUTHOR_LOTTERY("刮刮卡"),
    VIP_DISCOUNT("包月体验券"),
    LOTTERY("抽奖券"),
    DISCOUNT("满减券"),
    REPLENISH("补签卡");

    private String desc;

    EnumCardType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

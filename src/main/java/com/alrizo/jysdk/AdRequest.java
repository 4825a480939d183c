package com.alrizo.jysdk;

import com.alrizo.jysdk.bean.ExtraData;

public class AdRequest {

    /**
     * 性别-男
     */
    public static final int GENDER_MALE   = 1;
    /**
     * 性别-女
     */
    public static final int GENDER_FEMALE = 2;
    private final ExtraData extraData;


    private AdRequest(Builder builder) {
        this.extraData = builder.adRequestExtraData;
    }

    /**
     * 获取设置的性别
     * @return 设置的性别
     */
    public int getGender() {
        return extraData.gender;
    }

    /**
     * 获取设置的年龄
     * @return 年龄
     */
    public int getAge() {
        return extraData.age;
    }

    /**
     * 获取设置的扩展信息
     * @return 设置的相关扩展信息
     */
    public ExtraData getExtraData() {
        return extraData;
    }

    public static final class Builder {

        private final  ExtraData adRequestExtraData;


        /**
         * 构造方法
         */
        public Builder() {
            adRequestExtraData = new ExtraData();
        }

        /**
         * 构建一个AdRequest对象
         * @return AdRequest对象
         */
        public AdRequest build() {
            return new AdRequest(this);
        }

        /**
         * 设置性别信息
         *
         * @param gender 性别
         * @return Builder
         */
        public Builder setGender(int gender) {
            adRequestExtraData.gender = gender;
            return this;
        }

        /**
         * 设置年龄信息
         *
         * @param age 年龄
         * @return Builder
         */
        public Builder setAge(int age) {
            adRequestExtraData.age = age;
            return this;
        }

    }
}

package com.alrizo.jysdk.bean;

/**
 * 广告请求的用户扩展信息
 */
public class ExtraData {
    public int gender;
    public int age;
}

package com.alrizo.jysdk.bean;

/**
 * 设备位置（纬度、经度）
 */
public class Geo {
    public float lat;
    public float lon;
}

package com.alrizo.adsdk.adv.nativ;

/**
 * 原生模板广告的尺寸
 */
public class ADvSize {
    private final int width;
    private final int height;

    public ADvSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

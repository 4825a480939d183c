package com.solviro.reader.page;

import android.graphics.Bitmap;

/**
 * 页面里的一张图：绘制时记下位置，点击时据此判断是否点中
 */
public class Image {
    private int id;
    private Bitmap bitmap;
    private float x;
    private float y;

    public Image(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public int getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}

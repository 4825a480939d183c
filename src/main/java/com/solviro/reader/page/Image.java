package com.solviro.reader.page;

import android.graphics.Bitmap;

/**
 * 一行图片中的一张：位图、用于点击判断的 id，以及 PageWorker 绘制时记下的位置
 */
public class Image {

    private final Bitmap bitmap;
    private final int id;
    private float x;
    private float y;

    public Image(Bitmap bitmap, int id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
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

package com.alrizo.jysdk.bean;

import android.view.MotionEvent;

/**
 * 点击坐标：按下与抬起时相对控件的位置，点击上报时替换进监测链接
 */
public class ClickBean {
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;

    public void setEventDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
    }

    public void setEventUp(MotionEvent event) {
        upX = (int) event.getX();
        upY = (int) event.getY();
    }
}

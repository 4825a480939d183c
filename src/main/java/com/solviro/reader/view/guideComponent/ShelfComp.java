package com.solviro.reader.view.guideComponent;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;

/**
 * 新手引导：书架顶部的标签，提示切换书架分组。
 */
public class ShelfComp implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView tip = new TextView(inflater.getContext());
        tip.setText("↑\n小说和漫画分开放，点这里切换");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(16);
        return tip;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}

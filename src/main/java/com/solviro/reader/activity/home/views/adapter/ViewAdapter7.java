package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;

import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

/**
 * layout类型
 * 7： 精选-限免打折的头部，标题和"更多"按钮，不带分隔线
 */
public class ViewAdapter7 extends ViewAdapter0 {

    public ViewAdapter7(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, baseShelf, onShelfViewClickListener);
    }
}

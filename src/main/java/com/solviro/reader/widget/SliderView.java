/*
 * ItemsView variant whose isMyView accepts a view only when it is a RelativeLayout, subclasses
 * included.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SliderView extends ItemsView {

    public SliderView(final Context context) {
        super(context);
    }

    public SliderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isMyView(final View v) {
        return v instanceof RelativeLayout;
    }
}

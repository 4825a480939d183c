package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Slide of the discover page: the picture with its description (the book name) on a dark strip
 * along the bottom.
 */
public class DiscoverSliderView extends BaseSliderView {

    public DiscoverSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout v = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        v.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(getContext());
        int pad = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x88000000);
        text.setSingleLine(true);
        text.setText(getDescription());
        text.setVisibility(getDescription() == null ? View.GONE : View.VISIBLE);
        v.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bindEventAndShow(v, image);
        return v;
    }
}

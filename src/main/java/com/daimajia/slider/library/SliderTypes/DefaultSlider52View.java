package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Slide of the type 52 shelf: only the picture, loaded by the slider library, with a small
 * inset so neighbouring slides show a gap.
 */
public class DefaultSlider52View extends BaseSliderView {

    public DefaultSlider52View(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout v = new FrameLayout(getContext());
        int gap = (int) (4 * getContext().getResources().getDisplayMetrics().density);
        v.setPadding(gap, 0, gap, 0);
        ImageView image = new ImageView(getContext());
        v.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindEventAndShow(v, image);
        return v;
    }
}

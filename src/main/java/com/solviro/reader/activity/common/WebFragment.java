package com.solviro.reader.activity.common;

import android.webkit.WebView;

/**
 * Uses BaseWebFragment under its own class name, which WebActivity uses as the tag. In the
 * settings web screen (setting.WebActivity and its subclasses) the screen decides what a link does.
 */
public class WebFragment extends BaseWebFragment {

    @Override
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        if (getActivity() instanceof com.solviro.reader.activity.setting.WebActivity) {
            return ((com.solviro.reader.activity.setting.WebActivity) getActivity()).myShouldOverrideUrlLoading(view, url);
        }
        return super.myShouldOverrideUrlLoading(view, url);
    }
}

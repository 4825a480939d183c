package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;

/**
 * Fragment that inflates the same layout as the first font fragment.
 */
public class ReadFontFragmentSecond extends android.support.v4.app.Fragment {
    private View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned as the fragment's view.
        rootView = inflater.inflate(R.layout.read_pop_font_view_1, null);
        return rootView;
    }
}

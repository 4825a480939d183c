/*
 * Supplies a support-library fragment whose view is inflated from the read_pop_font_view_1 layout
 * and kept in rootView.
 */
package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.solviro.reader.R;
import com.solviro.reader.widget.ReadFontView;

public class ReadFontFragmentFirst extends android.support.v4.app.Fragment {
    private View rootView;
    private ReadFontView.IReadFontViewListener listener;
    private SeekBar seekBar;
    private ToggleButton systemBrightnessButton;


    private ImageView spacing0, spacing1, spacing2, spacing3;
    private RadioButton theme0, theme1, theme2, theme3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflated root is not attached here; the fragment manager adds
        // the returned view to the container passed into this method.
        rootView = inflater.inflate(R.layout.read_pop_font_view_1, null);
        return rootView;

    }
}

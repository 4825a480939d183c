package com.solviro.reader.activity.home;

import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Click listener that hands the clicked view and position on; it is Serializable so it can be
 * stored where a serializable value is needed.
 */
public abstract class SerOnItemClickListener implements AdapterView.OnItemClickListener, Serializable {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClickListener(view, position);
    }

    public abstract void onItemClickListener(View view, int position);
}

package com.solviro.reader.activity.home;

import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Click listener that does nothing; it is Serializable so it can be stored where a serializable
 * value is needed.
 */
public class SerOnItemClickListener implements AdapterView.OnItemClickListener, Serializable {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

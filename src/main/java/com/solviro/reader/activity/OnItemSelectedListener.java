/*
 * Callback through which a component reports the position of a selected item.
 */
package com.solviro.reader.activity;

public interface OnItemSelectedListener {
    public void onItemSeleted(int position);

}

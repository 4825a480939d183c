/*
 * When the popup window is dismissed, calls the fragment's backgroundAlpha with 1f.
 */
package com.solviro.reader.activity.read;

import android.widget.PopupWindow;

class ReadFragmentSaleWindowDismissListener implements PopupWindow.OnDismissListener {
    final ReadFragment fragment;

    ReadFragmentSaleWindowDismissListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss() {
        fragment.backgroundAlpha(1f);
    }
}

/*
 * Opens the fragment's shared calendar popup for the end field, first pointing it at a new
 * end-date select listener so the pick lands in the end field.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

class GiveCoinFragmentEndDateClickListener implements View.OnClickListener {

    final GiveCoinFragment fragment;
    final String defaultDate;

    GiveCoinFragmentEndDateClickListener(GiveCoinFragment giveCoinFragment, String s) {
        fragment = giveCoinFragment;
        defaultDate = s;
    }

    public void onClick(View view) {
        fragment.getCalendarPopupWindow().setOnCalendarSelectListener(new GiveCoinFragmentEndDateSelectListener(this));
        // If the end field's text equals this fixed string, the popup opens at defaultDate, which
        // the fragment sets to today; otherwise it opens at the field's own date.
        fragment.getCalendarPopupWindow().show(fragment.activity.getWindow().getDecorView(), fragment.endDateTextView.getText().toString().equals("\u7ed3\u675f\u65f6\u95f4") ? defaultDate : fragment.endDateTextView.getText().toString());
    }

}

/*
 * Opens the fragment's shared calendar popup for the start field, first pointing it at a new
 * start-date select listener so the pick lands in the start field.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

class GiveCoinFragmentStartDateClickListener implements View.OnClickListener {

    final GiveCoinFragment fragment;
    final String defaultDate;

    GiveCoinFragmentStartDateClickListener(GiveCoinFragment giveCoinFragment, String s) {
        fragment = giveCoinFragment;
        defaultDate = s;
    }

    public void onClick(View view) {
        fragment.getCalendarPopupWindow().setOnCalendarSelectListener(new GiveCoinFragmentStartDateSelectListener(this));
        // If the start field's text equals this fixed string, the popup opens at defaultDate,
        // which the fragment sets to the first of the current month; otherwise it opens at the
        // field's own date.
        fragment.getCalendarPopupWindow().show(fragment.activity.getWindow().getDecorView(), fragment.startDateTextView.getText().toString().equals("\u5f00\u59cb\u65f6\u95f4") ? defaultDate : fragment.startDateTextView.getText().toString());
    }

}

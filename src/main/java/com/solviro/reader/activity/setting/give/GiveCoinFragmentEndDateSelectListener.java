/*
 * Checks a day picked in the popup for the end field and writes it only if it is not after today
 * and not before the start date; a rejected pick leaves the field unchanged and shows a toast.
 */
package com.solviro.reader.activity.setting.give;

import android.widget.Toast;

import com.solviro.reader.view.CalendarPopupWindow;

class GiveCoinFragmentEndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

    final GiveCoinFragmentEndDateClickListener clickListener;

    GiveCoinFragmentEndDateSelectListener(GiveCoinFragmentEndDateClickListener endClickListener) {
        clickListener = endClickListener;
    }

    public void onCalendarSelect(String dateStr) {
//结束时间不能小于开始时间
        if (clickListener.fragment.checkDate(dateStr)) {
            String startTimeStr = clickListener.fragment.startDateTextView.getText().toString().trim();
            // Accepted when the start field parses to 0, meaning no start date is set, or when the
            // end is on or after the start; the same day passes because both parse to midnight.
            if (clickListener.fragment.getTimeInMillisFromString(startTimeStr) == 0L || clickListener.fragment.getTimeInMillisFromString(dateStr) >= clickListener.fragment.getTimeInMillisFromString(startTimeStr)) {
                clickListener.fragment.endDateTextView.setText(dateStr);
            } else {
                // isAdded guards the toast, since getActivity can be null once the fragment is
                // detached.
                if (clickListener.fragment.isAdded()) {
                    Toast.makeText(clickListener.fragment.getActivity(), "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u8d77\u59cb\u65e5\u671f", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // checkDate failed, so the picked day is after today.
            if (clickListener.fragment.isAdded()) {
                Toast.makeText(clickListener.fragment.getActivity(), "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u4eca\u5929", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

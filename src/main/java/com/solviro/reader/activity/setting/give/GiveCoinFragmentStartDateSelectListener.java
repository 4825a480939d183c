/*
 * Checks a day picked in the popup for the start field and writes it only if it is not after today
 * and not after the end date; a rejected pick leaves the field unchanged and shows a toast.
 */
package com.solviro.reader.activity.setting.give;

import android.widget.Toast;

import com.solviro.reader.view.CalendarPopupWindow;

class GiveCoinFragmentStartDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

    final GiveCoinFragmentStartDateClickListener clickListener;

    GiveCoinFragmentStartDateSelectListener(GiveCoinFragmentStartDateClickListener startClickListener) {
        clickListener = startClickListener;
    }

    public void onCalendarSelect(String dateStr) {
//开始时间不能大于结束时间
        if (clickListener.fragment.checkDate(dateStr)) {
            String endTimeStr = clickListener.fragment.endDateTextView.getText().toString().trim();
            // Accepted when the end field parses to 0, meaning no end date is set, or when the
            // start is on or before the end; the same day passes because both parse to midnight.
            if (clickListener.fragment.getTimeInMillisFromString(endTimeStr) == 0L || clickListener.fragment.getTimeInMillisFromString(dateStr) <= clickListener.fragment.getTimeInMillisFromString(endTimeStr)) {
                clickListener.fragment.startDateTextView.setText(dateStr);
            } else {
                // isAdded guards the toast, since getActivity can be null once the fragment is
                // detached.
                if (clickListener.fragment.isAdded()) {
                    Toast.makeText(clickListener.fragment.getActivity(), "\u8d77\u59cb\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65e5\u671f", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // checkDate failed, so the picked day is after today.
            if (clickListener.fragment.isAdded()) {
                Toast.makeText(clickListener.fragment.getActivity(), "\u8d77\u59cb\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u4eca\u5929", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

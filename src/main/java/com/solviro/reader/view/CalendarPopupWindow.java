package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选日期的弹窗：显示给定日期所在的月，可前后翻月，点某一天即回调 "yyyy-MM-dd" 并关闭。
 */
public class CalendarPopupWindow extends PopupWindow {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context context;
    private final LinearLayout content;
    private final TextView monthView;
    private final LinearLayout daysView;
    private final Calendar month = Calendar.getInstance();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private String selected;
    private OnCalendarSelectListener listener;

    public CalendarPopupWindow(Context context) {
        super(context);
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.addView(cell("<", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                fillDays();
            }
        }));
        monthView = cell("", null);
        header.addView(monthView);
        header.addView(cell(">", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                fillDays();
            }
        }));
        content.addView(header);

        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            week.addView(cell(w, null));
        }
        content.addView(week);
        daysView = new LinearLayout(context);
        daysView.setOrientation(LinearLayout.VERTICAL);
        content.addView(daysView);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** 在 parent 底部弹出，显示 date（yyyy-MM-dd，不合法时用今天）所在的月 */
    public void show(View parent, String date) {
        selected = date;
        month.setTimeInMillis(System.currentTimeMillis());
        try {
            month.setTime(format.parse(date));
        } catch (ParseException | NullPointerException e) {
            selected = null;
        }
        fillDays();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void fillDays() {
        monthView.setText(String.format(Locale.CHINA, "%d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        daysView.removeAllViews();
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < blank + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                daysView.addView(row);
            }
            if (i < blank) {
                row.addView(cell("", null));
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, i - blank + 1);
            final String date = format.format(day.getTime());
            TextView cell = cell(String.valueOf(i - blank + 1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onCalendarSelect(date);
                    }
                }
            });
            if (date.equals(selected)) {
                cell.setBackgroundColor(0xffff8a00);
                cell.setTextColor(Color.WHITE);
            }
            row.addView(cell);
        }
        while (row != null && row.getChildCount() < 7) {
            row.addView(cell("", null));
        }
    }

    private TextView cell(String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff333333);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setOnClickListener(onClick);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(String selectDate);
    }
}

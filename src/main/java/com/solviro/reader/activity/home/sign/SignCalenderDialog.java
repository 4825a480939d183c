package com.solviro.reader.activity.home.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 签到日历：本月每天一格，已签到的日子（参数 detail）标“已签”，可补签的日子（参数 repairDetail）标“补签”，
 * 点补签的一天把那天 0 点的时间戳交给 SignListener。两个参数都是本月的日号，用逗号隔开，如 "1,2,5"。
 */
public class SignCalenderDialog extends DialogFragment {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private SignListener signListener;

    public interface SignListener {
        void onListener(View view, long itemValue);
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_calender, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final List<String> signed = days(args.getString("detail"));
        final List<String> repair = days(args.getString("repairDetail"));
        final Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        ((TextView) view.findViewById(R.id.calender_month)).setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        ((TextView) view.findViewById(R.id.calender_tips)).setText("本月可补签" + repair.size() + "天，再连签" + args.getInt("lateDays") + "天可领连签礼包");
        // 周名一行，1 号前按星期空出，之后每格一天
        final List<String> cells = new ArrayList<>(Arrays.asList(WEEK));
        final int offset = WEEK.length + month.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = WEEK.length; i < offset; i++) {
            cells.add("");
        }
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            String key = String.valueOf(day);
            cells.add(day + (signed.contains(key) ? "\n已签" : repair.contains(key) ? "\n补签" : "\n "));
        }
        GridView grid = (GridView) view.findViewById(R.id.calender_grid);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                // seven cells a row: the list item's side padding would leave a day no room
                cell.setPadding(0, 4, 0, 4);
                cell.setTextSize(12);
                String text = cells.get(position);
                cell.setTextColor(text.endsWith("已签") ? Color.parseColor("#FF8C00") : text.endsWith("补签") ? Color.RED : Color.DKGRAY);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                int day = position - offset + 1;
                if (day >= 1 && repair.contains(String.valueOf(day)) && signListener != null) {
                    Calendar date = (Calendar) month.clone();
                    date.set(Calendar.DAY_OF_MONTH, day);
                    signListener.onListener(item, date.getTimeInMillis());
                }
            }
        });
        view.findViewById(R.id.calender_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private static List<String> days(String detail) {
        List<String> days = new ArrayList<>();
        if (detail != null) {
            for (String day : detail.split(",")) {
                if (day.trim().length() > 0) {
                    days.add(String.valueOf(Integer.parseInt(day.trim())));
                }
            }
        }
        return days;
    }
}

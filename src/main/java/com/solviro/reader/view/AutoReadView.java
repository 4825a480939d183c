package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自动阅读面板：减速、当前速度（1 到 10）、加速和退出自动阅读，按键交给监听者。
 */
public class AutoReadView extends LinearLayout implements View.OnClickListener {

    private static final int MIN_SPEED = 1;
    private static final int MAX_SPEED = 10;

    private final TextView slowView;
    private final TextView speedView;
    private final TextView fastView;
    private final TextView quitView;
    private IAutoReadViewListener listener;
    private int speed = 6;

    public AutoReadView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        slowView = addItem("减速");
        speedView = addItem("");
        fastView = addItem("加速");
        quitView = addItem("退出自动阅读");
        speedView.setOnClickListener(null);
        setSpeed(speed);
    }

    private TextView addItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(this);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public void setListener(IAutoReadViewListener listener) {
        this.listener = listener;
    }

    /** 速度限制在 1 到 10 之间，越大翻得越快 */
    public void setSpeed(int speed) {
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        speedView.setText("速度 " + this.speed);
        slowView.setEnabled(this.speed > MIN_SPEED);
        fastView.setEnabled(this.speed < MAX_SPEED);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == slowView) {
            listener.onClickAutoSlowDown();
        } else if (v == fastView) {
            listener.onClickAutoSpeedUp();
        } else if (v == quitView) {
            listener.onClickAutoQuit();
        }
    }

    public interface IAutoReadViewListener {
        void onClickAutoSlowDown();

        void onClickAutoSpeedUp();

        void onClickAutoQuit();
    }
}

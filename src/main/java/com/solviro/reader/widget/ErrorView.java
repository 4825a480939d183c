package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载失败时盖在内容上的提示，点一下通知监听者重新加载。
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

    private IErrorViewListener listener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TextView message = new TextView(context);
        message.setText("网络不给力，点击屏幕重新加载");
        message.setTextColor(Color.GRAY);
        message.setTextSize(15);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setListener(IErrorViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.clickRefresh();
        }
    }

    public interface IErrorViewListener {
        /** 点击错误页，重新加载 */
        void clickRefresh();
    }
}

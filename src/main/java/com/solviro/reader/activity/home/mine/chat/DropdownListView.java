package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 聊天记录列表：在顶部往下拉，头部露出提示，拉够高度松手就通知加载更早的记录。
 */
public class DropdownListView extends ListView {

    private final TextView header;
    private final int headerHeight;
    private OnRefreshListenerHeader listener;
    private float downY = -1;
    private boolean refreshing;

    public DropdownListView(Context context) {
        this(context, null);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff999999);
        header.setHeight(headerHeight);
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
        this.listener = listener;
    }

    /** 加载结束，收起头部 */
    public void onRefreshCompleteHeader() {
        refreshing = false;
        header.setPadding(0, -headerHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0) {
                    int pull = (int) ((ev.getY() - downY) / 2);
                    if (pull > 0) {
                        header.setPadding(0, Math.min(pull, headerHeight * 2) - headerHeight, 0, 0);
                        header.setText(pull >= headerHeight ? "松开加载更多" : "下拉加载更多");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && header.getPaddingTop() >= 0 && listener != null) {
                    refreshing = true;
                    header.setPadding(0, 0, 0, 0);
                    header.setText("正在加载...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    header.setPadding(0, -headerHeight, 0, 0);
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListenerHeader {
        /** 下拉松手，加载更早的记录 */
        void onRefresh();
    }
}

package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 能报告滚动距离的 ListView：列表每次滚动都告诉监听者从顶部算起已滚过多少像素。
 * 原来的 OnScrollListener 照常收到回调。
 */
public class ObservableListView extends ListView {

    private OnScrollChangedListener onScrollChangedListener;
    private OnScrollListener onScrollListener;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                notifyScrollY();
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /** 从列表顶部算起滚过的像素，前面的行按第一行可见行的高度估算 */
    private void notifyScrollY() {
        if (onScrollChangedListener == null || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        int scrollY = getFirstVisiblePosition() * first.getHeight() - first.getTop();
        onScrollChangedListener.onScrollChanged(this, scrollY);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableListView observableListView, int scrollY);
    }
}

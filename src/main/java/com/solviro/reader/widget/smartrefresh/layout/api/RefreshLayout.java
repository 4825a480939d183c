package com.solviro.reader.widget.smartrefresh.layout.api;

/**
 * 下拉刷新、上拉加载的布局。
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();

    boolean isRefreshing();
}

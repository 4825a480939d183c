package com.solviro.reader.widget.smartrefresh.layout.api;

/**
 * 刷新头：随下拉显示进度，刷新时显示正在刷新。
 */
public interface RefreshHeader {

    /** 下拉的比例，1 表示到了刷新的位置 */
    void onPulling(float percent);

    void onRefreshStart();

    void onRefreshFinish();
}

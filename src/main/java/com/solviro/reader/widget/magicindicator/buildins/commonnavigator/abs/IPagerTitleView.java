package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航器里的一个标题。
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 离开当前页时，leavePercent 从 0 到 1 */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** 进入当前页时，enterPercent 从 0 到 1 */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

/**
 * 标题下面的指示器。
 */
public interface IPagerIndicator {

    /** 各标题在导航器中的位置：整个标题和去掉内边距的内容区 */
    void onPositionDataProvide(List<RectF> titleRects, List<RectF> contentRects);

    void onPageScrolled(int position, float positionOffset);
}

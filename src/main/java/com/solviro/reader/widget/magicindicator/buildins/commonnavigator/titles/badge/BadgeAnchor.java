package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标对齐的位置：标题内容的右边或上边。
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}

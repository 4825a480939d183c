package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标相对某个锚点的偏移（像素）。
 */
public class BadgeRule {

    private final BadgeAnchor mAnchor;
    private final int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}

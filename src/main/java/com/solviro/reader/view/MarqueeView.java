package com.solviro.reader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯公告：一行文字在宽度放不下时自右向左循环滚动。
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void setContent(String content) {
        setText(content);
        setSelected(true);
    }

    /** 跑马灯只在获得焦点时滚动，这里让它一直滚 */
    @Override
    public boolean isFocused() {
        return true;
    }
}

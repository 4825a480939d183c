package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solviro.reader.dic.EnumEmoticon;

/**
 * 表情面板的基类：点中表情或删除键时通知监听者。
 */
public abstract class EmoticonMenuBase extends LinearLayout {

    protected EmoticonMenuListener listener;

    public EmoticonMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmoticonMenuListener(EmoticonMenuListener listener) {
        this.listener = listener;
    }

    public interface EmoticonMenuListener {
        void onExpressionClicked(EnumEmoticon emoticon);

        void onDeleteImageClicked();
    }
}

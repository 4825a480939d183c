/*
 * Signals red-dot state changes by broadcasting an Intent through the application context.
 * Receivers registered for the "intent_filter_red_dot" action read the "type" extra.
 */
package com.solviro.reader.util;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumRedDotType;

/**
 * 红点显示逻辑
 */
public class RedDotUtils {
    
    /**
     * 设置红点状态
     */
    public static void setRedDotStatus(EnumRedDotType type) {
        // A null type sends nothing.
        if (type == null) {
            return;
        }
        Intent intent = new Intent("intent_filter_red_dot");
        intent.putExtra("type", type.getValue());
        ReaderApplication.getContext().sendBroadcast(intent);
    }
    
}

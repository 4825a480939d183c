/*
 * Thin ItemTouchHelper subclass that only passes the given Callback to the superclass constructor.
 */
package com.solviro.reader.util;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 用于处理RecyclerView拖拽相关操作，需通过Callback回调实现
 *
 */
public class MyItemTouchHelperExtend extends ItemTouchHelper {

    public MyItemTouchHelperExtend(Callback callback) {
        super(callback);
    }
}

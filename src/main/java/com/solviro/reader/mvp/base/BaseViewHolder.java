package com.solviro.reader.mvp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseAdapter 的条目 ViewHolder，也用来包装列表的头部和尾部视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

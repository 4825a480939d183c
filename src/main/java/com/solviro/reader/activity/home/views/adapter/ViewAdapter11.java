/*
 * Shows one reading-history row whose text is the shelf name; the row collapses when there is no
 * shelf or the name is empty. A tap goes through the same onBookViewItemClick callback that book
 * rows use. It passes a new Book whose only field set here is bookName, set to "ViewAdapter11".
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

/**
 * layout类型
 * 11：   阅读历史布局
 */
public class ViewAdapter11 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null or have an empty name; binding then collapses the row instead of showing text.
     */
    private BaseShelf itemData;
    OnShelfViewClickListener shelfViewClickListener;

    public ViewAdapter11(Context context, BaseShelf itemData, OnShelfViewClickListener shelfViewClickListener) {
        this.context = context;
        this.itemData = itemData;
        this.shelfViewClickListener = shelfViewClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_11, parent, false);
        // The listener is attached once per created view and does not depend on itemData, so a tap
        // sends the same placeholder book after any setData.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                Book book = new Book();
                book.bookName = "ViewAdapter11";
                shelfViewClickListener.onBookViewItemClick(book);
            }
        });
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Example: a shelf with shelfName "" hides ll_item, yet getItemCount still reports one
            // row.
            if (itemData == null || TextUtils.isEmpty(itemData.shelfName)) {
                MyViewHolder vh = (MyViewHolder) holder;
                vh.ll_item.setVisibility(View.GONE);
            } else {
                MyViewHolder vh = (MyViewHolder) holder;
                vh.ll_item.setVisibility(View.VISIBLE);
                vh.tvReadHistory.setText(itemData.shelfName);
            }
        }
    }

    /**
     * Replaces the shelf and rebinds, so the row can switch between hidden and shown.
     */
    public void setData(BaseShelf baseShelf) {
        itemData = baseShelf;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Exactly one row, whether or not it is visible.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of this adapter reports view type 11.
        return 11;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item;
        private TextView tvReadHistory;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvReadHistory = (TextView) itemView.findViewById(R.id.tv_read_history);
            ll_item = (LinearLayout) itemView.findViewById(R.id.item_view);
        }
    }

}

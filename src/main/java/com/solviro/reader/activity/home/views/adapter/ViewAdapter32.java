/*
 * Shows a single fixed header row inside a vlayout DelegateAdapter, with two tappable areas that
 * report to the shelf click listener as onFinishedTopClick(0) for the search area and
 * onFinishedTopClick(1) for the classify area. The row count is always one and no shelf fields are
 * bound, so setData only stores the new shelf and asks for a redraw.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

public class ViewAdapter32 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf baseShelf;
    private boolean showDivider;
    OnShelfViewClickListener mOnShelfViewClickListener;

    public ViewAdapter32(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.mOnShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * Same as the three-argument constructor but also sets showDivider, which otherwise stays
     * false.
     */
    public ViewAdapter32(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener,
            boolean showDivider) {
        this.context = context;
        this.baseShelf = shelf;
        this.mOnShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    public void setData(BaseShelf shelf) {
        baseShelf = shelf;
        // The row shows no shelf data, so the refresh only rebinds the click listeners.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_32, parent, false);
        return new ViewHolderHeader(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        // Listeners are attached on every bind, replacing any earlier ones, and the listener field
        // is checked for null at click time rather than when binding.
        viewHolderHeader.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShelfViewClickListener != null) {
                    mOnShelfViewClickListener.onFinishedTopClick(0);
                }
            }
        });
        viewHolderHeader.classifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShelfViewClickListener != null) {
                    mOnShelfViewClickListener.onFinishedTopClick(1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Exactly one row is shown whatever the shelf holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type, so onCreateViewHolder always inflates the same layout.
        return 32;
    }

    /**
     * Holder for the header row, with both tappable areas looked up once.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        RelativeLayout searchLayout;
        RelativeLayout classifyLayout;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            searchLayout = (RelativeLayout) itemView.findViewById(R.id.layout_search);
            classifyLayout = (RelativeLayout) itemView.findViewById(R.id.layout_classify);
        }
    }

}

/*
 * Adds a single fixed footer item, inflated from a layout, that reports its stored type to the
 * shelf click listener when tapped. There is nothing to bind, because the click handler reads the
 * type field at click time. A later setData therefore changes what the next click reports without
 * any rebind.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;

public class ViewAdapter40 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    OnShelfViewClickListener onShelfViewClickListener;
    private Context context;
    /**
     * Passed to onRecommendMoreClick when the footer is tapped.
     */
    int type;

    public ViewAdapter40(int type,Context context,OnShelfViewClickListener onShelfViewClickListener) {
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.context = context;
        this.type = type;
    }

    public void setData(int type){
        // No notify is needed for the click to see the new value, since the listener reads the
        // field when it fires.
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.adapter40_layout,parent,false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder; it reads the enclosing adapter's current
            // type rather than a copy taken at creation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null){
                        onShelfViewClickListener.onRecommendMoreClick(type);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for the footer keeps its holder separate from other sections' holders.
        return 40;
    }
}

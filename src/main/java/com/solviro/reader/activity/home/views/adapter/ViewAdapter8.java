/*
 * Supplies one row that shows a fixed drawable in an ImageView, as a section of a vlayout
 * DelegateAdapter. The holder finds the ImageView once when the row is inflated, and every bind
 * sets the same drawable again, so the row carries no data of its own.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;

public class ViewAdapter8 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public ViewAdapter8(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_8, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        // The drawable is set on every bind, including for a reused holder, and it never varies.
        viewHolderHeader.image.setImageResource(R.drawable.monthly_intro);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, because the section has a single row of one kind.
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        ImageView image;
        public ViewHolderHeader(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView_monthly_intro);
        }
    }
}

/*
 * Shows a one-row shelf title header inside a vlayout DelegateAdapter. The title comes from the
 * shelf's name, the "more" area is always hidden, and the divider's visibility follows
 * showDivider. setData swaps the shelf and triggers a rebind so the title follows it.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

public class ViewAdapter33 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf baseShelf;
    /**
     * False unless the four-argument constructor sets it.
     */
    private boolean showDivider;
    private OnShelfViewClickListener mOnShelfViewClickListener;

    public ViewAdapter33(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.mOnShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * Same as the three-argument constructor, plus the divider flag.
     */
    public ViewAdapter33(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener,
            boolean showDivider) {
        this.context = context;
        this.baseShelf = shelf;
        this.mOnShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    public void setData(BaseShelf shelf) {
        baseShelf = shelf;
        // Rebinding the single row updates the title to the new shelf's name.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_33, parent, false);
        return new ViewHolderHeader(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        // baseShelf must be non-null whenever this row is bound, whether it came from a
        // constructor or from setData.
        viewHolderHeader.title.setText(baseShelf.shelfName);
        // The more area is hidden on every bind, so a recycled row never shows it.
        viewHolderHeader.moreLayout.setVisibility(View.GONE);
        // GONE removes the divider from the layout instead of leaving empty space.
        viewHolderHeader.headerDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        // Exactly one header row is shown for the shelf.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holder for the title header; the more area and divider are held as plain Views because only
     * their visibility is changed.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView title;
        View moreLayout;
        View headerDivider;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            moreLayout = itemView.findViewById(R.id.layout_more);
            headerDivider = itemView.findViewById(R.id.layout_header_divider);
        }
    }

}

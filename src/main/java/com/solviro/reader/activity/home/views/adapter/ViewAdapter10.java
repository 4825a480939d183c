/*
 * Builds a single sticky header row with a fixed title, an arrow showing whether the filter is
 * open, and a monthly-subscription area. isFilterOpen holds the open state and is shared by
 * binding and the title's click handler. A title tap flips the state, redraws the arrow and passes
 * the new value to OnOpenMonthlyClickListener.onFilterClick. setFilterOpen changes the state
 * without redrawing, so the arrow catches up at the next bind or tap.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;

/**
 * layout类型
 * 10： "筛选" stick header
 */
public class ViewAdapter10 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    OnOpenMonthlyClickListener openMonthlyClickListener;
    /**
     * Defaults to false, so the first bind draws the down arrow.
     */
    boolean isFilterOpen;

    public ViewAdapter10(Context context, OnOpenMonthlyClickListener openMonthlyClickListener) {
        this.context = context;
        this.openMonthlyClickListener = openMonthlyClickListener;
    }

    /**
     * Only requests a rebind; nothing in the header is taken from the shelf.
     */
    public void setData(BaseShelf baseShelf) {
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the arrow keeps its old direction until the row is rebound
     * or the title is tapped.
     */
    public void setFilterOpen(boolean filterOpen) {
        isFilterOpen = filterOpen;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this one row pinned while the rest of the list scrolls under
        // it.
        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
        return stickyLayoutHelper;
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header_monthly, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderHeader holder = (ViewHolderHeader) viewHolder;

        holder.titleView.setText("筛选"); // 标题
        // Redraws the arrow from the current shared state, so a rebind after setFilterOpen shows
        // the new direction.
        setArrowStatus(holder);
        holder.dividerView.setVisibility(View.GONE);
        // 开通包月
        holder.openMonthlyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openMonthlyClickListener != null) {
                    openMonthlyClickListener.onMonthlyClick();
                }
            }
        });
        // 筛选
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle comes first so the arrow and the callback both see the new value.
                // Example: false becomes true, the up arrow is drawn and onFilterClick(true) is
                // called.
                isFilterOpen = !isFilterOpen;
                setArrowStatus(holder);
                if (openMonthlyClickListener != null) {
                    openMonthlyClickListener.onFilterClick(isFilterOpen);
                }
            }
        });
    }

    /**
     * Picks the up arrow when the filter is open and the down arrow otherwise, then places it at
     * the title's right end.
     */
    public void setArrowStatus(ViewHolderHeader holder) {
        Drawable drawable;
        if (isFilterOpen) {
            drawable = ContextCompat.getDrawable(context, R.drawable.title_arrow_up);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.title_arrow_down);
        }
        // setCompoundDrawables draws only drawables whose bounds are set, so bounds come from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置显示范围
        holder.titleView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public int getItemCount() {
        // The sticky section always holds exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView titleView;
        View openMonthlyView, dividerView;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            openMonthlyView = itemView.findViewById(R.id.layout_open_monthly);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
        }
    }

    /**
     * Callbacks from the header: a monthly-area tap, a title tap carrying the new open state, and
     * a confirm callback that this adapter never calls.
     */
    public interface OnOpenMonthlyClickListener {
        // 点击开通包月
        void onMonthlyClick();

        // 点击筛选
        void onFilterClick(boolean isFilterOpen);

        void onFilterOkClick();
    }

}

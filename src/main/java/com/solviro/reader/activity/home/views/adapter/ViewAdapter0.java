/*
 * Renders the one-row header of a shelf section: the shelf title, a "more" entry and an optional
 * divider, stacked by a vlayout LinearLayoutHelper inside a DelegateAdapter. Every bound value
 * comes from the BaseShelf held in the adapter. setData swaps that shelf and rebinds the row. A
 * tap on the "more" area reports the shelf to the OnShelfViewClickListener.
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
import com.solviro.reader.util.StringUtil;

/**
 * layout类型
 * 0： header 标题,"更多"按钮，分隔线
 * 适用： 提供头部
 */
public class ViewAdapter0 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get a LayoutInflater when the header view is created.
     */
    private Context context;
    OnShelfViewClickListener mOnShelfViewClickListener;
    BaseShelf baseShelf;
    /**
     * Stays false when the three-argument constructor is used, so the divider is hidden by
     * default.
     */
    private boolean showDivider;

    public ViewAdapter0(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        mOnShelfViewClickListener = onShelfViewClickListener;
    }

    public ViewAdapter0(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener,
                        boolean showDivider) {
        this.context = context;
        this.baseShelf = baseShelf;
        mOnShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    /**
     * Binding reads fields of baseShelf without a null check, so a non-null shelf is expected
     * here. notifyDataSetChanged rebinds the single row with the new title and "more" state.
     */
    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the view the parent's layout
        // params and leaves attaching to the RecyclerView.
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderHeader holder = (ViewHolderHeader) viewHolder;

        holder.titleView.setText(baseShelf.shelfName); // 标题
        //更多按钮显示名称
        if (TextUtils.isEmpty(baseShelf.moreName)) {
            holder.moreView.setText("更多");
        } else {
            holder.moreView.setText(baseShelf.moreName);
        }
        //更多按钮显示状态
        if ((StringUtil.strNotNull(baseShelf.moreUrl) && TextUtils.isEmpty(baseShelf.recommendType))
                || !TextUtils.isEmpty(baseShelf.moreName)) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            // The listener reads the baseShelf field when the tap happens, so after setData a tap
            // reports the newer shelf.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnShelfViewClickListener != null) {
                        mOnShelfViewClickListener.onMoreViewClick(baseShelf);
                    }
                }
            });
        } else {
            //占着点地方！
            holder.moreLayout.setVisibility(View.INVISIBLE);
        }
        // The flag is fixed at construction, so the divider never changes between binds.
        holder.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        //layout_56 不显示头部
        holder.headerLayout.setVisibility("layout_56".equals(baseShelf.sLayoutId) ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one header row, whatever the shelf holds.
        return 1;
    }

    /**
     * Looks up the child views once per inflated header, so rebinding avoids findViewById calls.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView titleView, moreView;
        View moreLayout, dividerView;
        LinearLayout headerLayout;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            moreLayout = itemView.findViewById(R.id.layout_more);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_header);
        }
    }


}

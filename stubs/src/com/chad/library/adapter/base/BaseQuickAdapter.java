// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served for support libraries): a RecyclerView
// adapter over a data list that inflates one layout per row and hands each row to convert, with an
// optional header row, an empty view, a load-more footer and item/child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int TYPE_HEADER = 0x10000111;
    static final int TYPE_LOAD_MORE = 0x10000222;
    static final int TYPE_EMPTY = 0x10000555;

    private static final int LOAD_IDLE = 1;
    private static final int LOAD_RUNNING = 2;
    private static final int LOAD_FAILED = 3;
    private static final int LOAD_END = 4;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;

    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadStatus = LOAD_IDLE;

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Fills one row from its item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int old = mData.size();
        mData.addAll(newData);
        if (old == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderCount() + old, newData.size());
        }
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Shown in place of the rows while the data list is empty. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            // only here: once shown, the RecyclerView's own params (its holder) stay on the layout
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loadStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnabled != enable) {
            loadMoreEnabled = enable;
            loadStatus = LOAD_IDLE;
            notifyDataSetChanged();
        }
    }

    /** The page asked for has arrived; the footer asks again once it is scrolled to. */
    public void loadMoreComplete() {
        setLoadStatus(LOAD_IDLE);
    }

    /** No more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        setLoadStatus(LOAD_END);
    }

    /** The page failed: a tap on the footer asks again. */
    public void loadMoreFail() {
        setLoadStatus(LOAD_FAILED);
    }

    /** Rows were added to the list directly: shows them and arms the footer again. */
    public void notifyLoadMoreToLoading() {
        loadStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    private void setLoadStatus(int status) {
        loadStatus = status;
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getHeaderCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmpty() {
        return mData.isEmpty() && emptyLayout != null;
    }

    private boolean hasFooter() {
        return loadMoreListener != null && loadMoreEnabled && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        int body = showsEmpty() ? 1 : mData.size();
        return getHeaderCount() + body + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        int index = position - headers;
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return TYPE_LOAD_MORE;
    }

    /** The row type of a data position; one type unless a subclass keeps several layouts. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout of a row type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = (K) new BaseViewHolder(detach(headerLayout));
                break;
            case TYPE_EMPTY:
                holder = (K) new BaseViewHolder(detach(emptyLayout));
                break;
            case TYPE_LOAD_MORE:
                holder = (K) new BaseViewHolder(createFooter());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadStatus == LOAD_FAILED) {
                            setLoadStatus(LOAD_IDLE);
                        }
                    }
                });
                break;
            default:
                View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                final K row = (K) new BaseViewHolder(view);
                row.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = row.getAdapterPosition() - getHeaderCount();
                        if (itemClickListener != null && position >= 0) {
                            itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                        }
                    }
                });
                holder = row;
                break;
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_LOAD_MORE) {
            bindFooter(holder.itemView);
        } else if (viewType != TYPE_HEADER && viewType != TYPE_EMPTY) {
            convert(holder, mData.get(position - getHeaderCount()));
        }
    }

    void dispatchChildClick(BaseViewHolder holder, View child) {
        int position = holder.getAdapterPosition() - getHeaderCount();
        if (itemChildClickListener != null && position >= 0) {
            itemChildClickListener.onItemChildClick(this, child, position);
        }
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** A footer view for each holder: a running change animation keeps the old one a while. */
    private View createFooter() {
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(mContext);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(mContext);
        text.setPadding(pad, 0, 0, 0);
        footer.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
        footer.addView(text);
        return footer;
    }

    /** Shows the load state; reaching an idle footer asks the listener for the next page. */
    private void bindFooter(View footer) {
        if (loadStatus == LOAD_IDLE && loadMoreListener != null) {
            loadStatus = LOAD_RUNNING;
            footer.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        ViewGroup row = (ViewGroup) footer;
        row.getChildAt(0).setVisibility(loadStatus == LOAD_RUNNING ? View.VISIBLE : View.GONE);
        ((TextView) row.getChildAt(1)).setText(loadStatus == LOAD_FAILED ? "加载失败，点击重试" : loadStatus == LOAD_END ? "没有更多了" : "正在加载...");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean whole = type == TYPE_HEADER || type == TYPE_EMPTY || type == TYPE_LOAD_MORE;
                    return whole ? grid.getSpanCount() : rows.getSpanSize(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}

package com.solviro.reader.widget.srecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 能上拉加载更多的列表：滑到底时在末尾显示加载中的视图并通知监听者，
 * 加载完调用 loadMoreComplete；没有更多时 setNoMore(true)，末尾显示“没有更多了”。
 */
public class SRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private LoadingListener loadingListener;
    private int progressLayout;
    private boolean loading;
    private boolean noMore;
    private WrapAdapter wrapAdapter;

    public SRecyclerView(Context context) {
        this(context, null);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /** 加载更多时显示在末尾的布局 */
    public void setLoadingMoreProgressView(int layoutId) {
        this.progressLayout = layoutId;
    }

    public void loadMoreComplete() {
        loading = false;
        refreshFooter();
    }

    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
        refreshFooter();
    }

    private void refreshFooter() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loading || noMore || wrapAdapter == null) {
            return;
        }
        int last = lastVisiblePosition();
        if (last >= 0 && last >= wrapAdapter.getItemCount() - 2 && wrapAdapter.inner.getItemCount() > 0) {
            loading = true;
            refreshFooter();
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager layout = getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        }
        if (layout instanceof StaggeredGridLayoutManager) {
            int max = -1;
            for (int p : ((StaggeredGridLayoutManager) layout).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    public interface LoadingListener {
        void onLoadMore();

        /** 本列表没有下拉刷新，刷新由外层的下拉布局发起；需要时由页面自己实现 */
        default void onRefresh() {
        }
    }

    /** 在原适配器的项后面加一个末尾项 */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isFooter(int position) {
            return position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loading || noMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            FrameLayout footer = new FrameLayout(parent.getContext());
            if (progressLayout != 0) {
                LayoutInflater.from(parent.getContext()).inflate(progressLayout, footer);
            }
            TextView noMoreText = new TextView(parent.getContext());
            noMoreText.setText("没有更多了");
            noMoreText.setTextColor(0xff999999);
            noMoreText.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            noMoreText.setPadding(0, pad, 0, pad);
            footer.addView(noMoreText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            footer.setLayoutParams(lp);
            return new ViewHolder(footer) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isFooter(position)) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            ViewGroup footer = (ViewGroup) holder.itemView;
            // 最后一个子视图是“没有更多了”，其余是加载中的视图
            for (int i = 0; i < footer.getChildCount(); i++) {
                boolean isNoMoreText = i == footer.getChildCount() - 1;
                footer.getChildAt(i).setVisibility(isNoMoreText == noMore ? View.VISIBLE : View.GONE);
            }
        }
    }
}

/*
 * Wraps an existing RecyclerView adapter so that an optional header view sits at position 0 and an
 * optional footer view at the last position. WrapperAdapter adds one slot for each view present
 * and subtracts the header slot when it delegates positions to the base adapter. It forwards the
 * base adapter's change notices after adding the same offset. Header and footer holders come from
 * the caller's HeaderFooterHolderCreator using the stored views, and in grid or staggered-grid
 * layouts they span the full width. Setting or removing either view refreshes the whole wrapper.
 */
package com.solviro.reader.mvp.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerViewHeaderFooterHelper<T extends RecyclerView.ViewHolder> {
    /**
     * Built once in the constructor; the RecyclerView must be given getWrapperAdapter's result,
     * not the base adapter, for the header and footer to appear.
     */
    private RecyclerViewHeaderFooterHelper<T>.WrapperAdapter wrapperAdapter;
    /**
     * Either view may be null; presence is checked on every position lookup, so changing one
     * shifts every later position.
     */
    private View headerView;
    private View footerView;

    public RecyclerViewHeaderFooterHelper(RecyclerView.Adapter<T> baseAdapter, RecyclerViewHeaderFooterHelper.HeaderFooterHolderCreator<T> holderCreator) {
        this.wrapperAdapter = new WrapperAdapter(baseAdapter, holderCreator);
    }

    public void setHeader(View header) {
        // A null header is ignored, so removeHeader is the only way to clear it; a full refresh is
        // needed because every position moves by one.
        if (header == null) return;
        this.headerView = header;
        this.wrapperAdapter.notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        if (footer == null) return;
        this.footerView = footer;
        this.wrapperAdapter.notifyDataSetChanged();
    }

    public void removeFooter() {
        this.footerView = null;
        this.wrapperAdapter.notifyDataSetChanged();
    }

    public void removeHeader() {
        this.headerView = null;
        this.wrapperAdapter.notifyDataSetChanged();
    }

    public RecyclerViewHeaderFooterHelper<T>.WrapperAdapter getWrapperAdapter() {
        return this.wrapperAdapter;
    }

    /**
     * Wraps a header or footer view in a holder of the base adapter's holder type T, so both kinds
     * of row share one adapter type.
     */
    public interface HeaderFooterHolderCreator<T> {
        T generateHolder(View view);
    }

    public class WrapperAdapter extends RecyclerView.Adapter<T> {
        /**
         * onCreateViewHolder tests these values before delegating, so the base adapter's own view
         * types must avoid 1 and 2.
         */
        private static final int VIEW_TYPE_HEADER = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        private final RecyclerView.Adapter<T> baseAdapter;
        private final HeaderFooterHolderCreator<T> creator;

        private WrapperAdapter(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
            this.creator = creator;

            assert baseAdapter != null;

            this.baseAdapter = baseAdapter;
            this.baseAdapter.registerAdapterDataObserver(this.baseObserver);
        }

        /**
         * Field initializers run before the constructor body, so this observer already exists when
         * the constructor registers it.
         */
        private final RecyclerView.AdapterDataObserver baseObserver = new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                WrapperAdapter.this.notifyDataSetChanged();
            }

            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Base positions are shifted by the header slot; e.g. with a header, a base change
                // at 0 is reported at wrapper position 1.
                WrapperAdapter.this.notifyItemRangeChanged(positionStart + headerOffset(), itemCount);
            }

            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                WrapperAdapter.this.notifyItemRangeChanged(positionStart + headerOffset(), itemCount, payload);
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                WrapperAdapter.this.notifyItemRangeInserted(positionStart + headerOffset(), itemCount);
            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                WrapperAdapter.this.notifyItemRangeRemoved(positionStart + headerOffset(), itemCount);
            }

            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A single-item move is translated directly; multi-item moves fall back to a full
                // refresh.
                if (itemCount == 1) {
                    WrapperAdapter.this.notifyItemMoved(fromPosition + headerOffset(), toPosition + headerOffset());
                } else {
                    WrapperAdapter.this.notifyDataSetChanged();
                }
            }
        };

        private int headerOffset() {
            return RecyclerViewHeaderFooterHelper.this.headerView != null ? 1 : 0;
        }

        final boolean isHeader(int position) {
            return RecyclerViewHeaderFooterHelper.this.headerView != null && position == 0;
        }

        final boolean isFooter(int position) {
            // The footer index uses the wrapper count, which includes header and footer; 5 base
            // items with both views give a count of 7 and a footer at 6.
            return RecyclerViewHeaderFooterHelper.this.footerView != null && position == this.getItemCount() - 1;
        }

        public void onBindViewHolder(T holder, int position, List<Object> payloads) {
            if (!this.isHeader(position) && !this.isFooter(position)) {
                // Header and footer rows are not bound; other rows get the base position, one less
                // when a header is present.
                this.baseAdapter.onBindViewHolder(holder, RecyclerViewHeaderFooterHelper.this.headerView != null ? position - 1 : position, payloads);
            }
        }

        public int getItemViewType(int position) {
            if (this.isHeader(position)) {
                return VIEW_TYPE_HEADER;
            } else {
                // Non-header, non-footer positions map to base positions before asking the base
                // adapter for the type.
                return this.isFooter(position) ? VIEW_TYPE_FOOTER : this.baseAdapter.getItemViewType(RecyclerViewHeaderFooterHelper.this.headerView != null ? position - 1 : position);
            }
        }

        public void setHasStableIds(boolean hasStableIds) {
            this.baseAdapter.setHasStableIds(hasStableIds);
        }

        public long getItemId(int position) {
            // Header and footer rows report -1 as their id.
            return !this.isHeader(position) && !this.isFooter(position) ? this.baseAdapter.getItemId(RecyclerViewHeaderFooterHelper.this.headerView != null ? position - 1 : position) : -1L;
        }

        public void onViewRecycled(T holder) {
            this.baseAdapter.onViewRecycled(holder);
        }

        public boolean onFailedToRecycleView(T holder) {
            return this.baseAdapter.onFailedToRecycleView(holder);
        }

        public void onViewAttachedToWindow(T holder) {
            this.baseAdapter.onViewAttachedToWindow(holder);
            // The layout position decides whether this holder is a header or footer that must span
            // all staggered columns.
            this.handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }

        private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
            if (this.isHeader(position) || this.isFooter(position)) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (p != null) {
                        p.setFullSpan(true);
                    }
                }
            }
        }

        public void onViewDetachedFromWindow(T holder) {
            this.baseAdapter.onViewDetachedFromWindow(holder);
        }

        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers attach to the wrapper; the base adapter's change notices are forwarded with
            // wrapper positions.
            super.registerAdapterDataObserver(observer);
        }

        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            this.baseAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
            if (recyclerLayoutManager instanceof GridLayoutManager) {
                final GridLayoutManager layoutManager = (GridLayoutManager) recyclerLayoutManager;
                // Replaces any span lookup already on the GridLayoutManager; with a span count of
                // 3, header and footer take 3 spans and every other row takes 1.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int position) {
                        return !isHeader(position) && !isFooter(position) ? 1 : layoutManager.getSpanCount();
                    }
                });
            }

        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            this.baseAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        /**
         * Each header or footer holder is built from the same stored view instance.
         */
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER) {
                return this.creator.generateHolder(RecyclerViewHeaderFooterHelper.this.headerView);
            } else {
                if (viewType == VIEW_TYPE_FOOTER) {
                    return this.creator.generateHolder(RecyclerViewHeaderFooterHelper.this.footerView);
                } else {
                    return this.baseAdapter.onCreateViewHolder(parent, viewType);
                }
            }
        }

        public void onBindViewHolder(T holder, int position) {
            Log.e("flag", "--------------------绑定onBindViewHolder：" + position);
            if (!this.isHeader(position) && !this.isFooter(position)) {
                this.baseAdapter.onBindViewHolder(holder, RecyclerViewHeaderFooterHelper.this.headerView != null ? position - 1 : position);
            }
        }

        public int getItemCount() {
            // E.g. 10 base items with a header but no footer give a count of 11.
            int count = this.baseAdapter.getItemCount() + (RecyclerViewHeaderFooterHelper.this.headerView != null ? 1 : 0) + (RecyclerViewHeaderFooterHelper.this.footerView != null ? 1 : 0);
            Log.e("flag", "---------------------当前的WrapitemCount为：" + count + "-----原来的：" + this.baseAdapter.getItemCount());
            return count;
        }
    }
}

package android.support.v7.widget;

import android.content.Context;

/**
 * 书架网格：每行 spanCount 本书；与第一项类型不同的项（列表尾部的“添加书籍”等）独占一整行。
 * 放在这个包里是为了读取 LayoutManager 持有的 RecyclerView 的适配器。
 */
public class ShelfLayoutManager extends GridLayoutManager {

    public ShelfLayoutManager(Context context, final int spanCount) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
                if (adapter == null || position == 0 || position >= adapter.getItemCount()) {
                    return 1;
                }
                return adapter.getItemViewType(position) == adapter.getItemViewType(0) ? 1 : spanCount;
            }
        });
    }
}

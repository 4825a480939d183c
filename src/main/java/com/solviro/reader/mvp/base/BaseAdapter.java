/*
 * Generic RecyclerView adapter that holds a list of items, inflates one layout for every row and
 * hands each item to a subclass's bindData. refresh swaps in a whole new list, while addData
 * appends to the current one; both then redraw every row. When a row is attached at the last
 * position, the adapter posts a request to the shared FragmentPageModel to load another page with
 * the ADD operation, so setFragmentPageModel has to be called before the list can be scrolled to
 * its end.
 */
package com.solviro.reader.mvp.base;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;

import java.util.List;

/**
 * @describe adapter基类
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Kept by reference as passed to refresh; addData appends into this same list, so refresh must
     * first have set a list that accepts additions.
     */
    private List<T> listModel;
    FragmentPageModel fragmentPageModel;

    public FragmentPageModel getFragmentPageModel() {
        return fragmentPageModel;
    }

    public void setFragmentPageModel(FragmentPageModel fragmentPageModel) {
        this.fragmentPageModel = fragmentPageModel;
    }

    public void refresh(List<T> listModel) {
        this.listModel = listModel;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        listModel.addAll(list);
        Log.e("flag", "------------------addData后的数据个数为：" + listModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the one layout from getLayoutId, since getItemViewType keeps the default
        // type.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Skips binding when no list is set or the position is past its end, leaving that row
        // unbound.
        if (listModel != null && position < listModel.size()) {
            Log.e("flag", "------------------------整体个数为：" + listModel.size() + "-----当前position为:" + position);
            bindData(holder, listModel.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return listModel != null ? listModel.size() : 0;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns -1 for a holder with no position; then -1 + 1 >= count holds
        // only when the count is 0.
        tryToLoadMore(holder.getAdapterPosition(), getItemCount());
    }

    private void tryToLoadMore(int position, int totalCount) {
        Log.e("flag", "--------tryToLoadMore------position:" + position + "----totalCount:" + totalCount);
        //item到达合适个数后获取更多
        if (position + 1 >= totalCount) {
            // The load request runs as a later message on the current thread's looper, after this
            // attach callback returns. With 20 items, attaching position 19 gives 19 + 1 >= 20 and
            // triggers it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fragmentPageModel.tryToLoadData(false, ModelObserver.Operate.ADD);
                }
            });
        }
    }

    public abstract int getLayoutId();

    protected abstract void bindData(BaseViewHolder holder, T model);

}

/*
 * Shows up to four category tiles in a two-column grid, each a cover image that opens a category
 * recommendation screen. Entries are parsed from the shelf's JSON array into TypeRecommend objects
 * once in the constructor and again on each setData, which clears the list first. Each holder
 * loads its tile image and attaches a click handler that reads the entry for its position when the
 * tile is tapped.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.type.TypeRecommendActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.mvp.entry.TypeRecommend;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter44 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<TypeRecommend> typeRecommends;
    private OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter44(BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, Context context) {
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.context = context;
        typeRecommends = new ArrayList<>();
        formateData(baseShelf);
    }

    /**
     * Appends one entry per array element and reads each field with optString, so a missing key
     * gives a default string instead of an exception. It does not clear the list first, which is
     * why setData clears it before calling this.
     */
    private void formateData(BaseShelf baseShelf) {
        for (int i = 0; i < baseShelf.list.length(); i++) {
            TypeRecommend typeRecommend = new TypeRecommend();
            typeRecommend.setImageUrl(baseShelf.list.optJSONObject(i).optString("imageUrl"));
            typeRecommend.setContent(baseShelf.list.optJSONObject(i).optString("content"));
            typeRecommend.setSort(baseShelf.list.optJSONObject(i).optString("sort"));
            typeRecommend.setBookName(baseShelf.list.optJSONObject(i).optString("bookName"));
            typeRecommends.add(typeRecommend);
        }
    }

    public void setData(BaseShelf baseShelf) {
        typeRecommends.clear();
        formateData(baseShelf);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns; with at most four items this lays out as two rows of two.
        return new GridLayoutHelper(2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the tile with the parent for layout params but without attaching it, since
        // RecyclerView attaches it itself.
        return new ViewHolder44(LayoutInflater.from(context).inflate(R.layout.layout_44, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder44 viewHolder = (ViewHolder44) holder;
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // At most four cells, and never more than were parsed, since binding calls get(position).
        return Math.min(4, typeRecommends.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for the single tile layout.
        return 44;
    }

    public class ViewHolder44 extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bottom_sort)
        ImageView iv_bottom_sort;

        public ViewHolder44(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindData(final int position) {
            ImageLoader.getInstance().displayImage(typeRecommends.get(position).getImageUrl(), iv_bottom_sort, ImageLoaderOptUtils.getBookCoverOpt());
            // The entry is looked up by position at click time, so a setData between binding and
            // tapping makes the tap use the new list.
            iv_bottom_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(context, TypeRecommendActivity.class);
                    // The extras carry the entry's content under the "page" key and its bookName
                    // under the "sort" key.
                    mIntent.putExtra("page", typeRecommends.get(position).getContent());
                    mIntent.putExtra("sort", typeRecommends.get(position).getBookName());
                    context.startActivity(mIntent);
                }
            });
        }
    }
}

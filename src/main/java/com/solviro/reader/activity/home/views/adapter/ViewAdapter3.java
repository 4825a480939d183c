/*
 * Shows a shelf's books as a grid of cover tiles inside a vlayout DelegateAdapter, with optional
 * limited-free and discount badges on each tile. The constructor parses the books from the shelf
 * with BookUtils, and setData refills the same list and notifies the RecyclerView.
 * onCreateLayoutHelper picks the column count and side margins from the site type and the item
 * count at that moment. Each tile stores its Book as the view tag when bound, and the click
 * listener attached at creation passes that Book on.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter3 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf baseShelf;
    /**
     * setData clears and refills this instance, so the constructor's parse must have produced a
     * non-null, modifiable list.
     */
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter3(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf shelf) {
        baseShelf = shelf;
        // Clearing first means a shelf that parses to null leaves an empty grid.
        bookList.clear();
        List<Book> beans = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (beans != null) {
            bookList.addAll(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int spanCount;
        int leftMargin;
        int rightMargin;
        // RUO_CHU with more than 4 books uses 3 columns and negative side margins; every other
        // case uses 4 columns with 18dp left and 6dp right. Example: RUO_CHU with 6 books gives 3
        // columns, and with 4 books it falls through to 4 columns.
        switch (Constants.SITE_TYPE) {
            case RUO_CHU:
                // The count is read when the helper is built, so the choice reflects bookList as
                // it is at that moment.
                if (getItemCount() > 4) {
                    spanCount = 3;
                    leftMargin = -5;
                    rightMargin = -10;
                    break;
                }
                // four or fewer books: fall through to the default grid
            default:
                spanCount = 4;
                leftMargin = 18;
                rightMargin = 6;
        }
        GridLayoutHelper layoutHelper = new GridLayoutHelper(spanCount);
        // The margin values above are in dp and are converted to pixels here.
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, leftMargin));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, rightMargin));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile uses one layout, so viewType is not consulted.
        final View view = LayoutInflater.from(context).inflate(R.layout.home_list_book_item_h_s, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null)
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag set below lets the click listener from onCreateViewHolder report this book.
        Book bean = bookList.get(position);
        if (bean == null) return;
        ViewHolder1 viewHolder = (ViewHolder1) holder;
        viewHolder.itemView.setTag(bean);
        viewHolder.bookName.setText(bean.bookName == null ? "" : bean.bookName);
        // findViewById returns null when the layout has no such view, so the badges are toggled
        // only where they exist.
        if (viewHolder.limitFreeIcon != null) {
            viewHolder.limitFreeIcon.setVisibility(bean.xianMian ? View.VISIBLE : View.GONE);
        }
        if (viewHolder.limitDiscountIcon != null) {
            viewHolder.limitDiscountIcon.setVisibility(bean.daZhe ? View.VISIBLE : View.GONE);
        }
        ImageLoader.getInstance().displayImage(bean.iconUrlSmall, viewHolder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for all tiles, matching the single layout inflated above.
        return 4;
    }

    /**
     * Holder for a cover tile; the badge fields stay null when the layout lacks those ids.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView bookName;
        ImageView limitFreeIcon;
        ImageView limitDiscountIcon;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            limitFreeIcon = (ImageView) itemView.findViewById(R.id.limit_free);
            limitDiscountIcon = (ImageView) itemView.findViewById(R.id.limit_discount);
        }
    }
}

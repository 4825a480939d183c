/*
 * Shows one shelf's books as a vertical list inside a vlayout DelegateAdapter. The first book gets
 * a full card with cover, author, intro and category, later books get a compact category-and-title
 * row, and an optional last row is a footer that fires a "more" callback. The constructor parses
 * bookList from the shelf with BookUtils, and setData refills it in place and notifies the
 * RecyclerView. getItemCount decides whether the footer exists, getItemViewType maps positions to
 * types 2, 3 and 40, onCreateViewHolder inflates the matching layout and wires clicks, and
 * onBindViewHolder fills views and stores each Book as the row's tag, which the click listeners
 * read.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter2 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf baseShelf;
    /**
     * setData clears and refills this same instance instead of replacing it, so the constructor's
     * parse must have returned a non-null list that supports clear and addAll.
     */
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter2(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf shelf) {
        baseShelf = shelf;
        // The list is cleared before parsing, so if the new shelf parses to null the adapter shows
        // no books rather than keeping the old ones.
        bookList.clear();
        List<Book> beans = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (beans != null) {
            bookList.addAll(beans);
        }
        // A full refresh is used because both the book count and whether a footer row exists can
        // change with the new shelf.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(0);
        // The 5dp bottom margin is converted to pixels for the current screen density.
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the first-book card and type 3 the compact row; any other type, in practice
        // 40, becomes the footer.
        if (viewType == 2) {
            // The view is final so the click listener can read its tag later; the tag is replaced
            // on each bind, so a recycled row reports the book it currently shows.
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null)
                        onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            });
            return new ViewHolder1(view);
        } else  if (viewType == 3){
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_with_sort_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null)
                        onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            });
            return new ViewHolder2(view);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                        // The footer always reports index 0 to the listener.
                        onShelfViewClickListener.onRecommendMoreClick(0);
                    }
                }
            });
            return new FooterViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The card is used only when there is at least one book; with an empty list position 0
        // equals size and becomes the footer. Example: 5 books plus a footer gives 6 rows, where
        // position 0 maps to 2, positions 1 to 4 map to 3 and position 5 maps to 40.
        if (position == 0 && !bookList.isEmpty()) {
            return 2;
        } else if (position == bookList.size()) {
            return 40;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            // Only card and compact holders read bookList; the footer holder matches neither
            // branch, so its out-of-range position is never used as an index.
            Book bean = bookList.get(position);
            if (bean == null) return;
            ViewHolder1 viewHolder1 = (ViewHolder1) holder;

            // The tag must be set here because the click listener created in onCreateViewHolder
            // reads the Book from it.
            viewHolder1.itemView.setTag(bean);
            viewHolder1.bookName.setText(bean.bookName == null ? "" : bean.bookName);
            viewHolder1.author.setText("" + bean.authorName);
            viewHolder1.introduce.setText(bean.content == null ? "" : bean.content);
            viewHolder1.sort.setText(bean.sort == null ? "" : bean.sort);
            // The finished and serial tags are looked up only for this site type, so this guard
            // must match the one in ViewHolder1, or the fields would be null here.
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                viewHolder1.finishedTag.setVisibility(bean.finished ? View.VISIBLE : View.GONE);
                viewHolder1.serialTag.setVisibility(bean.finished ? View.GONE : View.VISIBLE);
            }
            // The cover loads asynchronously through Universal Image Loader with the shared
            // book-cover options.
            ImageLoader.getInstance().displayImage(bean.iconUrlSmall, viewHolder1.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (holder instanceof ViewHolder2) {
            Book bean = bookList.get(position);
            if (bean == null) return;
            ViewHolder2 viewHolder2 = (ViewHolder2) holder;
            viewHolder2.itemView.setTag(bean);
            viewHolder2.sort.setText(bean.sort == null ? "" : bean.sort);
            viewHolder2.bookName.setText(bean.bookName == null ? "" : bean.bookName);
        }
    }

    @Override
    public int getItemCount() {
        if (bookList == null) return 0;
        // The footer is left out only when a shelf is present and its recommendType is empty; a
        // null shelf or a non-empty recommendType adds one row, so 4 books with recommendType set
        // give 5 rows.
        if (baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType))
            return bookList.size();
        else
            return bookList.size() + 1;
    }

    /**
     * Holder for the first-book card, with views looked up once per inflated row.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView bookName;
        TextView author;
        TextView introduce;
        TextView sort;
        TextView finishedTag;
        TextView serialTag;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            author = (TextView) itemView.findViewById(R.id.author);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            sort = (TextView) itemView.findViewById(R.id.sort);
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                finishedTag = (TextView) itemView.findViewById(R.id.tv_finish);
                serialTag = (TextView) itemView.findViewById(R.id.tv_serial);
            }
        }
    }

    /**
     * Holder for the compact rows that show only category and title.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView sort;
        TextView bookName;

        public ViewHolder2(View itemView) {
            super(itemView);
            sort = (TextView) itemView.findViewById(R.id.sort);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
        }
    }

    /**
     * The footer holds no views of its own; its click handling is attached when it is created.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

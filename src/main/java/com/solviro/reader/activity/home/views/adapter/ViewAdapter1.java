/*
 * Shows the books of one shelf as stacked rows, optionally followed by a footer row. BookUtils
 * parses the books from the BaseShelf, both in the constructor and again in setData. getItemCount
 * decides from recommendType whether the footer exists. getItemViewType marks the position just
 * past the last book as type 40, and onCreateViewHolder inflates either a book row or the footer
 * from that type. Each book row stores its Book as the view tag, so the click listener attached at
 * creation reports whichever book was bound last.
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
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * layout类型
 * 1： 书籍列表，可带"更多推荐"尾部
 */
public class ViewAdapter1 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;
    private BaseShelf baseShelf;
    /**
     * Filled by the constructor, then refilled in place by setData, which keeps the same list
     * instance.
     */
    private List<Book> bookList;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Puts a gap of 1 between consecutive rows of this section.
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    public ViewAdapter1(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        // Clearing and refilling keeps the list object the adapter already uses rather than
        // swapping in a new one.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        // A null parse result leaves the list empty, so only the footer can remain.
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a book row; every other type falls through to the footer branch.
        if (viewType == 1) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                        // The tag is read when the tap happens; onBindViewHolder sets it, so a
                        // recycled row reports its current book.
                        onShelfViewClickListener.onBookViewItemClick((Book) itemView.getTag());
                    }
                }
            });

            RecyclerView.ViewHolder holder = new ViewHolder1(itemView);
            return holder;
        }
        //类型为40  则返回40的viewHolder
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    // The footer carries no book; it reports onRecommendMoreClick with the
                    // argument 1.
                    onShelfViewClickListener.onRecommendMoreClick(1);
                }
            }
        });
        RecyclerView.ViewHolder holder = new FooterViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 3 books, positions 0–2 are type 1 and position 3 is type 40. Position 3
        // exists only when getItemCount returned 4.
        if (position != bookList.size())
            return 1;

        return 40;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder1) {
            // Only book rows reach this point, and their positions are always below
            // bookList.size().
            Book book = bookList.get(position);
            // A null entry in the list skips binding entirely for that row.
            if (book == null) {
                return;
            }
            final ViewHolder1 holder = (ViewHolder1) viewHolder;
            holder.itemView.setTag(book);
            holder.nameView.setText(book.bookName);
            // Concatenating with an empty string yields a String from authorName whatever its
            // declared type.
            holder.authorView.setText("" + book.authorName);
            holder.introView.setText(book.content);
            holder.sortView.setText(book.sort);
            // These two views are only looked up for this site type, so they are touched only
            // then.
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                holder.finishView.setVisibility(book.finished ? View.VISIBLE : View.GONE);
                holder.serialView.setVisibility(!book.finished ? View.VISIBLE : View.GONE);
            }
            //封面
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        // Guards the case where the constructor's parse returned null.
        if (bookList == null) {
            return 0;
        }
        // No footer when a shelf is present and recommendType is empty. Example: 5 books with
        // empty recommendType gives 5 rows; with recommendType "x", or with a null shelf, it gives
        // 6.
        if ((baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType))) {
            return bookList.size();
        }
        return bookList.size() + 1;
    }

    /**
     * Holds the book row's child views. The finish and serial views are looked up only for the
     * RUO_CHU site type and are null otherwise.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView, authorView, introView, sortView;
        View dividerView;
        TextView finishView, serialView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.sort);
            dividerView = itemView.findViewById(R.id.layout_divider);
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                finishView = (TextView) itemView.findViewById(R.id.tv_finish);
                serialView = (TextView) itemView.findViewById(R.id.tv_serial);
            }
        }
    }

    /**
     * The footer binds nothing; its only behaviour is the click listener attached in
     * onCreateViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}

/*
 * Shows a fixed three-row shelf section in a vlayout list: row 0 presents one book in a wide
 * single-item layout, and rows 1 and 2 each present two books side by side. Books come from
 * BaseShelf data parsed by BookUtils, in the constructor and again in setData, which refills the
 * same list and asks for a full rebind. onBindViewHolder maps each row to list indices and stores
 * the bound Book as a view tag. The click listeners read that tag back and pass it to the
 * OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter41 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Package-visible so the click listener classes can reach it; it may be null, which the row-0
     * click handler checks for.
     */
    OnShelfViewClickListener onShelfViewClickListener;
    private List<Book> bookList;

    public ViewAdapter41(BaseShelf shelfData, OnShelfViewClickListener onShelfViewClickListener, Context context) {
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.context = context;
        bookList = BookUtils.ParseBookListFromJsonArray(shelfData);
    }

    /**
     * The list is cleared before parsing, so if parsing yields null the section has no books and
     * every row returns early in onBindViewHolder.
     */
    public void setData(BaseShelf shelfData) {
        bookList.clear();
        List<Book> newDataList = BookUtils.ParseBookListFromJsonArray(shelfData);
        if (newDataList != null) {
            bookList.addAll(newDataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        // getItemViewType gives row 0 the value 1; any other type gets the two-column holder.
        if (viewType == 1) {
            final View itemRootView = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
            myViewHolder = new ViewHolder1(itemRootView);
            // The tag is read at click time, so the click reports the book most recently stored on
            // this row by a bind.
            itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                        onShelfViewClickListener.onBookViewItemClick((Book) itemRootView.getTag());
                    }
                }
            });
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_41, parent, false);
            myViewHolder = new ViewHolder41(view);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Row 0 takes book 0, and any row n above 0 takes books 2n-1 and 2n. Row 1 shows books 1
        // and 2 and row 2 shows books 3 and 4, so the three rows cover five books.
        int dataPosition = position == 0 ? (position) : (position * 2 - 1);
        // Bounds-checked: a missing left-hand book is treated as null.
        Book bookInfo1 = dataPosition < bookList.size() ? bookList.get(dataPosition) : null;
        // With no left-hand book the method returns without touching the holder's views.
        if (bookInfo1 == null) {
            return;
        }
        if (position == 0) {
            // The casts depend on getItemViewType giving position 0 its own type, so row 0 holds a
            // ViewHolder1.
            ViewHolder1 holder1 = (ViewHolder1) viewHolder;
            holder1.itemView.setTag(bookInfo1);
            holder1.bookName.setText(bookInfo1.bookName);
            holder1.bookAuthor.setText("" + bookInfo1.authorName);
            holder1.introduce.setText(bookInfo1.content);
            holder1.sort.setText(bookInfo1.sort);
            // Exactly one of the two status labels is shown, chosen by the finished flag.
            holder1.tvFinish.setVisibility(bookInfo1.finished ? View.VISIBLE : View.GONE);
            holder1.tvSerial.setVisibility(bookInfo1.finished ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().displayImage(bookInfo1.iconUrlSmall, holder1.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            ViewHolder41 holder41 = (ViewHolder41) viewHolder;
            Book bookInfo2 = null;
            // The right-hand book is bounds-checked; if it is missing, only the left column is
            // bound and the right column is hidden.
            if (position * 2 < bookList.size()) {
                bookInfo2 = bookList.get(position * 2);
            }
            // INVISIBLE rather than GONE keeps the empty right column's space in the layout.
            holder41.ll_bookItem[1].setVisibility(bookInfo2 == null ? View.INVISIBLE : View.VISIBLE);
            // The loop runs once when there is no right-hand book, so bookInfo2 is never read
            // while null.
            for (int i = 0; i < (bookInfo2 == null ? 1 : 2); i++) {
                // The column click listener hands the tag set here to the shelf listener.
                holder41.ll_bookItem[i].setTag(i == 0 ? bookInfo1 : bookInfo2);
                holder41.book_name[i].setText(i == 0 ? bookInfo1.bookName : bookInfo2.bookName);
                holder41.sort[i].setText(i == 0 ? bookInfo1.sort : bookInfo2.sort);
                holder41.tv_introduce[i].setText(i == 0 ? bookInfo1.content : bookInfo2.content);
                holder41.author[i].setText(i == 0 ? bookInfo1.authorName : bookInfo2.authorName);
                ImageLoader.getInstance().displayImage(i == 0 ? bookInfo1.iconUrlSmall : bookInfo2.iconUrlSmall, holder41.book_img[i], ImageLoaderOptUtils.getBookCoverOpt());
            }
            Log.e("flag", "-------------41" + "-position" + position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three rows. With fewer than five books, the missing slots are
        // handled by the bounds checks in onBindViewHolder.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets type 1 and every other row gets type 41, matching the branch in
        // onCreateViewHolder.
        return position == 0 ? 1 : 41;
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.book_img)
        ImageView imageView;
        @BindView(R.id.book_name)
        TextView bookName;
        @BindView(R.id.author)
        TextView bookAuthor;
        @BindView(R.id.sort)
        TextView sort;
        @BindView(R.id.introduce)
        TextView introduce;
        @BindView(R.id.layout_divider)
        View divider;
        @BindView(R.id.tv_serial)
        TextView tvSerial;
        @BindView(R.id.tv_finish)
        TextView tvFinish;

        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolder41 extends RecyclerView.ViewHolder {
        // enclosing adapter, reached by the click listener classes
        final ViewAdapter41 adapter = ViewAdapter41.this;
        //41 bookinfo
        @BindViews({R.id.book_name, R.id.book_name_right})
        TextView[] book_name = new TextView[2];
        @BindViews({R.id.sort, R.id.sort_right})
        TextView[] sort = new TextView[2];
        @BindViews({R.id.number, R.id.number_right})
        TextView[] number = new TextView[2];
        @BindViews({R.id.tv_introduce, R.id.tv_introduce_right})
        TextView[] tv_introduce = new TextView[2];
        @BindViews({R.id.author, R.id.author_right})
        TextView[] author = new TextView[2];
        @BindViews({R.id.book_img, R.id.book_img_right})
        ImageView[] book_img = new ImageView[2];
        @BindViews({R.id.ll_left, R.id.ll_right})
        LinearLayout[] ll_bookItem = new LinearLayout[2];

        public ViewHolder41(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener();
        }

        private void initListener() {
            // Each column gets its own listener; ii captures the loop index, so each listener
            // reads its own column's tag.
            for (int i = 0; i < 2; i++) {
                final int ii = i;
                ll_bookItem[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShelfViewClickListener.onBookViewItemClick((Book) ll_bookItem[ii].getTag());
                    }
                });
            }
        }
    }

}

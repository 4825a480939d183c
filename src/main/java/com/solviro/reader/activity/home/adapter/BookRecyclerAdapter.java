/*
 * Feeds a RecyclerView with Book rows that all use the item layout id passed to the constructor.
 * Books are appended through addAllBook, which reports the inserted range. onBindViewHolder fills
 * a row's title, cover and badges and stores the Book in the row view's tag. onClick is registered
 * on each row when it is created; it reads that tag back and hands the view and Book to the
 * OnBookClickListener set through setOnBookClickListener, and drops clicks made while no listener
 * is set.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final static String TAG = "BookRecyclerAdapter";
    /**
     * Held only by addAllBook; the other methods read books without taking it.
     */
    private final Object lock = new Object();
    private Context mContext;
    /**
     * TYPE_ITEM and TYPE_ITEM_TOP share the value 3, and getItemViewType returns TYPE_ITEM for
     * every position, so onCreateViewHolder always takes the book branch.
     */
    private static final int TYPE_HEADER = 0x000001;
    private static final int TYPE_ITEM = 0x000003;
    private static final int TYPE_ITEM_TOP = 0x000003;
    private OnBookClickListener mOnItemClickListener = null;
    List<Book> books = new ArrayList<>();
    private List<View> footViewList = new ArrayList<>();

    private int itemResId;

    public BookRecyclerAdapter(Context context, int itemId) {
        this.mContext = context;
        itemResId = itemId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        //tag为正文类型的时候
        if (viewType == TYPE_ITEM) {
            // Inflated against the parent without attaching, so the layout's own layout params
            // apply, and the adapter becomes the row's click listener.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
            view.setOnClickListener(this);
            BookViewHolder holder = new BookViewHolder(view);
            viewHolder = holder;
        } else if (viewType == TYPE_HEADER) {//Tag为Footer的时候
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view, parent, false);
            FooterViewHolder footHolder = new FooterViewHolder(view);
            viewHolder = footHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {

        } else if (holder instanceof BookViewHolder) {
            BookViewHolder firstHolder = (BookViewHolder) holder;
            Book book = getItem(position);
            setView(firstHolder, book);
            // onClick casts this tag to Book, so it has to be reset on every bind or a recycled
            // row would report the book it showed before.
            holder.itemView.setTag(book);
        }
    }

    public Book getItem(int position) {
        // Throws for a position outside books.
        return books.get(position);
    }

    /**
     * The layout must contain book_img and book_name, since those two are used without a null
     * check; the badge views are optional.
     */
    protected void setView(BookViewHolder firstHolder, Book book) {
        // With images off the badges are left as the recycled cell had them.
        firstHolder.bookName.setText(book.bookName);
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, firstHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            // Badges are shown or hidden on every bind to match the current book.
            if (firstHolder.limitFree != null) {
                firstHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
            }
            if (firstHolder.daZhe != null) {
                firstHolder.daZhe.setVisibility(book.daZhe ? View.VISIBLE : View.GONE);
            }
        } else {
            firstHolder.imageView.setImageResource(R.drawable.default_cover);
        }
    }

    /**
     * Adds all books at the end of the adapter.
     *
     * @param books the books to add at the end of the adapter.
     * @return true if the request item is correctly added, false otherwise.
     */
    public boolean addAllBook(List<Book> books) {
        synchronized (lock) {
            int position = this.books.size();
            // addAll returns false for an empty list, so nothing is reported; e.g. with 10 books,
            // adding 5 reports 5 items inserted from position 10.
            if (this.books.addAll(books)) {
                notifyItemRangeInserted(position, books.size());
                return true;
            }
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the books plus the entries of footViewList.
        return null == books ? 0 : books.size() + footViewList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the Book stored by onBindViewHolder.
            mOnItemClickListener.onClick(v, (Book) v.getTag());
        }

    }

    /**
     * Holds a row inflated from infinite_footer_view; its constructor does not assign
     * footerTextView.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        // 各控件的引用
        public TextView footerTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up every child view an item layout might have; ids missing from itemResId's layout
     * stay null.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        // 各控件的引用
        public ImageView imageView; //图片
        public TextView bookName; //书名
        public TextView introduce; //简介
        public TextView bookAuthor; //作者
        public TextView updateTime; //最新更新时间时间
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;
        public TextView progressText;// 文章进度
        public ImageView limitFree;
        public ImageView daZhe; //打折

        public BookViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            bookAuthor = (TextView) itemView.findViewById(R.id.author);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
            titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
            titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
            rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
            notifyNum = (TextView) itemView.findViewById(R.id.notify_num);//通知信息
            delText = (ImageView) itemView.findViewById(R.id.del_text);
            progressText = (TextView) itemView.findViewById(R.id.progress_number);
            limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
            daZhe = (ImageView) itemView.findViewById(R.id.limit_discount);
        }

    }

    public interface OnBookClickListener {
        void onClick(View view, Book book);
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}

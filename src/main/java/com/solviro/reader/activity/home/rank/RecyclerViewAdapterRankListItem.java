/*
 * Adapts a list of books to a grid. Item positions run as: an optional header at 0, then one item
 * per book, then an optional footer last. The list instance is shared with the caller, so changes
 * to it show after notifyDataSetChanged. A single onClick routes each tap by view id: the footer
 * root id goes to the footer listener, and any other view goes to the book listener with the Book
 * stored as its tag during binding.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapterRankListItem extends RecyclerView.Adapter
        implements View.OnClickListener {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;

    private List<Book> bookList;
    private BaseShelf shelf;
    private OnBookClickListener onBookClickListener;
    private OnFooterClickListener onFooterClickListener;
    private Context context;
    private LayoutInflater inflater;
    private View headerView;
    private View footerView;

    public RecyclerViewAdapterRankListItem(Context context, List<Book> bookList) {
        this.context = context;
        this.bookList = bookList;
        inflater = LayoutInflater.from(context);
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * For example, with no header and six books, positions 0 to 5 are items and 6 is the footer.
     * With a header, position 0 is the header, 1 to 6 are items and 7 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if ((headerView == null && position < bookList.size()) ||
                (headerView != null && position <= bookList.size())) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        } else if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.list_item_rank_item, parent, false);
            view.setOnClickListener(this);
            return new BookViewHolderRank(view);
        } else {
            // Uses the footer view given by the caller when there is one, and otherwise inflates
            // the default footer layout.
            if (footerView != null) {
                footerView.setOnClickListener(this);
                return new BookViewHolderRankFooter(footerView);
            } else {
                View view = inflater.inflate(R.layout.list_item_rank_footer, parent, false);
                view.setOnClickListener(this);
                return new BookViewHolderRankFooter(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookViewHolderRank) {
            BookViewHolderRank viewHolder = (BookViewHolderRank) holder;
            // Removes the header offset from position when a header is set.
            Book book = bookList.get(headerView != null ? position - 1 : position);
            // onClick reads this tag to pass the tapped Book to the listener.
            holder.itemView.setTag(book);
            if (viewHolder.textView_bookName != null) {
                viewHolder.textView_bookName.setText(book.bookName);
            }
            if (viewHolder.imageView_image != null) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, viewHolder.imageView_image, ImageLoaderOptUtils.getBookCoverOpt());
            }
        } else if (holder instanceof BookViewHolderRankFooter) {
            BookViewHolderRankFooter holderRankFooter = (BookViewHolderRankFooter) holder;
        }
    }

    @Override
    public int getItemCount() {
        int footerSize = footerView != null ? 1 : 0;
        int headerSize = headerView != null ? 1 : 0;
        // A null list gives zero items, even when a header or footer is set.
        return bookList == null ? 0 : (bookList.size() + footerSize + headerSize);
    }

    static class BookViewHolderRank extends RecyclerView.ViewHolder {
        public ImageView imageView_image;
        public TextView textView_bookName;

        public BookViewHolderRank(View itemView) {
            super(itemView);
            imageView_image = (ImageView) itemView.findViewById(R.id.imageView_rank_list_book_img);
            textView_bookName = (TextView) itemView.findViewById(R.id.textView_rank_list_book_name);
        }
    }

    static class BookViewHolderRankFooter extends RecyclerView.ViewHolder {
        public TextView textView_more;

        public BookViewHolderRankFooter(View itemView) {
            super(itemView);
            textView_more = (TextView) itemView.findViewById(R.id.textView_rank_list_footer_more);
        }
    }

    @Override
    public void onClick(View v) {
        // The footer is recognised only when its root view has the id layout_rank_list_footer. Any
        // other footer is treated as a book tap with a null tag.
        switch (v.getId()) {
            case R.id.layout_rank_list_footer:
                if (onFooterClickListener != null) {
                    onFooterClickListener.onFooterClick();
                }
                break;
            default:
                if (onBookClickListener != null) {
                    onBookClickListener.onBookClick(v, (Book) v.getTag());
                }
                break;
        }
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public interface OnBookClickListener {
        void onBookClick(View clickView, Book book);
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }

}

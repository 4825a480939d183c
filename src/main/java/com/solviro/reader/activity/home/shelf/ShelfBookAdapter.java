package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.ImageLoaderOptUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 书架适配器：推荐书在前，书架书（含本地书）在后，最后是一个底部占位；网格和列表两种样式，
 * 编辑模式下可选中，拖动换位后保存书架位置
 */
public class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_ITEM_LIST = 4;

    private final Context mContext;
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private final Object lock = new Object();
    private boolean isGridView = true;
    private boolean isEditMode;
    private boolean hasFooter;
    private OnBookClickListener mOnItemClickListener;
    private onBookLongClickListener mOnItemLongClickListener;
    private OnStartDragListener mDragStartListener;
    private final List<Book> recommendBooks = new ArrayList<>();
    private final List<Book> shelfBooks = new ArrayList<>();

    public ShelfBookAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnBookClickListener {
        void onBookClick(View v, Book book, int position);
    }

    public interface onBookLongClickListener {
        void onBookLongClick(View v, Book book, int position);
    }

    public interface OnStartDragListener {
        void onStartDrag(View v);
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnBookLongClickListener(onBookLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnStartDragListener(OnStartDragListener listener) {
        mDragStartListener = listener;
    }

    public void setIsGridView(boolean isGridView) {
        this.isGridView = isGridView;
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode clears every check mark; the caller redraws the list.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (!isEditMode) {
            for (Book book : shelfBooks) {
                book.setChecked(false);
            }
        }
    }

    public void savePosition(final int bookId, final long positionInShelf) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookService.updateBookPositionInShelf(bookId, positionInShelf);
            }
        });
    }

    private boolean isLocal(Book book) {
        return book.getBookType() == EnumBookType.LOCAL.getValue();
    }

    public List<Book> getSelectedBooks() {
        List<Book> selected = new ArrayList<>();
        for (Book book : shelfBooks) {
            if (book.isChecked()) {
                selected.add(book);
            }
        }
        return selected;
    }

    public List<Integer> getSelectedBookIds() {
        List<Integer> ids = new ArrayList<>();
        for (Book book : getSelectedBooks()) {
            if (!isLocal(book)) {
                ids.add(book.getBookId());
            }
        }
        return ids;
    }

    public List<String> getSelectedLocalBookUrls() {
        List<String> urls = new ArrayList<>();
        for (Book book : getSelectedBooks()) {
            if (isLocal(book)) {
                urls.add(book.getBookUrl());
            }
        }
        return urls;
    }

    public int getRecommmdBookSize() {
        return recommendBooks.size();
    }

    /**
     * Positions list the recommended books first, then the shelf books.
     */
    public Book getItem(int position) {
        return position < recommendBooks.size() ? recommendBooks.get(position)
                : shelfBooks.get(position - recommendBooks.size());
    }

    public void addFooter() {
        if (!hasFooter) {
            hasFooter = true;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (lock) {
            if (shelfBooks.size() > 0) {
                shelfBooks.clear();
                notifyDataSetChanged();
            }
        }
    }

    public void resetHeaderBook(List<Book> headBooks) {
        recommendBooks.clear();
        recommendBooks.addAll(headBooks);
        notifyDataSetChanged();
    }

    private int indexOf(List<Book> books, int bookId) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i) != null && !isLocal(books.get(i)) && books.get(i).getBookId() == bookId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A book that was recommended leaves the recommendations and goes to the front of the shelf,
     * unless the shelf already holds it.
     */
    public void addBook(Book book) {
        if (book == null) {
            return;
        }
        synchronized (lock) {
            int recommended = indexOf(recommendBooks, book.getBookId());
            if (recommended != -1) {
                recommendBooks.remove(recommended);
            }
            if (indexOf(shelfBooks, book.getBookId()) == -1) {
                shelfBooks.add(0, book);
            }
            notifyDataSetChanged();
        }
    }

    public void addAllBook(List<Book> books) {
        synchronized (lock) {
            if (shelfBooks.addAll(books)) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A recommendation is added only when neither list holds the book yet.
     */
    public void addRecommendBook(Book book) {
        if (indexOf(recommendBooks, book.getBookId()) == -1 && indexOf(shelfBooks, book.getBookId()) == -1) {
            recommendBooks.add(book);
            notifyDataSetChanged();
        }
    }

    public void removeBook(int bookId) {
        int index = indexOf(shelfBooks, bookId);
        if (index != -1) {
            shelfBooks.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeBook(String path) {
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (isLocal(shelfBooks.get(i)) && path.equals(shelfBooks.get(i).getBookUrl())) {
                shelfBooks.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The footer is counted only when a book is shown.
     */
    @Override
    public int getItemCount() {
        int size = recommendBooks.size() + shelfBooks.size();
        return size > 0 && hasFooter ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= recommendBooks.size() + shelfBooks.size()) {
            return TYPE_FOOTER;
        }
        return isGridView ? TYPE_ITEM : TYPE_ITEM_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.infinite_footer_view, parent, false)) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(isGridView
                ? R.layout.shelf_book_header_item_grid : R.layout.shelf_book_header_item_list, parent, false);
        view.setBackgroundResource(isGridView ? R.color.transparent : R.color.white);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        if (!(holder0 instanceof BookViewHolder)) {
            return;
        }
        BookViewHolder holder = (BookViewHolder) holder0;
        Book book = getItem(position);
        if (!isLocal(book) && ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.imageView.setImageResource(R.drawable.default_cover);
        }
        holder.titleIconStatus.setVisibility(book.getFinished() == 0 ? View.GONE : View.VISIBLE);
        holder.bookName.setText(book.getBookName());
        holder.titleIconRecommend.setVisibility(book.isShowRecommend() ? View.VISIBLE : View.GONE);
        if (!isGridView) {
            holder.introduce.setText(book.getIntroduce());
            holder.bookAuthor.setText(book.getAuthorName());
            holder.updateTime.setText(book.getUpdateTime() > 0 ? book.getShowTime() : "");
        }
        int num = book.getNotifyNum();
        holder.notifyNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.notifyNum.setText(String.valueOf(num));
        holder.delText.setVisibility(book.getBookStatus() == -1 ? View.VISIBLE : View.INVISIBLE);
        holder.selected.setVisibility(isEditMode && book.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only moves inside the shelf part are made. Shelf order is descending positionInShelf: the
     * first book gets the current time, the last its upper neighbour minus 100, a middle one the
     * midpoint of its neighbours.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        int offset = recommendBooks.size();
        if (fromPosition < offset || toPosition < offset) {
            return;
        }
        int from = fromPosition - offset;
        int to = toPosition - offset;
        if (from >= shelfBooks.size() || to >= shelfBooks.size()) {
            return;
        }
        shelfBooks.add(to, shelfBooks.remove(from));
        long positionInShelf;
        if (to == 0) {
            positionInShelf = Calendar.getInstance().getTimeInMillis();
        } else if (to == shelfBooks.size() - 1) {
            positionInShelf = shelfBooks.get(to - 1).getPositionInShelf() - 100;
        } else {
            positionInShelf = (shelfBooks.get(to - 1).getPositionInShelf() + shelfBooks.get(to + 1).getPositionInShelf()) / 2;
        }
        Book moved = shelfBooks.get(to);
        moved.setPositionInShelf(positionInShelf);
        if (!isLocal(moved)) {
            savePosition(moved.getBookId(), positionInShelf);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        if (position >= recommendBooks.size() && position < recommendBooks.size() + shelfBooks.size()) {
            shelfBooks.remove(position - recommendBooks.size());
            notifyItemRemoved(position);
        }
    }

    public class BookViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder,
            View.OnClickListener, View.OnLongClickListener {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView titleIconStatus;
        public ImageView titleIconRecommend;
        public TextView notifyNum;
        public ImageView delText;
        public ImageView selected;

        public BookViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.book_img);
            bookName = (TextView) view.findViewById(R.id.book_name);
            introduce = (TextView) view.findViewById(R.id.introduce);
            bookAuthor = (TextView) view.findViewById(R.id.book_author);
            updateTime = (TextView) view.findViewById(R.id.update_time);
            titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);
            titleIconRecommend = (ImageView) view.findViewById(R.id.recommend_icon);
            notifyNum = (TextView) view.findViewById(R.id.notify_num);
            delText = (ImageView) view.findViewById(R.id.del_text);
            selected = (ImageView) view.findViewById(R.id.imageView_book_shelf_selected);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onBookClick(v, getItem(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mOnItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                return false;
            }
            mOnItemLongClickListener.onBookLongClick(v, getItem(position), position);
            if (mDragStartListener != null) {
                mDragStartListener.onStartDrag(v);
            }
            return true;
        }

        /**
         * A lifted book grows a little and fades slightly while it is dragged.
         */
        @Override
        public void onItemSelected() {
            itemView.animate().scaleX(1.05f).scaleY(1.05f).alpha(0.9f).setDuration(150).start();
        }

        @Override
        public void onItemClear() {
            itemView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(150).start();
        }
    }
}

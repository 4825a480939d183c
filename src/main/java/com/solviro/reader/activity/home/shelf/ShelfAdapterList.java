/*
 * Binds each Book to a one-row shelf view. getView inflates the layout or reuses a recycled one
 * whose ViewCache of child views lives in its tag, then setView fills in the cover, name, status
 * icons, update badge and deletion marker. Subclasses reuse setViewCache and setView for each book
 * slot, so optional views are null-checked while the others are required. getPosition matches
 * books by bookId instead of by object identity.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 书架列表适配器(小显示)
 *
 */
public class ShelfAdapterList extends ArrayAdapter<Book> {

    /**
     * The layout inflated for each new row; it is protected so that subclasses inflate the same
     * resource.
     */
    protected int resourceId;
    private Context mContext;

    public ShelfAdapterList(Context context, int resourceId, List<Book> objects) {
        super(context, resourceId, objects);
        this.resourceId = resourceId;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book book = getItem(position);
        View view;
        BaseHomeAdapter.ViewCache viewCache;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            // A new view has its cache built once, and recycled views read it back from the tag
            // set in setViewCache.
            viewCache = setViewCache(view);
        } else {
            view = convertView;
            viewCache = (BaseHomeAdapter.ViewCache) view.getTag();
        }
        setView(viewCache, book);
        return view;
    }

    protected void setView(BaseHomeAdapter.ViewCache viewCache, Book book) {

        // Cover images load only when the application allows images; otherwise the bundled default
        // cover is shown.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), viewCache.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            viewCache.imageView.setImageResource(R.drawable.default_cover);
        }
        viewCache.bookName.setText(book.getBookName());
        // Views looked up in setViewCache may be missing from a given layout, so these are
        // null-checked. The name, status icon, notify count and delete marker are used unchecked
        // and must exist.
        if (viewCache.titleIconArrow != null) {
            viewCache.titleIconArrow.setVisibility(View.GONE);
        }
        // Any nonzero finished value shows the status icon.
        viewCache.titleIconStatus
                .setVisibility(book.getFinished() == 0 ? View.GONE
                        : View.VISIBLE);
        if (viewCache.rankCountBg != null) {
            viewCache.rankCountBg.setVisibility(View.INVISIBLE);
        }
        if (viewCache.introduce != null) {
            viewCache.introduce.setText(book.getIntroduce());
        }
        if (viewCache.bookAuthor != null) {
            viewCache.bookAuthor.setText(book.getAuthorName());
        }
        if (viewCache.updateTime != null) {
            viewCache.updateTime.setText(book.getShowTime());
            viewCache.updateTime.setVisibility(View.VISIBLE);
        }

        int updateCount = book.getNotifyNum();

        // The count text is always set but is shown only when positive, so a count of zero or
        // below leaves it invisible.
        viewCache.notifyNum.setVisibility(updateCount > 0 ? View.VISIBLE : View.INVISIBLE);
        viewCache.notifyNum.setText(updateCount + "");

        if (viewCache.progressText != null) {
            viewCache.progressText.setText("");
        }

        // This normalises the book's status as a side effect: -1 stays -1 and shows the delete
        // marker, while any other value, say 2, is rewritten to 0.
        boolean isRealDel = book.getBookStatus() == -1;
        book.setBookStatus(isRealDel ? -1 : 0);
        viewCache.delText.setVisibility(isRealDel ? View.VISIBLE : View.INVISIBLE);
    }

    protected BaseHomeAdapter.ViewCache setViewCache(View view) {
        BaseHomeAdapter.ViewCache viewCache = new BaseHomeAdapter.ViewCache();
        viewCache.imageView = (ImageView) view.findViewById(R.id.book_img);
        viewCache.bookName = (TextView) view.findViewById(R.id.book_name);
        viewCache.introduce = (TextView) view.findViewById(R.id.introduce);

        viewCache.bookAuthor = (TextView) view.findViewById(R.id.book_author);
        viewCache.updateTime = (TextView) view.findViewById(R.id.update_time);
        viewCache.titleIconArrow = (ImageView) view
                .findViewById(R.id.title_icon_arrow);
        viewCache.titleIconStatus = (ImageView) view
                .findViewById(R.id.title_icon_status);

        viewCache.rankCountBg = (TextView) view.findViewById(R.id.rank_count_bg);
        viewCache.notifyNum = (TextView) view.findViewById(R.id.notify_num);
        viewCache.delText = (ImageView) view.findViewById(R.id.del_text);
        viewCache.progressText = (TextView) view.findViewById(R.id.progress_number);
        // 把cache对象存入view中
        view.setTag(viewCache);

        return viewCache;
    }

    @Override
    public void add(Book object) {
        super.add(object);
    }

    @Override
    public void insert(Book object, int index) {
        super.insert(object, index);
    }

    @Override
    public int getPosition(Book item) {
        // Matching on bookId means a different Book object with the same id is found. It returns
        // the first match, or -1 if there is none.
        final int bookId = item.getBookId();
        final int count = getCount();
        int index = 0;
        for (; index < count; index++) {
            if (getItem(index).getBookId() == bookId) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public Book getItem(int position) {
        return super.getItem(position);
    }

}

/*
 * Feeds a list of Book objects to a grid, one tile per book with its name and small cover, and can
 * report a tapped tile's book to a listener. Each tile carries its Book as the view tag, which
 * onClick reads back before calling the listener. Covers are loaded through the shared ImageLoader
 * only when the application's showImage() allows it.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapterRecommend extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<Book> bookList;
    private Context context;

    public GridViewAdapterRecommend(Context context, List<Book> bookList) {
        this.context = context;
        this.bookList = bookList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookList == null ? null : bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A fresh view is inflated on every call and the passed-in view is not reused, so the
        // holder lives only for this call.
        view = inflater.inflate(R.layout.list_item_book_detail_recommend, viewGroup, false);
        holder.imageView = (ImageView) view.findViewById(R.id.imageView_recommend_book_img);
        holder.nameView = (TextView) view.findViewById(R.id.textView_recommend_book_name);

        Book book = bookList.get(position);
        holder.nameView.setText(book.getBookName());
        // When images are off, the layout's own image is left in place.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        }
        // The Book tag is what onClick reads; the holder is not stored on the view.
        view.setTag(book);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The view must carry a Book tag as set in getView. Without a listener, the click is
        // ignored.
        Book book = (Book) view.getTag();
        if (onBookClickListener != null) {
            onBookClickListener.onBookClick(view, book);
        }
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }

    private OnBookClickListener onBookClickListener;

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public interface OnBookClickListener {
        void onBookClick(View view, Book book);
    }
}

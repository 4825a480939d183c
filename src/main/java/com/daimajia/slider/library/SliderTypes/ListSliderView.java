/*
 * Builds a pager page holding a vertical list of books, rendered by the book array adapter in its
 * sixth layout type. Item clicks can be set either as a raw AdapterView listener or through the
 * simpler view-and-position interface, which is wrapped into the raw one. The listener must be set
 * before getView runs, because getView copies the current one onto the newly built list.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.util.Book;

import java.util.List;

public class ListSliderView extends BaseSliderView {
    private LayoutInflater inflate;
    private ListView listView;
    /**
     * Stored only here, and applied to the list when getView runs.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    private List<Book> bookList;
    public ListSliderView(Context context, List<Book> bookList) {
        super(context);
        inflate = LayoutInflater.from(context);
        this.bookList = bookList;
    }

    public void setOnListViewItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnListViewItemClickListener {
        void onListViewItemClick(View view, int position);
    }

    /**
     * The wrapper drops the parent and id arguments and replaces any listener set earlier.
     */
    public void setOnListViewItemClickListener(final OnListViewItemClickListener listener) {
        setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListViewItemClick(view, position);
            }
        });
    }

    @Override
    public View getView() {
        View v = inflate.inflate(R.layout.recommend_8_listview,null);
        ListView bookListView = (ListView) v.findViewById(R.id.listview);
        // If the layout has no list with this id, the bare view is returned with no adapter or
        // listener.
        if (bookListView == null){
            return v;
        }
        // Each call builds a new adapter over the bookList held by this slider.
        BookArrayAdapterNew mAdapter = new BookArrayAdapterNew(getContext(),0,bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
        bookListView.setAdapter(mAdapter);
        // A null listener leaves the list without item click handling.
        if (onItemClickListener != null){
            bookListView.setOnItemClickListener(onItemClickListener);
        }
        return v;
    }
}

/*
 * Shows a list of books passed in through the fragment arguments, using the LAYOUT_6 row style. A
 * tap goes to the listener passed in the same arguments, or, when none was given, opens the tapped
 * book through the inherited openBook.
 */
package com.solviro.reader.activity.home.selected;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.util.Book;

import java.util.List;

public class RecItemEightFragment extends BaseOpenBookFragment implements AdapterView.OnItemClickListener {

    private List<Book> bookList;

    private SerOnItemClickListener onItemClickListener;

    private BookArrayAdapterNew adapter;

    private View rootView;
    private ListView listView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present and carry "book_list". The same list goes to the adapter
        // and to onItemClick, so list positions match in both.
        bookList = (List<Book>) getArguments().getSerializable("book_list");
        onItemClickListener = (SerOnItemClickListener) getArguments().getSerializable("listener");
        adapter = new BookArrayAdapterNew(getActivity(), 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommend_8_listview, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        // The fragment is only the fallback handler, so a supplied listener fully replaces opening
        // the book.
        if (onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            listView.setOnItemClickListener(this);
        }
        return rootView;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes bookList directly, because the adapter was built from that same
        // list.
        openBook(bookList.get(position).bookId);
    }
}

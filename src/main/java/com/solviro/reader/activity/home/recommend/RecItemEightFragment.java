package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.util.Book;
import com.oblaren.reader.R;

import java.util.List;

/**
 * Shows a fixed book list passed in through arguments, using adapter layout 6.
 */
public class RecItemEightFragment extends BaseOpenBookFragment implements AdapterView.OnItemClickListener{
  private View rootView;
    private ListView listView;

    private BookArrayAdapterNew adapter;
    private List<Book> bookList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are read unconditionally, so the fragment must be created with an
        // arguments Bundle that holds "book_list".
        bookList = (List<Book>)getArguments().getSerializable("book_list");
        // A serializable listener supplied by the caller replaces this fragment's own click
        // handling.
        itemClickListener = (SerOnItemClickListener)getArguments().getSerializable("listener");
        adapter = new BookArrayAdapterNew(getActivity(), 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommend_8_listview, container, false);
        listView = (ListView)rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        if (itemClickListener != null){
            listView.setOnItemClickListener(itemClickListener);
        }else{
            // Without an outside listener, a click opens the book at that position from bookList.
            listView.setOnItemClickListener(this);
        }
        return rootView;
    }

    private SerOnItemClickListener itemClickListener;


    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bookList directly, so the adapter must show that same list unchanged.
        this.openBook(bookList.get(position).bookId);
    }
}

/*
 * Shows a grid of recommended books passed in through the fragment arguments and opens a book when
 * its tile is tapped. The list is read in onCreate and wrapped in a GridViewAdapterRecommend,
 * which onCreateView attaches to the grid. Both click paths end in openBook with the book's id.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.model.domain.Book;

import java.util.List;

public class RecommendDummyFragment extends BaseOpenBookFragment  implements AdapterView.OnItemClickListener, GridViewAdapterRecommend.OnBookClickListener {


    private List<Book> bookList;
    private GridViewAdapterRecommend adapterRecommend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be set, with a serializable list under "book_list", before the fragment
        // is created. The cast is unchecked, so the items must be Book instances.
        bookList  = (List<Book>)bundle.getSerializable("book_list");
        adapterRecommend = new GridViewAdapterRecommend(getActivity(),bookList);
    }

    private View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.book_detail_recommend_view,container,false);
        GridView gridView_book_detail_recommend = (GridView) rootView.findViewById(R.id.gridView_book_detail_recommend);
        gridView_book_detail_recommend.setAdapter(adapterRecommend);
        gridView_book_detail_recommend.setOnItemClickListener(this
        );
        return rootView;
    }

    private RecyclerView recyclerView;

    @Override
    public void onBookClick(View view, Book book) {
        // Reached through the adapter's OnBookClickListener. It opens the tapped book by id
        // through openBook.
        openBook(book.getBookId());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The index is checked against the list size and null entries are skipped. A tap that maps
        // past the data or onto an empty slot opens nothing.
        if(i<bookList.size()){
            Book book = bookList.get(i);
            if(book != null){
                openBook(book.getBookId());
            }
        }
    }
}

package com.solviro.reader.activity.booklist;

import com.solviro.reader.activity.BaseNetListFragment;

/**
 * Book list whose address is the "bookListUrl" extra of the screen that shows it; subclasses set
 * the adapter and may page the address.
 */
public class BookListFrame extends BaseNetListFragment {

    @Override
    public String getRelUrl() {
        return getActivity().getIntent().getStringExtra("bookListUrl");
    }
}

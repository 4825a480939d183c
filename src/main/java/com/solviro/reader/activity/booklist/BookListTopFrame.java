/*
 * Book-list fragment that keeps the base list behavior but shows the shared jsonList through
 * TopAdapter, which uses separate row and header layouts.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.top.TopAdapter;

public class BookListTopFrame extends BookListFrame {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new TopAdapter(getActivity(),
				R.layout.home_list_book_item_search,
				R.layout.home_list_book_item_header, jsonList);
	}
}

/*
 * Loads the book classification data from a fixed URL with an empty parameter map, showing the
 * loading view first. The callback built here hides it again and either binds the parsed data or
 * shows the empty view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;
import com.solviro.reader.mvp.model.BookClassifyModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

public class BookClassifyPresenter extends IBookLibrarysContact.IBookLibraryPresenter {
    Gson gson;
    public BookClassifyPresenter(){
        gson = new Gson();
    }
    @Override
    public IBookLibrarysContact.IBookLibraryModel getModel() {
        return new BookClassifyModel();
    }

    @Override
    public void loadData() {
        // The loading view is shown for every load; this presenter has no paging.
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.BOOK_CLASSIFY_URL, new HashMap<String,String>(),new BookClassifyPresenterLoadCallback(this));
    }
}

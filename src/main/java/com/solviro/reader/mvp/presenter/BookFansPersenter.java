/*
 * Loads the fan list of one book by passing the book id and an empty parameter map to the model.
 * The loading view stays visible until the callback reports back.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.icontact.IBookFansContact;
import com.solviro.reader.mvp.model.BookFansModel;

import java.util.HashMap;

public class BookFansPersenter extends IBookFansContact.IBookFansPresenter {

    Gson gson ;
    public BookFansPersenter(){
        gson = new Gson();
    }
    @Override
    public void loadData(String bookId) {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(bookId, new HashMap<String,String>(), new BookFansPersenterLoadCallback(this));
    }

    @Override
    public IBookFansContact.IBookFansModel getModel() {
        return new BookFansModel();
    }

}

/*
 * Wraps one BaseShelf and turns its JSON list into Book objects as soon as it is constructed. It
 * also keeps a listener for downloads, web links, more taps and book taps.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelsaNexRankListCreator {
    private Context mContext;
    private BaseShelf mShelf;
    private LayoutInflater mInflater;
    private List<Book> bookList;
    private boolean showTitleLine = true;
    WelsaNexRankListClickListener clickListener;

    public interface WelsaNexRankListClickListener {

        public void onDowLoadApkViewClick(String apkUrl);

        public void onOpenWebViewClick(String url);

        public void onMoreViewClick(String typeName, String sort);

        public void onBookViewItemClick(Book book);
    }

    public WelsaNexRankListCreator(Context context, BaseShelf shelf, WelsaNexRankListClickListener clickListener) {
        this.mContext = context;
        this.mShelf = shelf;
        this.clickListener = clickListener;
        loadBooks();
    }

    /**
     * After this runs, bookList is never null. It stays empty when the shelf is null or its list
     * is null or empty.
     */
    void loadBooks() {
        bookList = new ArrayList<>();
        if (mShelf == null) return;
        JSONArray jsonArray = mShelf.list;
        if (jsonArray == null || jsonArray.length() == 0) return;
        int showBookSize = jsonArray.length();
        Book tempBook;
        for (int i = 0; i < showBookSize; i++) {
            // Each element becomes one Book, in the same order as the JSON array.
            JSONObject book = JsonUtil.getJSONObject(jsonArray, i);
            tempBook = new Book(book);
            bookList.add(tempBook);
        }
    }
}

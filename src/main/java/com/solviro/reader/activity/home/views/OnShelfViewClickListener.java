/*
 * Callbacks through which shelf views report taps on more buttons, books, comics, web links and
 * APK downloads. Each one passes the shelf, book, id, layout or URL involved.
 */
package com.solviro.reader.activity.home.views;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

public interface OnShelfViewClickListener {
    public void onMoreViewClick(BaseShelf shelf);

    public void onBookViewItemClick(Book book);

    public void onFinishedTopClick(int layout);

    public void onOpenWebViewClick(String url);

    public void onDowLoadApkViewClick(String apkUrl);

    public void onComicUpdateItemClick(int bookId, int layout);

    public void onComicViewItemClick(int comicId);

    public void onRecommendMoreClick(int layout);
}

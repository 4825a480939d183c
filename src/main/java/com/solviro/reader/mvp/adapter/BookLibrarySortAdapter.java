/*
 * Fills home_list_book_item_search rows for sorted library results with the book name,
 * introduction, author, category, completion status and cover.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookLibrarySortAdapter extends BaseQuickAdapter<BookLibrarySortResult.DataBean.ContentBean, BaseViewHolder> {
    public BookLibrarySortAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(R.layout.home_list_book_item_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookLibrarySortResult.DataBean.ContentBean item) {
        helper.setText(R.id.book_name,item.getName());
        helper.setText(R.id.introduce,item.getIntroduce());
        helper.setText(R.id.book_author,item.getAuthorname());
        helper.setText(R.id.sort,item.getSortname());
        // Visibility is set on every bind, so a recycled row always shows the status.
        helper.setVisible(R.id.finished, true);
        // Finished books show 已完结 and ongoing ones show 连载中.
        helper.setText(R.id.finished,item.isFinished()?"已完结":"连载中");
        // The item's cover path is appended to the image host, and the image loads asynchronously
        // with the shared book cover options.
        ImageLoader.getInstance().displayImage("https://img.reader.example"+item.getIconUrlSmall(), (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

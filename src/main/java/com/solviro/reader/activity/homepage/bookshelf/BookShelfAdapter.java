/*
 * Binds each book of a user's full bookshelf to a row with its name, author, introduction and
 * cover, for the paged list in BookShelfFragment.
 */
package com.solviro.reader.activity.homepage.bookshelf;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookShelfBean.DataBean, BaseViewHolder> {

    public BookShelfAdapter(@Nullable List<BookShelfBean.DataBean> data) {
        super(R.layout.item_book_shelf_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookShelfBean.DataBean item) {
        helper.setText(R.id.author, item.getAuthor());
        helper.setText(R.id.introduce, item.getIntroduce());
        helper.setText(R.id.book_name, item.getName());
        // Unlike the home page shelf adapter, this cover URL is used as given, without the image
        // server domain prefix.
        ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), ((ImageView) helper.getView(R.id.book_img)), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

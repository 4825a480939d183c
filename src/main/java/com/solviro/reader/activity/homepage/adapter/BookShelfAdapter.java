/*
 * Binds each reading-record item from the user home page to a shelf cell with a cover and a title.
 * The base quick adapter calls convert once for each row, passing that row's item.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<UserHomePageBean.ReadingRFBean.ItemsBeanX, BaseViewHolder> {
    int itemWidth;
    int itemHeight;

    public BookShelfAdapter(@Nullable List<UserHomePageBean.ReadingRFBean.ItemsBeanX> data, int width, int height) {
        super(R.layout.item_book_shelf, data);
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.ReadingRFBean.ItemsBeanX item) {
        // The small icon path is joined to the image server domain before the shared ImageLoader
        // fetches it with the book cover options. A null path becomes the text null through string
        // concatenation rather than throwing here.
        ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN + item.getIconUrlSmall(), (ImageView) helper.getView(R.id.comic_cover), ImageLoaderOptUtils.getBookCoverOpt());
        helper.setText(R.id.book_name, item.getTitle());
    }
}

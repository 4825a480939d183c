/*
 * Shows each novel category in a grid or list cell with its icon, its description and its book
 * count.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 小说分类
 */

public class ClassifyAdapter extends BaseQuickAdapter<BookClassifyBean.ResultBean, BaseViewHolder> {

    public ClassifyAdapter(@Nullable List<BookClassifyBean.ResultBean> data) {
        super(R.layout.book_library_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookClassifyBean.ResultBean item) {
        // The icon loads asynchronously from its URL into the cover view with the shared
        // book-cover display options.
        ImageLoader.getInstance().displayImage(item.getIconUrl(), (ImageView) helper.getView(R.id.iv_cover), ImageLoaderOptUtils.getBookCoverOpt());
        helper.setText(R.id.tv_book_type, item.getDesc());
        // The count is followed by the unit 册, so a count of 12 displays as 12册.
        helper.setText(R.id.tv_count, String.valueOf(item.getCount() + "册"));
    }

}

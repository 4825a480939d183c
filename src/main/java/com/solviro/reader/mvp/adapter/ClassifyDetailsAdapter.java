/*
 * Binds each book of a category listing into a search-style row with its name, introduction,
 * author, sort label, serial status and small cover image.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 小说分类详情adapter
 */

public class ClassifyDetailsAdapter extends BaseQuickAdapter<ClassifyDetailsBean.DataBean, BaseViewHolder> {


    public ClassifyDetailsAdapter(@Nullable List<ClassifyDetailsBean.DataBean> data) {
        super(R.layout.home_list_book_item_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyDetailsBean.DataBean item) {
        helper.setText(R.id.book_name, item.getName());
        helper.setText(R.id.introduce, item.getIntroduce());
        helper.setText(R.id.book_author, item.getAuthor());
        helper.setText(R.id.sort, item.getSort());
        // The status label is made visible on every bind, whatever the state of the recycled view.
        helper.setVisible(R.id.finished, true);
        // Only a finished value of exactly 1 shows 已完结, and any other value, such as 0 or 2, shows
        // 连载中.
        helper.setText(R.id.finished, item.getFinished() == 1 ? "已完结" : "连载中");
        ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

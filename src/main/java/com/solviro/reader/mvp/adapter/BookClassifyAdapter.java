/*
 * Fills book_library_item rows for book categories with the category icon, name and book count.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookClassifyAdapter extends BaseQuickAdapter<BookClassifyData.DataBean,BaseViewHolder> {
    public BookClassifyAdapter(@Nullable List<BookClassifyData.DataBean> data) {
        super(R.layout.book_library_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookClassifyData.DataBean item) {
        // A null item shows the bundled default cover instead of loading a remote image.
        if (item != null) {
            //加载分类封面图片
            ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), (ImageView) helper.getView(R.id.iv_cover), ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            helper.setImageResource(R.id.iv_cover, R.drawable.default_cover);
        }
        helper.setText(R.id.tv_book_type,item.getName());
        // The count gets the volume suffix 册 appended, so a value of 12 shows as 12册.
        helper.setText(R.id.tv_count,item.getValue()+"册");
    }

}

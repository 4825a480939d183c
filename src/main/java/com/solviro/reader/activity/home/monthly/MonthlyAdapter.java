/*
 * Binds book entries from a sorted library result into item_monthly_layout rows, filling the name,
 * author, introduction, an optional sort label and a cover image loaded through the shared
 * ImageLoader.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MonthlyAdapter extends BaseQuickAdapter<BookLibrarySortResult.DataBean.ContentBean, BaseViewHolder> {

    MonthlyAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(R.layout.item_monthly_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookLibrarySortResult.DataBean.ContentBean item) {
        helper.setText(R.id.book_name, item.getName());
        String iconUrl= item.getIconUrlSmall();
        helper.setText(R.id.author,item.getAuthorname());
        helper.setText(R.id.introduce,item.getIntroduce());
        String recommend = item.getSortname();
        // The sort label is only made visible when a name exists; otherwise it is hidden.
        if (StringUtil.strNotNull(recommend)) {
            helper.setText(R.id.sort, recommend);
            helper.setVisible(R.id.sort, true);
        } else {
            helper.setVisible(R.id.sort, false);
        }
        // A non-empty icon path that does not start with http is treated as relative and gets the
        // image host prefixed; http and https URLs pass through unchanged.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = "https://b.image-cdn.example" + iconUrl;
        }
        // Runs on every bind, so a recycled row's image view is always given the current book's
        // cover URL.
        ImageLoader.getInstance().displayImage(iconUrl, (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }


}

/*
 * Fills one row of the user home page comment list from each item: user name, item name, book
 * title in Chinese title marks, like count, a time-and-source line, an optional fans badge and the
 * avatar. The avatar path is joined to the image server domain, but the badge URL is used as
 * given.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean.ItemsBean, BaseViewHolder> {


    public CommentAdapter(@Nullable List<CommentBean.ItemsBean> data) {
        super(R.layout.item_page_comment, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ItemsBean item) {
        helper.setText(R.id.user_name, item.getUserName());
        helper.setText(R.id.tv_content, item.getShowTime());
        helper.setText(R.id.tv_long, item.getName());
        helper.setText(R.id.tv_book_name, "《" + item.getBookName() + "》");
        helper.setText(R.id.tv_zan, String.valueOf(item.getGood()));
        // The site code is mapped through EnumFromType to a readable source label, prefixed with
        // 来自 ("from").
        String from = "来自 " + EnumFromType.getEnum(item.getSite()).getDesc();
        // This write comes after the time-only text above, so tv_content finally shows the show
        // time, two tab characters and the source label.
        helper.setText(R.id.tv_content, item.getShowTime() + "\t\t" + from);
        // A null or empty badge URL hides the badge with GONE so it takes no space. Otherwise it
        // is made visible again, because a recycled row may have been hidden before.
        if (TextUtils.isEmpty(item.getFansIcon())) {
            helper.getView(R.id.iv_logo).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_logo).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getFansIcon(), (ImageView) helper.getView(R.id.iv_logo), ImageLoaderOptUtils.getBookCoverOpt());
        }
        ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN + item.getUserIcon(), (ImageView) helper.getView(R.id.comic_cover), ImageLoaderOptUtils.getHeaderOpt());
    }
}

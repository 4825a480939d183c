/*
 * Fills fans_item_layout rows for a fan ranking list. The row's position sets the rank number and
 * its badge style. Each item supplies the avatar, name, grade icon and fan count, and images load
 * asynchronously through the ImageLoader singleton.
 */
package com.solviro.reader.mvp.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookFansAdapter extends BaseQuickAdapter<BookFansData.ListBean, BaseViewHolder> {
    public BookFansAdapter(@Nullable List<BookFansData.ListBean> data) {
        super(R.layout.fans_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookFansData.ListBean item) {
        // Each branch sets both the background and the text colour, because rows are recycled.
        // Without this reset, a row reused from the top three would keep its coloured badge.
        switch (helper.getLayoutPosition()) {
            case 0:
                helper.getView(R.id.tv_top_num).setBackgroundResource(R.drawable.fans_top_one);
                ((TextView) helper.getView(R.id.tv_top_num)).setTextColor(Color.WHITE);
                break;
            case 1:
                helper.getView(R.id.tv_top_num).setBackgroundResource(R.drawable.fans_top_two);
                ((TextView) helper.getView(R.id.tv_top_num)).setTextColor(Color.WHITE);
                break;
            case 2:
                helper.getView(R.id.tv_top_num).setBackgroundResource(R.drawable.fans_top_three);
                ((TextView) helper.getView(R.id.tv_top_num)).setTextColor(Color.WHITE);
                break;
            default:
                // Rank four and below get a plain white background and a grey number.
                helper.getView(R.id.tv_top_num).setBackgroundColor(Color.WHITE);
                ((TextView) helper.getView(R.id.tv_top_num)).setTextColor(Color.parseColor("#b2b2b2"));
                break;
        }

        // The rank is 1-based, so position 0 shows 1. Appending an empty string makes it a String,
        // because an int passed alone would be taken as a resource id.
        helper.setText(R.id.tv_top_num, (helper.getLayoutPosition() + 1) + "");
        ImageLoader.getInstance().displayImage(item.getImgUrl(), (ImageView) helper.getView(R.id.iv_persion_icon), ImageLoaderOptUtils.getHeaderOpt());
        helper.setText(R.id.tv_user_name, item.getName());

        // The grade icon is 39 by 17 dp, converted to pixels for the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 39), DensityUtil.dip2px(ReaderApplication.getContext(), 17));
        // A trimmed rank text of exactly four characters widens the icon to 49 dp and keeps the 17
        // dp height.
        if (item.getRank().trim().length() == 4) {
            params = new LinearLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 49), DensityUtil.dip2px(ReaderApplication.getContext(), 17));
        }
        helper.getView(R.id.iv_top_grade).setLayoutParams(params);

        // The item's icon path is appended to the image host to form the full URL.
        ImageLoader.getInstance().displayImage("https://img.reader.example" + item.getIconNewUrl(), (ImageView) helper.getView(R.id.iv_top_grade), ImageLoaderOptUtils.getBookCoverOpt());
        // The fan count is also turned into a String so setText does not read it as a resource id.
        helper.setText(R.id.tv_fans_count, item.getFans() + "");
    }

}

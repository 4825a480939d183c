/*
 * Binds one discounted completed book per row of FinishedClassifyActivity's list into
 * item_finished_search: name, category, introduction, original and sale prices, discount label and
 * cover image.
 */
package com.solviro.reader.activity.home.finished;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class FinishedClassifyAdapter extends BaseQuickAdapter<BookLibrarySortResult.DataBean.ContentBean, BaseViewHolder> {
    FinishedClassifyAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(R.layout.item_finished_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookLibrarySortResult.DataBean.ContentBean item) {
        // Names over 9 characters are cut to their first 9 plus "...".
        if (item.getName().length() > 9) {
            helper.setText(R.id.book_name, item.getName().substring(0, 9) + "...");
        } else {
            helper.setText(R.id.book_name, item.getName());
        }
        helper.setText(R.id.tv_lable, item.getSortname());
        helper.setText(R.id.introduce, item.getIntroduce());
        TextView tv = helper.getView(R.id.money_old);
        TextView tvo = helper.getView(R.id.tv_discount);
        // salerate is scaled by 10, so a rate of 0.85 reads as 8.5 in the label.
        setTextChange(tvo,item.getSalerate() * 10.0);
        tv.setText(item.getAllchapterprice() + "岩币");
        helper.setText(R.id.money_new, item.getSalePrice() + "岩币");
        // setFlags replaces the paint flags with strike-through alone, so anti-aliasing is turned
        // back on afterwards.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
        tv.getPaint().setAntiAlias(true);
        // The cover URL is a fixed host prefix plus the book's small icon path.
        ImageLoader.getInstance().displayImage("https://img.example" + item.getIconUrlSmall(), (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }

    /**
     * Formats to one decimal and drops a zero tenth: 8.5 gives "8.5折", 8.0 gives "8折". The
     * substrings take the first and third characters, which are the integer and tenth digits when
     * the integer part has one digit.
     */
    private void setTextChange(TextView textView, double text) {
        DecimalFormat df = new DecimalFormat( "#0.0" );
        String s = df.format(text);
        String substring = s.substring(0, 1);
        String substring1 = s.substring(2, 3);
        if (substring1.equals("0")) {
            textView.setText(substring + "折");
        }else{
            textView.setText(s + "折");
        }
    }
}

/*
 * Binds each bundle row of the welfare list from a BalesBean, using the itea_welfare_meal layout.
 * convert casts each item and passes it to bindMeal. bindMeal fills the name, the activity date
 * range, the discount price, the struck-through original price and the buy-button text, and shows
 * up to three book covers with their names. Buy-button taps go through BaseQuickAdapter's
 * child-click mechanism, while a tap on a cover opens the book detail screen for the book at that
 * slot's list index.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * @describe： 套餐
 */

class MealAdapter extends BaseQuickAdapter {
    /**
     * The list may be null. Every item must be a BalesBean, or the cast in convert throws
     * ClassCastException.
     */
    public MealAdapter(@Nullable List data) {
        super(R.layout.itea_welfare_meal, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // A non-BalesBean item fails here with ClassCastException.
        BalesBean balesBean = (BalesBean) item;
        bindMeal(helper, balesBean);
    }

    protected void bindMeal(BaseViewHolder helper, final BalesBean bean) {
        BalesBean.BalePriceBean balePrice = bean.getBalePrice();
        String start, end;
        // Begin and end times go through new Date(long), which reads them as epoch milliseconds.
        start = DateUtils.getDateMM_dd(new Date(balePrice.getBeginTime()));
        end = DateUtils.getDateMM_dd(new Date(balePrice.getEndTime()));
        String discountNumStr = balePrice.getPrice();
        String old = bean.getOriginalPrice();
        boolean isBought = bean.isBought();
        helper.setText(R.id.tv_meal_name, bean.getName());
        // The start date fills the first %s and the end date the second.
        helper.setText(R.id.tv_till_time, String.format("活动时间：%s至%s", start, end));
        helper.setText(R.id.tv_real_price_num, "¥" + discountNumStr);
        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        tvOldPrice.setText(String.format("原价 ¥ %s", old));
        //添加中划线和抗锯齿
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.getPaint().setAntiAlias(true);
        // The button label is set on every bind, so a recycled row never keeps the previous
        // bundle's state.
        if (isBought) {
            helper.setText(R.id.button_discount_buy, "已购买");
        } else {
            helper.setText(R.id.button_discount_buy, "立即抢购");
        }
        // Registering the id here sends taps to the adapter's item-child click listener, which is
        // set outside this class.
        helper.addOnClickListener(R.id.button_discount_buy);
        final List<BalesBean.BookListBean> bookList = bean.getBookList();
        ImageView ivBookImg1 = helper.getView(R.id.iv_book_img1);
        ImageView ivBookImg2 = helper.getView(R.id.iv_book_img2);
        ImageView ivBookImg3 = helper.getView(R.id.iv_book_img3);
        // Each cover's listener reads a fixed index. A slot is made visible only when the list is
        // long enough, and GONE views get no taps, so a shown cover always has a matching book.
        ivBookImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBookDetailActivity((Activity) mContext, bookList.get(0).getId());
            }
        });
        ivBookImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBookDetailActivity((Activity) mContext, bookList.get(1).getId());

            }
        });
        ivBookImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBookDetailActivity((Activity) mContext, bookList.get(2).getId());

            }
        });
        // Every size branch sets all three slots explicitly, because a recycled row may still show
        // views from an earlier bundle.
        if (bookList.size() == 0) {
            helper.setVisible(R.id.tv_book_name1, false);
            helper.setVisible(R.id.tv_book_name2, false);
            helper.setVisible(R.id.tv_book_name3, false);
            ivBookImg1.setVisibility(View.GONE);
            ivBookImg2.setVisibility(View.GONE);
            ivBookImg3.setVisibility(View.GONE);
        } else if (bookList.size() == 1) {
            helper.setText(R.id.tv_book_name1, bookList.get(0).getName());
            helper.setVisible(R.id.tv_book_name1, true);
            ivBookImg1.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_book_name2, false);
            helper.setVisible(R.id.tv_book_name3, false);
            ivBookImg2.setVisibility(View.GONE);
            ivBookImg3.setVisibility(View.GONE);
            // The cover URL is the fixed host prefix followed by the getCover path. For example, a
            // cover "/a.jpg" loads the prefix plus "/a.jpg".
            String url = "https://img.bookcdn.example" + bookList.get(0).getCover();
            ImageLoader.getInstance().displayImage(url, ivBookImg1, ImageLoaderOptUtils.getBookCoverOpt());

        } else if (bookList.size() == 2) {
            helper.setText(R.id.tv_book_name1, bookList.get(0).getName());
            helper.setText(R.id.tv_book_name2, bookList.get(1).getName());
            helper.setVisible(R.id.tv_book_name1, true);
            helper.setVisible(R.id.tv_book_name2, true);
            ivBookImg1.setVisibility(View.VISIBLE);
            ivBookImg2.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_book_name3, false);
            ivBookImg3.setVisibility(View.GONE);
            String url1 = "https://img.bookcdn.example" + bookList.get(0).getCover();
            String url2 = "https://img.bookcdn.example" + bookList.get(1).getCover();
            ImageLoader.getInstance().displayImage(url1, ivBookImg1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, ivBookImg2, ImageLoaderOptUtils.getBookCoverOpt());

        } else if (bookList.size() > 2) {
            // With more than two books the first three are shown, and all name views and covers
            // are made visible again in case a recycled row had hidden some.
            helper.setText(R.id.tv_book_name1, bookList.get(0).getName());
            helper.setText(R.id.tv_book_name2, bookList.get(1).getName());
            helper.setText(R.id.tv_book_name3, bookList.get(2).getName());
            helper.setVisible(R.id.tv_book_name1, true);
            helper.setVisible(R.id.tv_book_name2, true);
            helper.setVisible(R.id.tv_book_name3, true);
            ivBookImg1.setVisibility(View.VISIBLE);
            ivBookImg2.setVisibility(View.VISIBLE);
            ivBookImg3.setVisibility(View.VISIBLE);
            String url1 = "https://img.bookcdn.example" + bookList.get(0).getCover();
            String url2 = "https://img.bookcdn.example" + bookList.get(1).getCover();
            String url3 = "https://img.bookcdn.example" + bookList.get(2).getCover();
            ImageLoader.getInstance().displayImage(url1, ivBookImg1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, ivBookImg2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url3, ivBookImg3, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }
}

/*
 * Binds each book-fans item to a medal cell: a book image laid over a background box, plus a medal
 * icon. Sizes come from the constructor rather than the layout file. Every bind rewrites the
 * layout params of both the book image and the background, so recycled cells always get the
 * caller's dimensions.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<UserHomePageBean.BookFansBean.ItemsBean, BaseViewHolder> {
    int imageSize;
    int imageBottomMargin;
    int bgWidth;
    int bgHeight;
    /**
     * The background height comes before its width in this parameter list, so a caller that swaps
     * them gets a transposed box. imageSize sets both sides of the square book image.
     */
    public MedalAdapter(@Nullable List<UserHomePageBean.BookFansBean.ItemsBean> data, int bgHeight, int bgWidth, int imageSize, int imageBottomMargin) {
        super(R.layout.item_page_medal, data);
        this.bgHeight = bgHeight;
        this.bgWidth = bgWidth;
        this.imageSize = imageSize;
        this.imageBottomMargin = imageBottomMargin;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.BookFansBean.ItemsBean item) {
        RelativeLayout bg = helper.getView(R.id.rl_bg);
        ImageView book = helper.getView(R.id.img_book);
        ImageLoader.getInstance().displayImage(item.getBookImgUrl(),book, ImageLoaderOptUtils.getHeaderOptCenterCorp());
        // The cast requires img_book to be a direct child of a RelativeLayout, or a
        // ClassCastException is thrown. The bottom margin lifts the image by imageBottomMargin.
        RelativeLayout.LayoutParams angryBirdsParams=(RelativeLayout.LayoutParams)book.getLayoutParams();
        angryBirdsParams.setMargins(0, 0, 0, imageBottomMargin);
        angryBirdsParams.height = imageSize;
        angryBirdsParams.width = imageSize;
        book.setLayoutParams(angryBirdsParams);

        // Likewise, rl_bg must be a direct child of a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams angryBirdsParamS=(LinearLayout.LayoutParams)bg.getLayoutParams();
        angryBirdsParamS.height= bgHeight;
        angryBirdsParamS.width= bgWidth;
        bg.setLayoutParams(angryBirdsParamS);
        ImageLoader.getInstance().displayImage(item.getIconMedalUrl(), ((ImageView) helper.getView(R.id.comic_cover)), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

/*
 * Binds wall entries into cells of a three-column grid. Sizes the fragment derives from the screen
 * width come in through the constructor and are reapplied to every cell in convert. Each cell then
 * gets a shelf background chosen by its column, and two images are loaded through Universal Image
 * Loader. Placeholder entries flagged as locally added keep their cell and background but hide
 * both images.
 */
package com.solviro.reader.activity.homepage.wall.adapter;

import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.wall.WallBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FansWallAdapter extends BaseQuickAdapter<WallBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Height of the whole cell, applied to rl_bg.
     */
    int bgHeight;
    /**
     * Width of one grid column, used for both the cell and the shelf background image.
     */
    int itemWidth;
    /**
     * Square edge length of the img_book image.
     */
    int bookSize;
    int bookBottomMargin;
    /**
     * Height of the shelf background image img_bom.
     */
    int bgImageHeight;
    int coverBottomMargin;
    DisplayMetrics displayMetrics;

    public FansWallAdapter(@Nullable List<WallBean.DataBean.ListBean> data, int bgHeight, int itemWidth, int bookSize, int bookBottomMargin, int bgImageHeight, int coverBottomMargin, DisplayMetrics dm) {
        super(R.layout.item_page_medal_wall, data);

        this.bgHeight = bgHeight;
        this.itemWidth = itemWidth;
        this.bookSize = bookSize;
        this.bookBottomMargin = bookBottomMargin;
        this.bgImageHeight = bgImageHeight;
        this.coverBottomMargin = coverBottomMargin;
        this.displayMetrics = dm;
    }

    @Override
    protected void convert(BaseViewHolder helper, WallBean.DataBean.ListBean item) {
        RelativeLayout layout = helper.getView(R.id.rl_bg);

        ImageView imgBook = helper.getView(R.id.img_book);
        ImageView imgBom = helper.getView(R.id.img_bom);
        ImageView imgCover = helper.getView(R.id.comic_cover);

        // The cast requires img_book's parent in item_page_medal_wall to be a RelativeLayout; any
        // other parent makes this throw ClassCastException.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) imgBook.getLayoutParams();
        linearLayoutParams.setMargins(0, 0, 0, bookBottomMargin);
        linearLayoutParams.height = this.bookSize;
        linearLayoutParams.width = this.bookSize;
        imgBook.setLayoutParams(linearLayoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgBom.getLayoutParams();
        params.height = this.bgImageHeight;
        params.width = this.itemWidth;
        imgBom.setLayoutParams(params);
        RelativeLayout.LayoutParams coverPra = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
        coverPra.setMargins(0, 0, 0, coverBottomMargin);
        imgCover.setLayoutParams(coverPra);

        // Here rl_bg's own parent must be a LinearLayout for this cast to hold.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = this.bgHeight;
        layoutParams.width = this.itemWidth;
        layout.setLayoutParams(layoutParams);

        // Picks the shelf piece by column: position 0 gives (0+1)%3 = 1, the left piece; position
        // 1 gives the middle piece; position 2 gives 0, the right piece; position 3 starts at the
        // left again.
        switch ((helper.getAdapterPosition() + 1) % 3) {
            case 1:
                imgBom.setImageResource(R.drawable.book_bg_left);
                break;
            case 2:
                imgBom.setImageResource(R.drawable.book_bg_mid);
                break;
            case 0:
                imgBom.setImageResource(R.drawable.book_bg_right);
                break;
        }
        // Both branches set visibility because cells are recycled; a view hidden for a placeholder
        // would otherwise stay hidden when reused for a real entry.
        if (item.isLocalAdd()) {
            imgCover.setVisibility(View.INVISIBLE);
            imgBook.setVisibility(View.INVISIBLE);
        } else {
            imgCover.setVisibility(View.VISIBLE);
            imgBook.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(item.getIconMedalUrl(), imgCover, ImageLoaderOptUtils.getBookCoverOpt());
        ImageLoader.getInstance().displayImage(item.getBookImgUrl(), imgBook, ImageLoaderOptUtils.getHeaderOptCenterCorp());
    }
}

/*
 * Binds each rank row: cover image, name, author, intro, a rank number and up to three tag labels.
 * Rows 1 to 3 use tv_rank_num and later rows use tv_rank_big_num, both showing position plus one,
 * and only the first row shows the divider. Tags come from a space-separated string. convert works
 * out how much row width is left beside the left column, the cover and the author, and canTagsShow
 * hides any tag whose measured width does not fit.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewRankListAdapter extends BaseQuickAdapter<NewRankBeans, BaseViewHolder> {
    public NewRankListAdapter(@Nullable List<NewRankBeans> data) {
        super(R.layout.new_rank_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRankBeans item) {
        ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
        helper.setText(R.id.book_name, item.getBookName());
        // Views are recycled, so each branch sets visibility both ways to clear state left by an
        // earlier row.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.rank_divider).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.rank_divider).setVisibility(View.GONE);
        }
        if (helper.getAdapterPosition() < 3) {
            helper.getView(R.id.tv_rank_num).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_rank_big_num).setVisibility(View.GONE);
            // Adapter position 0 shows "1", position 2 shows "3".
            helper.setText(R.id.tv_rank_num, (helper.getAdapterPosition() + 1) + "");
        } else {
            helper.getView(R.id.tv_rank_num).setVisibility(View.GONE);
            helper.getView(R.id.tv_rank_big_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_rank_big_num, (helper.getAdapterPosition() + 1) + "");
        }
        helper.setText(R.id.introduce, item.getContent());
        helper.setText(R.id.author, item.getAuthorName());
        // All three tag views are hidden first, so a row with no tags, or with fewer tags than
        // views, shows nothing left over from a recycled row.
        helper.getView(R.id.sort).setVisibility(View.GONE);
        helper.getView(R.id.sort_two).setVisibility(View.GONE);
        helper.getView(R.id.sort_three).setVisibility(View.GONE);
        String tags = item.getTags();
        if (TextUtils.isEmpty(tags)) {
            return;
        }
        // For instance, if the display is 1080 px wide and the 81 dp and 120 dp gaps come to 243
        // and 360 px, 477 px remain before the author and the spacing are taken off.
        int screenWith = ScreenUtil.getDisplayWidth() - DensityUtil.dip2px(mContext, 81);
        LogUtil.loge("flag", "-------------------------屏幕宽度：" + ScreenUtil.getDisplayWidth());
        LogUtil.loge("flag", "-------------------------左侧："+DensityUtil.dip2px(mContext, 81)+"图片空间："+DensityUtil.dip2px(mContext, 120));
        screenWith = screenWith - DensityUtil.dip2px(mContext, 120);
        if (!TextUtils.isEmpty(item.getAuthorName())) {
            //减去作者字符的宽度
            LogUtil.loge("flag", "-------------减前:" + (screenWith));
            // The author text was already set above, so measuring it with the view's own paint
            // matches the width the row draws.
            int authorWidth = (int) ((TextView) helper.getView(R.id.author)).getPaint().measureText(((TextView) helper.getView(R.id.author)).getText().toString());
            screenWith = screenWith - authorWidth;
            LogUtil.loge("flag", "-------------减后:" + (screenWith)+"----authorWidth"+authorWidth);
        }
        // Reserves another 50 dp as the gap after the author; what remains is the budget each tag
        // is tested against.
        screenWith = screenWith-DensityUtil.dip2px(mContext, 50);
        LogUtil.loge("flag", "-------------------------作者间距："+DensityUtil.dip2px(mContext, 50)+"---是否包含空格："+(tags.contains(" "))+"--tags"+tags);
        if (tags.contains(" ")) {
            //多个标签
            String[] sorts = tags.split(" ");
            for (int i = 0; i < sorts.length; i++) {
                switch (i) {
                    case 0:
                        //第一个排序
                        canTagsShow(helper, 0, sorts[0], screenWith);
                        break;
                    case 1:
                        //第二个排序
                        canTagsShow(helper, 1, sorts[1], screenWith);
                        break;
                    case 2:
                        //第三个排序
                        canTagsShow(helper, 2, sorts[2], screenWith);
                        break;
                }
                if (i == 2) {
                    break;
                }
            }
        } else {
            //一个标签
            canTagsShow(helper, 0, tags, screenWith);
        }
    }

    /**
     * Picks the view for index and writes the tag text. The view is shown only if the text width
     * plus 13 dp, plus another 5 dp for the second and third tags, is below screenWith. For
     * example, with screenWith 300 px, text 80 px and 13 dp at 39 px, 119 < 300 and the tag shows.
     */
    private void canTagsShow(BaseViewHolder helper, final int index, String sort, int screenWith) {
        TextView tv = (TextView) helper.getView(R.id.sort);
        int sortWidth = 0;
        switch (index) {
            case 0:
                tv = (TextView) helper.getView(R.id.sort);
                sortWidth = 0;
                break;
            case 1:
                tv = (TextView) helper.getView(R.id.sort_two);
                sortWidth += DensityUtil.dip2px(mContext, 5);
                break;
            case 2:
                tv = (TextView) helper.getView(R.id.sort_three);
                sortWidth += DensityUtil.dip2px(mContext, 5);
                break;
        }

        LogUtil.loge("flag", "-------------------sortwidth:" + sortWidth+"----position:"+index+"---sort:"+sort);
        tv.setText(sort);
        int sortWidthS = (int) tv.getPaint().measureText(tv.getText().toString());
        //间距13dp
        sortWidth += sortWidthS + DensityUtil.dip2px(mContext, 13);
        LogUtil.loge("flag", "----------------------对比sort:" + sortWidth+"----residualDistance:"+screenWith+"----sortWidthS"+sortWidthS+"--sort:"+sort);
        // A tag that needs exactly the remaining width is also hidden.
        if (screenWith <= sortWidth) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
    }
}

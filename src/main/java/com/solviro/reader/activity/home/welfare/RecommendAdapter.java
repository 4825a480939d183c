/*
 * Renders one shelf of recommended books into a row of item_welfare_recommend_book. convert casts
 * each item to JSONObject and passes it to bindBook. bindBook converts the JSON into a
 * ShelfListBean and fills the shelf name, intro and click count. It then loads up to three cover
 * images, building each URL by prefixing a book's image path with a fixed host.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Uses the raw BaseQuickAdapter type, so items arrive as Object; every element of data must be a
 * JSONObject or convert throws ClassCastException.
 */
class RecommendAdapter extends BaseQuickAdapter {
    public RecommendAdapter(@Nullable List data) {
        super(R.layout.item_welfare_recommend_book, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindBook(helper, (JSONObject) item);
    }

     protected void bindBook(BaseViewHolder helper, JSONObject jsonObject) {
        // The JSONObject is turned back into a string so JsonUtil can map it onto ShelfListBean
        // fields.
        ShelfListBean shelfList = (ShelfListBean) JsonUtil.JsonToBean(jsonObject.toString(), ShelfListBean.class);
        ImageView ivBook1 = helper.getView(R.id.img_book1);
        ImageView ivBook2 = helper.getView(R.id.img_book2);
        ImageView ivBook3 = helper.getView(R.id.img_book3);
         helper.setText(R.id.tv_book_name, shelfList.getShelfName());
         helper.setText(R.id.tv_book_des, shelfList.getIntro());
         helper.setText(R.id.tv_read_num,shelfList.getClickNum());
        // The texts above are set before this check, so a shelf with no books still shows its name
        // and intro. Its three covers keep whatever the reused view holder last loaded.
        List<ShelfListBean.ListBeanX> listBeanXES = shelfList.getList();
        if (listBeanXES == null || listBeanXES.isEmpty()) {
            return;
        }
        // Fewer than three books: the remaining covers repeat the last available one
        String url1 = "https://img.example" + listBeanXES.get(0).getImageUrl();
        if (listBeanXES.size() == 1) {
            ImageLoader.getInstance().displayImage(url1, ivBook1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url1, ivBook2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url1, ivBook3, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (listBeanXES.size() == 2) {
            String url2 = "https://img.example" + listBeanXES.get(1).getImageUrl();
            ImageLoader.getInstance().displayImage(url1, ivBook1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, ivBook2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, ivBook3, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            String url2 = "https://img.example" + listBeanXES.get(1).getImageUrl();
            String url3 = "https://img.example" + listBeanXES.get(2).getImageUrl();
            ImageLoader.getInstance().displayImage(url1, ivBook1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, ivBook2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url3, ivBook3, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }
}

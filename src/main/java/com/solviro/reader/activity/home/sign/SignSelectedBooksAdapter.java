/*
 * Binds each shelf entry to a list item on the sign screen: its name, intro, up to three cover
 * images from the entry's nested book list, and a horizontal row of tags. BaseQuickAdapter calls
 * convert for each position with the item's holder. Covers are loaded through the Universal Image
 * Loader singleton with the shared book-cover options.
 */
package com.solviro.reader.activity.home.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignSelectedBooksAdapter extends BaseQuickAdapter<ShelfListBean, BaseViewHolder> {

    public SignSelectedBooksAdapter() {
        super(R.layout.item_sign_selected_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfListBean item) {
        //`书籍名称`
        helper.setText(R.id.tv_book_name, item.getShelfName());
        //`描述`
        helper.setText(R.id.tv_des, item.getIntro());

        //`图片`
        ImageView img1 = helper.getView(R.id.img_book1);
        // The three image slots are filled according to how many books the entry has.
        ImageView img2 = helper.getView(R.id.img_book2);
        ImageView img3 = helper.getView(R.id.img_book3);

        List<ShelfListBean.ListBeanX> datas = item.getList();
        // If the book list is null or empty, the method returns here. In that case it sets no
        // images and does not build the tag row, so those views keep whatever they last showed.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        // Image paths from the data are relative and are joined to a fixed host prefix.
        String imageUrl = "https://cdn.example" + datas.get(0).getImageUrl();
        // With one book, its cover fills all three slots.
        if (datas.size() == 1) {
            ImageLoader.getInstance().displayImage(imageUrl, img1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(imageUrl, img2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(imageUrl, img3, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (datas.size() == 2) {
            ImageLoader.getInstance().displayImage(imageUrl, img1, ImageLoaderOptUtils.getBookCoverOpt());
            imageUrl = "https://cdn.example" + datas.get(1).getImageUrl();
            ImageLoader.getInstance().displayImage(imageUrl, img2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(imageUrl, img3, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, img1, ImageLoaderOptUtils.getBookCoverOpt());
            imageUrl = "https://cdn.example" + datas.get(1).getImageUrl();
            ImageLoader.getInstance().displayImage(imageUrl, img2, ImageLoaderOptUtils.getBookCoverOpt());
            imageUrl = "https://cdn.example" + datas.get(2).getImageUrl();
            ImageLoader.getInstance().displayImage(imageUrl, img3, ImageLoaderOptUtils.getBookCoverOpt());
        }

        //`分类`
        RecyclerView rvSorts = helper.getView(R.id.rv_sorts);
        List<String> sorts = item.getAllTags();
        // Each bind creates a new horizontal layout manager and a new SignBookSortsAdapter for the
        // tag row. The tag list is passed exactly as getAllTags returned it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSorts.setLayoutManager(layoutManager);
        SignBookSortsAdapter adapter = new SignBookSortsAdapter(mContext, sorts);
        rvSorts.setAdapter(adapter);


    }
}

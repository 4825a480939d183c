/*
 * Adapter for the rows of a book list. Each ListBeanX is drawn into item_booklist_detail with its
 * cover, text fields, a formatted word count and an add button. The button's enabled state, label
 * and color follow the bean's add flag. The button is registered as a child click view, so the
 * activity's child-click listener receives taps on it.
 */
package com.solviro.reader.activity.booklistdetail;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class BookListDetailAdapter extends BaseQuickAdapter<ShelfListBean.ListBeanX, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder viewHolder, ShelfListBean.ListBeanX bookFly) {
        bindBookItem(viewHolder, bookFly);
    }

    public BookListDetailAdapter() {
        super(R.layout.item_booklist_detail);
    }

    protected void bindBookItem(BaseViewHolder viewHolder, ShelfListBean.ListBeanX bookFly) {
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_book_pic);
        ImageLoader.getInstance().displayImage(bookFly.getIconUrlSmall(), imageView, ImageLoaderOptUtils.getBookCoverOpt());
        viewHolder.setText(R.id.tv_book_name, bookFly.getBookName());
        viewHolder.setText(R.id.tv_auther_name, bookFly.getAuthorName());
        viewHolder.setText(R.id.tv_book_classify, bookFly.getSort());
        viewHolder.setText(R.id.tv_discribe, bookFly.getContent());
        String words = getWords(bookFly.getWords());
        viewHolder.setText(R.id.tv_text_num, words);
        TextView tv_add_library = (TextView) viewHolder.getView(R.id.tv_add_library);
        // Rows already on the shelf get a disabled button, so only books not yet added can be
        // tapped.
        tv_add_library.setEnabled(!bookFly.isAdd());
        if (bookFly.isAdd()) {
            tv_add_library.setText("已在书架");
            tv_add_library.setTextColor(Color.parseColor("#888888"));
        } else {
            tv_add_library.setText("+ 加入书架");
            tv_add_library.setTextColor(Color.parseColor("#ffffff"));
        }
        viewHolder.addOnClickListener(R.id.tv_add_library);
    }

    /**
     * Returns empty for 0 and the plain count with a suffix below 10000. Larger counts are shown
     * in units of 10000, rounded to the nearest whole with a different suffix. For example, 9999
     * stays 9999, 25000 gives 2.5 rounded to 3, and 14999 gives 1.
     */
    private String getWords(int i) {
        String wordStr;
        if (i == 0) {
            wordStr = "";
        } else if (i < 10000) {
            wordStr = i + "字";
        } else {
            float forP = (float) i / 10000;
            int p = Math.round(forP);
            wordStr = p + "万字";
        }
        return wordStr;
    }
}

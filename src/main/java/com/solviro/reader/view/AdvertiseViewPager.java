package com.solviro.reader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.util.Book;

/**
 * 书城里的广告轮播：和书籍轮播一样循环、自动翻页和响应轻点，每页只有一张横幅图，比书籍轮播更扁。
 */
public class AdvertiseViewPager extends BookViewPager {

    public AdvertiseViewPager(Context context) {
        this(context, null);
    }

    public AdvertiseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratio = 0.3f;
    }

    @Override
    protected View createPage(Book book) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(book.bookName);
        if (!TextUtils.isEmpty(book.imageUrl)) {
            ImageLoader.getInstance().displayImage(book.imageUrl, image);
        }
        return image;
    }
}

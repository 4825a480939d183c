package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.util.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城顶部的书籍轮播：每页一本书的大图和书名，首尾相接循环，每 4 秒自动翻到下一页；轻点时通知监听者。
 * 页码不断增长，当前的书是 books.get(getCurrentItemPositon() % books.size())。
 */
public class BookViewPager extends DisViewpager {

    private static final long AUTO_SCROLL_MILLIS = 4000;

    protected final List<Book> books = new ArrayList<Book>();
    private OnSingleTouchListener onSingleTouchListener;
    /** 高 = 宽 × ratio，布局没有给定高度时使用 */
    protected float ratio = 0.45f;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (books.size() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, AUTO_SCROLL_MILLIS);
        }
    };

    public BookViewPager(Context context) {
        super(context);
    }

    public BookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBooks(List<Book> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return books.size() > 1 ? books.size() * 1000 : books.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(books.get(position % books.size()));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 从中间开始，两个方向都能一直翻
        if (books.size() > 1) {
            setCurrentItem(books.size() * 500, false);
        }
    }

    /** 一页：大图铺满，底部一条半透明书名 */
    protected View createPage(Book book) {
        FrameLayout page = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = !TextUtils.isEmpty(book.imageUrl) ? book.imageUrl : book.iconUrlLarge;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        TextView name = new TextView(getContext());
        name.setText(book.bookName);
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(0x66000000);
        name.setSingleLine(true);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad / 2, pad, pad / 2);
        page.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return page;
    }

    public int getCurrentItemPositon() {
        return getCurrentItem();
    }

    /** 当前显示的书，没有书时为 null */
    public Book getBook() {
        return books.isEmpty() ? null : books.get(getCurrentItem() % books.size());
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    protected void onSingleTap() {
        super.onSingleTap();
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(autoScroll, AUTO_SCROLL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** 轻点时带上被点的视图 */
    public interface OnSingleTouchListener {
        void onSingleTouch(View v);
    }
}

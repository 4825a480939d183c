/*
 * Shows a shelf's books as a single image-only carousel row in a DelegateAdapter layout. bookList
 * is filled by the constructor or by setData. onBindViewHolder rebuilds the SliderLayout only when
 * it is empty or isRefresh was raised. It first calls initSlider to set the transition, indicator,
 * cycle interval and activity-lifecycle hooks, then fullData to add one DefaultSlider52View per
 * book. A tap on a slide passes its book, read back from the slide's bundle, to
 * OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSlider52View;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter52 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ViewAdapter52";
    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * True until the first rebuild and again after each setData. onBindViewHolder resets it, so
     * rebinds without new data leave the slides and carousel position alone.
     */
    private boolean isRefresh = true;
    private BaseShelf baseShelf;
    private List<Book> bookList;

    public ViewAdapter52(Context context, final BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_52, parent, false);
        return new ViewHolder1(view);
    }


    /**
     * Sets the Tablet transition and a bottom-right indicator, with 4000 given to setDuration as
     * the cycle interval in milliseconds; no custom description animation is set here.
     */
    public void initSlider(SliderLayout layout) {
        layout.setPresetTransformer(SliderLayout.Transformer.Tablet);
        layout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        layout.setDuration(4000);

        // Cycling starts only for two or more books; a single-item or empty list keeps the
        // carousel still.
        if (bookList.size() > 1) {
            layout.startAutoCycle();
        } else {
            layout.stopAutoCycle();
        }

        //此处为实现的接口
        //SliderLayout 在activity的onResume和onStop时分别开启和停止自动轮播

        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                // These hooks are registered only when the context is a HomeActivity. Resume
                // restarts cycling and stop halts it, while pause and destroy do nothing.
                @Override
                public void onActivityResume() {
                    if (null != layout) {
                        layout.startAutoCycle();
                    }
                }

                @Override
                public void onActivityPause() {
                }

                @Override
                public void onActivityStop() {
                    if (null != layout) {
                        layout.stopAutoCycle();
                    }

                }

                public void onActivityDestroy() {

                }
            });

        }


    }


    public void fullData(List<Book> mBookList, final SliderLayout layout) {
        //SliderLayout 填充数据
        for (int i = 0; i < mBookList.size(); i++) {
            Book book = (Book) mBookList.get(i);
            // Prefers imageUrl when StringUtil.strNotNull accepts it and it starts with "http".
            // Otherwise, for example with a value like "img/a.png", iconUrlSmall is used.
            String photoUrl = (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) ? book.imageUrl : book.iconUrlSmall;
            final DefaultSlider52View textSliderView = new DefaultSlider52View(context);

            // 轮播图的填充
            textSliderView
                    .image(photoUrl)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The key "book" must match the one stored below. Without a stored
                            // book or a listener, the tap is ignored.
                            Book shelfSliderBook = (Book) slider.getBundle().getSerializable("book");
                            if (null != shelfSliderBook && null != onShelfViewClickListener) {
                                onShelfViewClickListener.onBookViewItemClick(shelfSliderBook);
                            }
                        }
                    });

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Stored after the listener is set but before addSlider, so every shown slide already
            // carries its book.
            textSliderView.getBundle()
                    .putSerializable("book", book);

            layout.addSlider(textSliderView);
        }
    }


    /**
     * Refills bookList in place, leaving it empty if parsing yields null. It then raises isRefresh
     * and notifies, so the next bind rebuilds all slides.
     */
    public void setData(BaseShelf mShelf) {
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            bookList.clear();
        }
        List<Book> mBookList = BookUtils.ParseBookListFromJsonArray(mShelf);
        if (null != mBookList) {
            bookList.addAll(mBookList);
        }
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder1 holderOne = (ViewHolder1) holder;
        final SliderLayout slider = holderOne.slider;
        // Clearing first stops slides from accumulating. For example, after setData with two
        // books, the old slides go, two new ones are added and cycling starts.
        if (slider.getAdapterItemCount() == 0 || isRefresh) {
            slider.removeAllSliders();
            initSlider(slider);
            fullData(bookList, slider);
            LogUtil.logd(TAG, "--->slider == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);
            isRefresh = false;
        } else {
            LogUtil.logd(TAG, "--->slider > 0 而且不刷新 不操作");
        }


    }


    @Override
    public int getItemCount() {
        // One item holds the whole carousel.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Fixed view type, distinct from the 6 and 511 used by the other adapters in this package.
        return 52;
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        SliderLayout slider;

        public ViewHolder1(View itemView) {
            super(itemView);
            // layout_52 must provide a SliderLayout with the id slider, since every bind works on
            // this view.
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}

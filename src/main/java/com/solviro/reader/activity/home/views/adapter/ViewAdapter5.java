/*
 * Shows a shelf's books as one auto-cycling carousel row in a vlayout DelegateAdapter section. The
 * constructor or setData parses the shelf into bookList. onBindViewHolder rebuilds the
 * SliderLayout only on the first bind or after setData raises isRefresh. It first calls initSlider
 * for the cycling settings and lifecycle hooks, then fullData to add one captioned slide per book.
 * Tapping a slide hands that book to the OnShelfViewClickListener.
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
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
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

/**
 * 轮播图片
 */

public class ViewAdapter5 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ViewAdapter6";
    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * Starts true so the first bind fills the slider. setData sets it again, and onBindViewHolder
     * clears it after rebuilding, so plain rebinds keep the current slides and carousel position.
     */
    private boolean isRefresh = true;
    private BaseShelf baseShelf;
    private List<Book> bookList;

    public ViewAdapter5(Context context, final BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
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

        View view = LayoutInflater.from(context).inflate(R.layout.layout_9, parent, false);
        return new ViewHolder1(view);
    }


    /**
     * Sets the Tablet transition, a bottom-right indicator and the description animation for
     * captions. 4000 is passed to setDuration as the cycle interval in milliseconds.
     */
    public void initSlider(SliderLayout layout) {
        layout.setPresetTransformer(SliderLayout.Transformer.Tablet);
        layout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        layout.setCustomAnimation(new DescriptionAnimation());
        layout.setDuration(4000);

        // Auto-cycling runs only with two or more books; with zero or one slide it is stopped so
        // the carousel stays still.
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
            // Uses imageUrl only when StringUtil.strNotNull accepts it and it begins with "http".
            // For example, a value like "img/a.png" fails the prefix test, so iconUrlSmall is used
            // instead.
            String photoUrl = (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) ? book.imageUrl : book.iconUrlSmall;
            String bookName = "";
            // Only shelf items of type "book" get their name as the slide caption; any other type
            // shows an empty description.
            if (book.shelfType.equals("book")) {
                bookName = book.bookName;
            }
            final TextSliderView textSliderView = new TextSliderView(context);

            // 轮播图的填充
            textSliderView
                    .description(bookName)
                    .image(photoUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The book is read back from the slider's own bundle under the key
                            // "book", which must match the key stored below. If no book is found
                            // or there is no listener, the tap does nothing.
                            Book shelfSliderBook = (Book) slider.getBundle().getSerializable("book");
                            if (null != shelfSliderBook && null != onShelfViewClickListener) {
                                onShelfViewClickListener.onBookViewItemClick(shelfSliderBook);
                            }
                        }
                    });

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The bundle is attached after the click listener but before addSlider, so every shown
            // slide already carries its book when tapped.
            textSliderView.getBundle()
                    .putSerializable("book", book);

            layout.addSlider(textSliderView);
        }
    }


    /**
     * Refills the existing list in place, leaving it empty if parsing yields null. It then raises
     * isRefresh and notifies, so the next bind rebuilds every slide from the new data.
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
        // Rebuilds when the slider has no slides or new data arrived. removeAllSliders runs first
        // so slides do not double on refresh. For example, after setData with three books, the old
        // slides are dropped, three are added and isRefresh turns false.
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
        // A single row holds the whole carousel.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Fixed view type for the carousel row, distinct from the 52 and 511 returned by the
        // sibling adapters in this package.
        return 6;
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        SliderLayout slider;

        public ViewHolder1(View itemView) {
            super(itemView);
            // layout_9 must contain a SliderLayout with the id slider, since every bind works on
            // this view.
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}

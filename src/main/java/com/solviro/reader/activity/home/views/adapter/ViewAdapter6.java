/*
 * Shows a shelf's books in an auto-cycling image slider that fills one row of the layout.
 * onBindViewHolder rebuilds the slider only when it is empty or isRefresh is set; the field's
 * initial value sets it the first time and setData sets it afterwards. A rebuild clears the old
 * slides, configures the slider through initSlider and adds one slide per book through fullData.
 * Clicking a slide reads its book back from the slide's bundle and passes it to the shelf click
 * listener.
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
import com.daimajia.slider.library.SliderTypes.RecommendSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter6 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ViewAdapter6";
    private BaseShelf baseShelf;
    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;
    private List<Book> bookList;
    /**
     * Starts true so the first bind fills the slider; setData sets it again, and the bind that
     * rebuilds the slider clears it.
     */
    private boolean isRefresh = true;

    public ViewAdapter6(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_6, parent, false);
        return new ViewHolder1(view);
    }

    public void initSlider(SliderLayout mDemoSlider) {
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // 4000 is the auto-cycle interval, and cycling runs only when there is more than one book.
        mDemoSlider.setDuration(4000);

        if (bookList.size() > 1) {
            mDemoSlider.startAutoCycle();
        } else {
            mDemoSlider.stopAutoCycle();
        }
        // Each call registers a new anonymous listener with the activity, tied to this slider,
        // which stops cycling when the activity stops and restarts it when the activity resumes.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityStop() {
                    mDemoSlider.stopAutoCycle();
                }

                @Override
                public void onActivityDestroy() {

                }

                @Override
                public void onActivityPause() {

                }

                @Override
                public void onActivityResume() {
                    mDemoSlider.startAutoCycle();
                }
            });
        }

    }

    public void fullData(List<Book> sliderList, SliderLayout mDemoSlider) {
        List<BaseSliderView> list = new ArrayList<>();
        for (int i = 0; i < sliderList.size(); i++) {
            Book book = sliderList.get(i);
            // The book is both given to the slide view and stored in its bundle under "book", and
            // the click handler reads it back from there.
            RecommendSliderView bookSliderView = new RecommendSliderView(context, book);
            bookSliderView
                    .description(book.bookName)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Book book = (Book) slider.getBundle().getSerializable("book");
                            if (book != null && onShelfViewClickListener != null) {
                                onShelfViewClickListener.onBookViewItemClick(book);
                            }
                        }
                    });
            // The bundle is attached before getBundle is used; putSerializable requires Book to be
            // Serializable.
            bookSliderView.bundle(new Bundle());
            bookSliderView.getBundle().putSerializable("book", book);
            list.add(bookSliderView);
        }
        mDemoSlider.addSliders(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        System.out.println("轮播-->onBindViewHolder");
        SliderLayout slider = ((ViewHolder1) holder).slider;
        // A holder that is bound again while it still has slides and no refresh is pending is left
        // alone, so scrolling it back into view does not restart the slider.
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
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        System.out.println("--->onViewRecycled");
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Refills the list in place, creating it if the constructor parsed none, and flags a refresh
     * so the next bind rebuilds the slides.
     */
    public void setData(BaseShelf baseShelf) {
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            bookList.clear();
        }
        List<Book> tempList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (tempList != null) bookList.addAll(tempList);
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this single-row section.
        return 7;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        SliderLayout slider;
        public ViewHolder1(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }

    }
}

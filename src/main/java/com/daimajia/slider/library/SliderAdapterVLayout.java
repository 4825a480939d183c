/*
 * Keeps an ordered list of slider pages and hands each page's view to a pager, built on a vlayout
 * recyclable pager adapter that takes a delegate adapter and a shared view pool. Every add or
 * remove changes the list and then calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, each change makes the pager discard all existing pages and rebuild them. Each
 * added slider gets this adapter as its image-load listener. When a slider's load fails and that
 * slider is flagged to disappear on error, onEnd removes it.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterVLayout extends RecyclablePagerAdapter implements BaseSliderView.ImageLoadListener {

    private Context mContext;
    /**
     * Page index equals list index, and getCount reads this list's size.
     */
    private ArrayList<BaseSliderView> mImageContents;

    public SliderAdapterVLayout(Context context, DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool viewPool){
        super(adapter, viewPool);
        mContext = context;
        mImageContents = new ArrayList<>();
    }

    public <T extends BaseSliderView> void addSlider(T slider){
        // Registering before adding lets this slider's load callbacks reach onEnd.
        slider.setOnImageLoadListener(this);
        mImageContents.add(slider);
        notifyDataSetChanged();
    }

    public <T extends BaseSliderView> void addSliders(List<BaseSliderView> sliderList){
        if(sliderList == null){
            return;
        }
        BaseSliderView slider;
        for(int i=0;i<sliderList.size();i++){
            slider = (BaseSliderView)sliderList.get(i);
            slider.setOnImageLoadListener(this);
            mImageContents.add(slider);
        }
        // The whole batch triggers one notification rather than one per slider.
        notifyDataSetChanged();
    }

    public BaseSliderView getSliderView(int position) {
        // An out-of-range position returns null instead of throwing: with three sliders, position
        // 3 gives null.
        if (position >= 0 && position < mImageContents.size())
           return mImageContents.get(position);
        return null;
    }

    public <T extends BaseSliderView> void removeSlider(T slider){
        // contains matches by equals, and a slider that is not present causes no notification.
        if(mImageContents.contains(slider)){
            mImageContents.remove(slider);
            notifyDataSetChanged();
        }
    }

    public void removeSliderAt(int position){
        // With two sliders, position 2 fails this check and nothing changes.
        if(mImageContents.size()>position){
            mImageContents.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAllSliders(){
        mImageContents.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageContents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself as the page key, so the key is compared to the
        // view by identity.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no page keeps its place, so every page is destroyed
        // and re-instantiated after a change; removals shift indexes, so old positions cannot be
        // trusted.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getView runs on each instantiation, and the slider types here inflate a new view every
        // time.
        View view = mImageContents.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void onStart(BaseSliderView target) {
        //when image loading started.
    }

    @Override
    public void onEnd(boolean result,BaseSliderView target) {
        //if the error is occur,remove it from model when error happen.
        if(target.isErrorDisappear()&&!result){
            for(BaseSliderView slider : mImageContents){
                if(slider.equals(target)){
                    removeSlider(target);
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}

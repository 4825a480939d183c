package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Transformers.AccordionTransformer;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.daimajia.slider.library.Transformers.DefaultTransformer;
import com.daimajia.slider.library.Transformers.TabletTransformer;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.InfiniteViewPager;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.List;

/**
 * 轮播图：本应用对滑动库 SliderLayout 的改写，替换库里的同名类。在库自带的布局、无限 ViewPager、
 * 指示器和切换动画之上，加了批量添加（addSliders）、条目数（getAdapterItemCount）和公开的 recoverCycle。
 * 手指按住时暂停自动轮播，松手后过一会儿再恢复。
 */
public class SliderLayout extends RelativeLayout {

    private static final long RECOVER_DELAY = 6000;

    private final InfiniteViewPager mViewPager;
    private final SliderAdapter mSliderAdapter;
    private PagerIndicator mIndicator;
    private BaseAnimationInterface mCustomAnimation;
    private Transformer mTransformer = Transformer.Default;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mSliderDuration = 4000;
    private boolean mAutoCycle;
    private boolean mCycling;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mCycling && mSliderAdapter.getCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            if (mCycling) {
                mHandler.postDelayed(this, mSliderDuration);
            }
        }
    };

    private final Runnable mRecover = new Runnable() {
        @Override
        public void run() {
            recoverCycle();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.slider_layout, this, true);
        mViewPager = (InfiniteViewPager) findViewById(R.id.daimajia_slider_viewpager);
        mSliderAdapter = new SliderAdapter(context);
        mViewPager.setAdapter(new InfinitePagerAdapter(mSliderAdapter));
        setPresetIndicator(PresetIndicators.Center_Bottom);
        setPresetTransformer(Transformer.Default);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliderAdapter.addSlider(slider);
        refreshIndicator();
    }

    /** 一次加入多张；为 null 时不变 */
    public void addSliders(List<? extends BaseSliderView> sliders) {
        if (sliders == null) {
            return;
        }
        for (BaseSliderView slider : sliders) {
            mSliderAdapter.addSlider(slider);
        }
        refreshIndicator();
    }

    public void removeAllSliders() {
        mSliderAdapter.removeAllSliders();
        mViewPager.setCurrentItem(0, false);
        refreshIndicator();
    }

    /** 已加入的条数 */
    public int getAdapterItemCount() {
        return mSliderAdapter.getCount();
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setDuration(long duration) {
        if (duration >= 500) {
            mSliderDuration = duration;
        }
    }

    public void startAutoCycle() {
        mAutoCycle = true;
        mCycling = true;
        mHandler.removeCallbacks(mNext);
        mHandler.removeCallbacks(mRecover);
        mHandler.postDelayed(mNext, mSliderDuration);
    }

    public void stopAutoCycle() {
        mAutoCycle = false;
        mCycling = false;
        mHandler.removeCallbacks(mNext);
        mHandler.removeCallbacks(mRecover);
    }

    /** 设置了自动轮播而暂停着时，恢复轮播 */
    public void recoverCycle() {
        if (mAutoCycle && !mCycling) {
            mCycling = true;
            mHandler.removeCallbacks(mNext);
            mHandler.postDelayed(mNext, mSliderDuration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mCycling) {
            mCycling = false;
            mHandler.removeCallbacks(mNext);
            mHandler.removeCallbacks(mRecover);
            mHandler.postDelayed(mRecover, RECOVER_DELAY);
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mNext);
        mHandler.removeCallbacks(mRecover);
        mCycling = false;
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mCustomAnimation = animation;
        setPresetTransformer(mTransformer);
    }

    public void setPresetTransformer(Transformer transformer) {
        mTransformer = transformer;
        BaseTransformer pageTransformer;
        switch (transformer) {
            case Accordion:
                pageTransformer = new AccordionTransformer();
                break;
            case Tablet:
                pageTransformer = new TabletTransformer();
                break;
            default:
                pageTransformer = new DefaultTransformer();
                break;
        }
        pageTransformer.setCustomAnimationInterface(mCustomAnimation);
        mViewPager.setPageTransformer(true, pageTransformer);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        PagerIndicator indicator = (PagerIndicator) findViewById(presetIndicator.getResourceId());
        if (mIndicator != null) {
            mIndicator.destroySelf();
        }
        mIndicator = indicator;
        mIndicator.setViewPager(mViewPager);
        mIndicator.redraw();
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        if (mIndicator != null) {
            mIndicator.setIndicatorVisibility(visibility);
        }
    }

    private void refreshIndicator() {
        if (mIndicator != null) {
            mIndicator.redraw();
        }
    }

    /** 切换动画 */
    public enum Transformer {
        Default,
        Accordion,
        Tablet
    }

    /** 库布局里预置的指示器位置 */
    public enum PresetIndicators {
        Center_Bottom(R.id.default_center_bottom_indicator),
        Right_Bottom(R.id.default_bottom_right_indicator);

        private final int id;

        PresetIndicators(int id) {
            this.id = id;
        }

        public int getResourceId() {
            return id;
        }
    }
}

/*
 * Splash-ad view: a full-size ad image with a rounded pill in the top-right corner holding a
 * countdown number, a thin divider and a "跳过" skip label. showAdImage shows the image and starts
 * an RxJava countdown, which updates the number on the main thread and calls countDownFinish at
 * zero. Clicking the pill stops the timer and calls countDownFinish. A single tap anywhere else
 * stops the timer and, if an image was shown, reports the tap position through onViewClick.
 * dispose() stops a running countdown.
 */
package com.solviro.reader.thirdad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CustomAdView extends FrameLayout {
    private ImageView ivAdImage;
    private LinearLayout llTimeDown;
    TextView tvCountDown;
    private GestureDetector gestureDetector;
    /**
     * Subscription of the countdown, null until showAdImage is called with a nonzero duration.
     */
    Disposable timer;
    OnAdViewListener adViewListener;

    private int duration = 3;
    /**
     * Set only when showAdImage receives a bitmap; a tap is reported to onViewClick only while it
     * is true.
     */
    boolean showImage = false;//是否展示图片

    public CustomAdView(@NonNull Context context) {
        this(context, null);
    }

    public CustomAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //添加手势识别
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        ivAdImage = new ImageView(getContext());
        ivAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAdImage.setVisibility(GONE);
        initCountDownLayout();
        // The image is added first so the pill, added after it, draws on top in this FrameLayout.
        addView(ivAdImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // No params are passed here, so the pill keeps the FrameLayout params set in
        // initCountDownLayout.
        addView(llTimeDown);
    }

    private void initCountDownLayout() {
        //倒计时布局
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The corner radius is in raw pixels, unlike the padding and margins, which are converted
        // from dp.
        gradientDrawable.setCornerRadius(20);
        // ARGB colour: black at alpha 0x66, about 40% opacity.
        gradientDrawable.setColor(Color.parseColor("#66000000"));
        llTimeDown = new LinearLayout(getContext());
        llTimeDown.setOrientation(LinearLayout.HORIZONTAL);
        llTimeDown.setBackground(gradientDrawable);
        llTimeDown.setPadding(dip2px(9), dip2px(3), dip2px(9), dip2px(3));
        llTimeDown.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams timeDownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = dip2px(15);
        // With no vertical gravity the pill sits at the top, so it lands in the top-right corner,
        // inset by 15dp.
        timeDownParams.gravity = Gravity.RIGHT;
        timeDownParams.setMargins(margin, margin, margin, margin);

        llTimeDown.setLayoutParams(timeDownParams);

        //倒计时数字
        tvCountDown = new TextView(getContext());
        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvCountDown.setTextColor(Color.WHITE);
        // The first timer tick replaces this text straight away.
        tvCountDown.setText("1s");
        LayoutParams countDownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llTimeDown.addView(tvCountDown, countDownParams);

        //白线
        TextView tvRuler = new TextView(getContext());
        tvRuler.setBackgroundColor(Color.WHITE);
        int rulerHeight = dip2px(15);
        // The fixed width and height make the divider a 1dp by 15dp white bar, even though its
        // params say WRAP_CONTENT.
        tvRuler.setHeight(rulerHeight);
        int rulerWidth = dip2px(1);
        tvRuler.setWidth(rulerWidth);
        // LinearLayout params are needed here because the parent is the LinearLayout; they carry
        // the 5dp side margins.
        LinearLayout.LayoutParams rulerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rulerParams.leftMargin = dip2px(5);
        rulerParams.rightMargin = dip2px(5);
        llTimeDown.addView(tvRuler, rulerParams);

        //跳过
        TextView tvTimeDown = new TextView(getContext());
        tvTimeDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTimeDown.setTextColor(Color.WHITE);
        tvTimeDown.setText("跳过");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llTimeDown.addView(tvTimeDown, layoutParams);
        llTimeDown.setVisibility(GONE);

        // Being clickable, the pill takes its own taps, so a skip does not also reach this view's
        // onTouchEvent and onViewClick.
        llTimeDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳过，停止计时，通知监听者
                timer.dispose();
                if (adViewListener != null)
                    adViewListener.countDownFinish();
            }
        });
    }

    /**
     * 展示开屏广告
     *
     * @param bitmap          广告图片，为null时不显示图片
     * @param requestDuration 倒计时秒数，为0时不显示倒计时
     */
    public void showAdImage(Bitmap bitmap, int requestDuration) {
        // A duration of 0 hides the pill and starts no timer, so countDownFinish can then come
        // only from a skip click.
        if (requestDuration != 0) {
            TimeCountDown(requestDuration);
            llTimeDown.setVisibility(VISIBLE);
        } else {
            llTimeDown.setVisibility(GONE);
        }

        if (bitmap != null) {
            ivAdImage.setVisibility(VISIBLE);
            ivAdImage.setImageBitmap(bitmap);
            showImage = true;
        } else {
            ivAdImage.setVisibility(GONE);
        }
    }


    /**
     * 开启定时器
     */
    private void TimeCountDown(final int seconds) {
        llTimeDown.setVisibility(VISIBLE);
        // interval emits 0 at once and then one value per second; take(seconds + 1) keeps seconds
        // + 1 ticks. For 3 seconds the ticks 0 to 3 show 3, 2, 1 and 0, and the last tick, about 3
        // s in, calls countDownFinish.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int time = (int) (seconds - aLong);
                        tvCountDown.setText(time + "");
                        Log.i("welcome", "倒计时 time：" + time);
                        // Only the final tick, when time reaches 0, notifies the listener.
                        if (time == 0 && adViewListener != null)
                            adViewListener.countDownFinish();
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture, which the detector
        // needs before it can report a single tap up.
        return true;
    }

    //手势识别监听器
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //弹指响应，停止定时器
            if (timer != null) {
                timer.dispose();
            }

            if (adViewListener != null && showImage) {
                //说明展示的图片广告,获取点击的坐标
                float x = e.getX();
                float y = e.getY();
                adViewListener.onViewClick(CustomAdView.this, x, y);
            }
            // The value returned here is ignored, since onTouchEvent always returns true.
            return super.onSingleTapUp(e);
        }
    };

    public void setOnAdViewClick(OnAdViewListener listener) {
        // The listener may stay null; every callback checks for null before calling it.
        this.adViewListener = listener;
    }

    public interface OnAdViewListener {
        void onViewClick(View view, float x, float y);

        void countDownFinish();
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23, where
        // plain truncation would give 22.
        return (int) (dpValue * scale + 0.5f);
    }

    public void dispose() {
        // When no countdown has been started this does nothing.
        if (this.timer != null) {
            timer.dispose();
        }
    }
}

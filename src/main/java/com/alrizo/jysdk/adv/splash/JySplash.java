/*
 * Loads and shows a full-screen splash ad inside a container the caller supplies. The constructor
 * builds a request body and hands the network call to a thread pool. A failed or unusable response
 * is sent to myHandler as an error. On success, the first bid's first image is downloaded and
 * posted to the main thread, where addViewToContainer builds the image, skip button, ad tag and
 * logo. Once the ad is shown, myHandler runs a countdown in 300 ms steps that reports ticks and
 * then dismissal to the JySplashListener, and the AdClickListener callbacks may cancel that
 * countdown.
 */
package com.alrizo.jysdk.adv.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.DisplayUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

import java.io.IOException;
import java.net.URISyntaxException;

public class JySplash implements AdClickListener {
    private static final int MESSAGE_DISMISS_DELAY = 0x111;

    /**
     * Spacing in milliseconds between countdown messages, and also the amount taken off the
     * remaining time on each one.
     */
    private static final int CALL_BACK_INTERVAL = 300;

    Activity mActivity;

    volatile ImageView mSplashView;

    RelativeLayout mAdContainer;

    ViewGroup mViewGroup;

    ADClickManager mADClickManager;

    /**
     * Milliseconds the ad stays up; the constructor keeps this default of 3000 when it is given
     * zero or a negative value.
     */
    int mFetchDelay = 3000;

    /**
     * Set once in the constructor and true only when no custom skip view was passed, so the
     * handler rewrites only the text of the TextView this class builds itself.
     */
    boolean isDefaultSkip = false;

    View mSkip;
    private String mPosId;
    JySplashListener mAdListener;
    /**
     * Written on the pool thread after parsing, and read later on the main thread by the view
     * setup and the click handling.
     */
    AdvBean mAdvData;

    /**
     * Runs on the main looper, so listener callbacks and skip-text updates from here reach the UI
     * thread even when the error message is sent from the pool thread.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x111:
                    // arg1 holds the time still left. With 1000 ms, messages carry 1000, 700, 400
                    // and 100; each one above 300 reschedules itself with 300 less and reports
                    // that value, and the one carrying 100 reports a final tick of 0 and
                    // dismisses, about 1200 ms after display.
                    if (msg.arg1 > CALL_BACK_INTERVAL) {
                        Message m = Message.obtain();
                        m.what = MESSAGE_DISMISS_DELAY;
                        m.arg1 = msg.arg1 - CALL_BACK_INTERVAL;
                        myHandler.sendMessageDelayed(m, CALL_BACK_INTERVAL);
                        mAdListener.onADTick(msg.arg1 - CALL_BACK_INTERVAL);
                        // The seconds shown are rounded, so 2700 ms left shows 3 and 2400 shows 2.
                        if (isDefaultSkip) {
                            ((TextView) mSkip).setText("跳过 " + Math.round((msg.arg1 - CALL_BACK_INTERVAL) / 1000f));
                        }
                    } else {
                        mAdListener.onADTick(0);
                        mAdListener.onADDismissed();
                    }
                    break;
                // For an error message, obj carries the AdvError when present; otherwise a generic
                // error with code 10002 is reported.
                case 0x112:
                    AdvError error = new AdvError("UNKNOW", 10002);
                    if (msg.obj != null) {
                        error = (AdvError) msg.obj;
                    }
                    mAdListener.onError(error);
                default:
                    break;
            }
        }
    };

    /**
     * 广告构造函数
     *
     * @param activity       容器activity
     * @param viewGroup      放置广告视图的容器
     * @param bottomInfoView 自定义跳过按钮，为空时使用默认跳过按钮
     * @param posId          广告位ID
     * @param listener       广告监听器 {@link JySplashListener}
     * @param fetchDelay     广告消失的延迟时间
     * @param request        广告请求实体类
     */
    public JySplash(final Activity activity, final ViewGroup viewGroup, View bottomInfoView, String posId, JySplashListener listener, int fetchDelay, AdRequest request
    ) {
        JyLog.v("JYSDK--SPLASH==> init");
        this.mAdListener = listener;
        this.mSkip = bottomInfoView;
        isDefaultSkip = bottomInfoView == null;
        this.mPosId = posId;
        this.mActivity = activity;

        if (fetchDelay > 0) {
            mFetchDelay = fetchDelay;
        }
        initFullScreenImage(activity, viewGroup, request);
    }

    private void initFullScreenImage(Activity activity, final ViewGroup viewGroup, AdRequest request) {
        mViewGroup = viewGroup;
        // The body is assembled on the calling thread; only the HTTP call, the parsing and the
        // image download run on the pool thread.
        String requestBody = RequestParamsFactory.assemblyBody(activity, mPosId, request);
        JyLog.e("JYSDK--SPLASH==> "+requestBody);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), requestBody);
                    mAdvData = BeanFactory.convertAdvBean(response);
                    // A response that fails this check is reported as error 10000, and nothing is
                    // shown.
                    boolean checkSplashBean = BeanUtils.checkSplashBean(mAdvData);
                    if (!checkSplashBean) {// 检查advbean 是否可用

                        JyLog.e("JYSDK--SPLASH==> 请求广告失败");
                        Message m = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                        myHandler.sendMessage(m);
                        return;
                    }
                    // Only the first image of the first bid in the first seatbid is used, and the
                    // download is synchronous, so it stays on the worker thread.
                    final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(mAdvData.getSeatbid().get(0).getBid().get(0).getImages().get(0).getUrl());
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            addViewToContainer(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // Only an IOException is turned into error 10001 here.
                    Message m = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
                    myHandler.sendMessage(m);
                }
            }
        });
    }

    /**
     * Makes the activity window immersive: a translucent status bar, drawing into the display
     * cutout on Android P and later, fullscreen, and a hidden navigation bar in immersive mode.
     */
    private void screenAdaptation(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        //设置绘制延伸至刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//延伸至刘海区域 android P
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);//隐藏状态栏

        // 隐藏虚拟导航栏（沉浸模式）
        Window _window = activity.getWindow();
        WindowManager.LayoutParams _lp = _window.getAttributes();
        _lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(_lp);
    }

    @Override
    public void onADClicked() {
        // The listener is told first. The block below only decides whether the dismiss countdown
        // stops, and any exception inside it, such as one from missing bid data, ends it silently.
        mAdListener.onADClicked();
        try {
            AdvBean.SeatbidBean.BidBean bidBean = mAdvData.getSeatbid().get(0).getBid().get(0);
            // With a deeplink, the countdown stops when an app handles the URI, or when no app
            // does and clicktype is not 4; with clicktype 4 and no handler, it keeps running.
            if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {//有拉起scheme
                try {
                    Intent intent = Intent.parseUri(bidBean.getDeeplink_url(), 0);
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {//判断手机是否安装了这个应用
                        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                    } else {//没有安装 是否有下载链接
                        if (bidBean.getClicktype() != 4) {
                            myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }


            } else {// 无拉起scheme
                // Without a deeplink, the countdown stops only when there is no download URL,
                // click_url is set and clicktype is not 4; in every other case the ad dismisses on
                // schedule.
                if ((TextUtils.isEmpty(bidBean.getAndroid_url()))) {// 无下载地址
                    if (!TextUtils.isEmpty(bidBean.getClick_url()) && bidBean.getClicktype() != 4) {//click_url非空且非下载类型
                        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onAdCloseClicked() {
        // Pending countdown messages are removed before dismissal is reported, so onADDismissed
        // does not fire a second time when the timer would have run out.
        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
        mAdListener.onADDismissed();
    }

    /**
     * Called on the main thread with the downloaded bitmap. It posts again to the container, so
     * the work runs through the container's message queue, where the container's width and height
     * are read to size the ad.
     */
    final void addViewToContainer(final Bitmap bitmap) {
        mViewGroup.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams adContainerLp = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
                mAdContainer = new RelativeLayout(mActivity);
                mAdContainer.setLayoutParams(adContainerLp);

                mSplashView = new ImageView(mActivity);
                mSplashView.setLayoutParams(adContainerLp);
                mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
                mSplashView.setImageBitmap(bitmap);
                // This id is the anchor that the skip button, ad tag and logo align against.
                mSplashView.setId(R.id.splash_bg_img);
                mAdContainer.addView(mSplashView);

                // A default TextView is built at the top right only when no custom skip view was
                // given; its first label uses integer seconds, so 2500 ms shows 2.
                if (mSkip == null) {
                    mSkip = new TextView(mActivity);
                    RelativeLayout.LayoutParams skipLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    skipLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.splash_bg_img);
                    skipLp.setMargins(0, DisplayUtils.dp2px(mActivity, 8), DisplayUtils.dp2px(mActivity, 8), 0);
                    mSkip.setLayoutParams(skipLp);
                    ((TextView) mSkip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    mSkip.setBackgroundResource(R.drawable.jy_skip_bg);
                    ((TextView) mSkip).setTextColor(Color.parseColor("#ffffff"));
                    ((TextView) mSkip).setText("跳过 " + (mFetchDelay / 1000));
                    mAdContainer.addView(mSkip);
                }

                TextView adTag = new TextView(mActivity);
                RelativeLayout.LayoutParams adTagLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adTagLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splash_bg_img);
                adTagLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.splash_bg_img);
                adTagLp.setMargins(0, 0, DisplayUtils.dp2px(mActivity, 8), DisplayUtils.dp2px(mActivity, 5));
                adTag.setLayoutParams(adTagLp);

                adTag.setText("广告");
                adTag.setTextColor(Color.parseColor("#ffD3D3D3"));
                adTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                adTag.setId(R.id.ad_text);
                ImageView logoImg = new ImageView(mActivity);
                RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                logoLp.addRule(RelativeLayout.LEFT_OF, R.id.ad_text);
                logoLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splash_bg_img);
                // The logo sits left of the ad tag; its right margin is 3 pixels, not dp.
                logoLp.setMargins(0, 0, 3, DisplayUtils.dp2px(mActivity, 5));
                logoImg.setLayoutParams(logoLp);
                logoImg.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jy_ad_logo));

                mAdContainer.addView(adTag);
                mAdContainer.addView(logoImg);

                mViewGroup.addView(mAdContainer);
                // The click manager receives the container, the skip view and this object, which
                // then gets onADClicked and onAdCloseClicked.
                mADClickManager = new ADClickManager(mActivity, mViewGroup, mSkip, mAdvData, JySplash.this);
                // 异步上传曝光
                AdvEventManager.asyncExposureAdvEvent(mAdvData, mActivity);
                // Present and exposure are reported together, right after the views are added.
                mAdListener.onADPresent();
                mAdListener.onADExposure();

                Message m = Message.obtain();
                m.what = MESSAGE_DISMISS_DELAY;
                m.arg1 = mFetchDelay;

                // The first countdown message carries the full delay and arrives after one
                // interval, so the first reported tick is mFetchDelay minus 300.
                myHandler.sendMessageDelayed(m, CALL_BACK_INTERVAL);
            }
        });

    }
}

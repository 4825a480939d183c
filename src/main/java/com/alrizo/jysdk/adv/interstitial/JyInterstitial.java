/*
 * Loads an interstitial ad for a host Activity and shows it full screen. loadAD sends the request
 * on a worker thread, parses the reply into mAdvData and tells the listener the result on the main
 * looper. show() rejects repeated calls, then initPopWindow builds an overlay with the ad image, a
 * close button and a label. It downloads the first image off the main thread and opens a
 * PopupWindow once the bitmap is posted back. Dismissing restores the status bar color captured
 * during the build and clears isShow, and the class also receives click callbacks as an
 * AdClickListener.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.alrizo.jysdk.util.StatusBarUtils;
import com.alrizo.jysdk.widgets.ResizableImageView;

import java.io.IOException;

/**
 * Description 插屏广告
 * <br>
 * <=================== 插屏广告属性 ===================>
 * 1、关闭时自动恢复状态栏颜色
 * <br>
 */
public class JyInterstitial implements AdClickListener {

    /**
     * Errors from show() reach this listener on the caller's thread. Load results, errors from
     * myHandler and display events are posted to the main looper.
     */
    InterstitialAdListener mAdListener;

    Activity mActivity;

    ImageView mAdView;

    PopupWindow mPopupWindow;

    RelativeLayout mAdContainer;

    /**
     * 防止没有加载，就执行 show()
     */
    volatile AdvBean mAdvData;

    private String posId;

    /**
     * True from the moment the popup is shown until its dismiss listener runs, and show() refuses
     * to run while it is set.
     */
    boolean isShow = false;

    /**
     * Set as soon as show() starts and reset only by loadAD, so each loaded ad can be shown once.
     */
    private boolean isAdShowed = false;

    /**
     * Created again on every initPopWindow call and bound to the current mAdView and mAdvData.
     */
    private ADClickManager mADClickManager;

    /**
     * Only stores its arguments, and nothing is requested until loadAD is called.
     */
    public JyInterstitial(Activity activity, String posId, InterstitialAdListener adListener) {
        this.mAdListener = adListener;
        this.mActivity = activity;
        this.posId = posId;
    }

    /**
     * Clears isAdShowed first, so the new ad can be shown even if an earlier ad was shown.
     */
    public void loadAD(AdRequest body) {
        isAdShowed = false;
        // The body is built on the calling thread, and only the network call runs in the pool.
        final String requestBody = RequestParamsFactory.assemblyBody(mActivity, posId, body);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking call, and an IOException from it falls into the catch below.
                    String data = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), requestBody);
                    mAdvData = BeanFactory.convertAdvBean(data);
                    // A response that fails the check is reported as code 10000 through myHandler,
                    // and no onADReceive is posted.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--INTERSTITIAL==> 请求广告失败");
                        Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                        myHandler.sendMessage(message);
                        return;
                    }
                    // Success is posted to the main looper so listener code can touch views.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mAdListener.onADReceive();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    JyLog.e("JYSDK--INTERSTITIAL==> loadAD:" + e.getMessage());
                    // Network failures are reported as code 10001.
                    Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Needs mAdvData from a finished loadAD. The view tree is built on the calling thread, and the
     * popup appears only after the image has downloaded.
     */
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initPopWindow() {

        // If the ad is not loaded this only logs a warning. show() has already set isAdShowed, so
        // later show() calls fail until loadAD runs again.
        if (mAdvData == null) {
            JyLog.w("JYSDK--INTERSTITIAL==> 需要初始化，请调用 loadAD 方法");
            return;
        }

        // 广告容器
        mAdContainer = new RelativeLayout(mActivity);
        // A 15dp side padding keeps the full-width image off the screen edges.
        mAdContainer.setPadding(DisplayUtils.dp2px(mActivity, 15), 0, DisplayUtils.dp2px(mActivity, 15), 0);
        mAdContainer.setBackgroundColor(Color.parseColor("#CC000000"));
        // 记录原状态栏颜色，关闭时还原
        final int previousStatusBarColor = mActivity.getWindow().getStatusBarColor();
        // 状态栏与容器背景同色
        StatusBarUtils.setWindowStatusBarColor(mActivity, Color.parseColor("#CC000000"));

        // 广告图
        mAdView = new ResizableImageView(mActivity);

        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAdView.setLayoutParams(adLp);
        mAdView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The generated id lets the close button, label and logo position themselves relative to
        // the image.
        int id_center = View.generateViewId();
        mAdView.setId(id_center);

        // 关闭按钮
        ImageView mClose = new ImageView(mActivity);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                DisplayUtils.dp2px(mActivity, 23),
                DisplayUtils.dp2px(mActivity, 23));
        // Puts the 23dp close button at the image's top end corner, inset by 8dp.
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeLp.addRule(RelativeLayout.ALIGN_TOP, id_center);
        closeLp.setMargins(0, DisplayUtils.dp2px(mActivity, 8), DisplayUtils.dp2px(mActivity, 8), 0);
        mClose.setLayoutParams(closeLp);
        Bitmap closeBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jy_close);
        mClose.setImageBitmap(closeBitmap);

        TextView mTextView = new TextView(mActivity);
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the label at the bottom right corner of the image.
        tvLp.addRule(RelativeLayout.ALIGN_BOTTOM, id_center);
        tvLp.addRule(RelativeLayout.ALIGN_RIGHT, id_center);
        tvLp.setMargins(0, 0, DisplayUtils.dp2px(mActivity, 8), DisplayUtils.dp2px(mActivity, 5));
        mTextView.setLayoutParams(tvLp);
        mTextView.setText("广告");

        mTextView.setTextColor(Color.parseColor("#ffD3D3D3"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        int id_adIcon = View.generateViewId();
        mTextView.setId(id_adIcon);


        ImageView mImageView = new ImageView(mActivity);
        RelativeLayout.LayoutParams adIconLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logo sits left of the label and is aligned to the image bottom, so the label's id
        // must be set before layout.
        adIconLp.addRule(RelativeLayout.LEFT_OF, id_adIcon);
        adIconLp.addRule(RelativeLayout.ALIGN_BOTTOM, id_center);
        adIconLp.setMargins(0, 0, 3, DisplayUtils.dp2px(mActivity, 5));
        mImageView.setLayoutParams(adIconLp);
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jy_ad_logo);
        mImageView.setImageBitmap(bitmap);

        // The image is added first, so the close button, label and logo are drawn on top of it.
        mAdContainer.addView(mAdView);
        mAdContainer.addView(mClose);
        mAdContainer.addView(mTextView);
        mAdContainer.addView(mImageView);

        // Passes this object as the AdClickListener, so its callbacks arrive at onADClicked and
        // onAdCloseClicked below.
        mADClickManager = new ADClickManager(mActivity, mAdView, mAdvData, this);

        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Uses only the first seatbid, bid and image URL, so each of these lists must have
                // at least one entry.
                final Bitmap adBitmap = ImageDownloader.syncGetImageBitmap(mAdvData.getSeatbid()
                        .get(0).getBid().get(0).getImages().get(0).getUrl());
                // The bitmap is set and the popup is shown on the main thread.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.setImageBitmap(adBitmap);

                        try {
                            // Fills the screen, and the fourth argument makes the popup focusable.
                            mPopupWindow = new PopupWindow(mAdContainer,
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT, true);
                            mPopupWindow.setOutsideTouchable(true);
                            mPopupWindow.setTouchable(true);

                            // Anchored to the decor view and centred, with no offset.
                            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            mAdListener.onADExposure();
                            // 标记正在显示
                            isShow = true;
                            // Registered after showAtLocation; it restores the status bar, reports
                            // the close and clears isShow.
                            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // 还原状态栏
                                    StatusBarUtils.setWindowStatusBarColor(mActivity, previousStatusBarColor);
                                    mAdListener.onADClosed();
                                    isShow = false;
                                }
                            });
                            // 上报广告曝光
                            AdvEventManager.asyncExposureAdvEvent(mAdvData, mActivity);

                        } catch (Exception e) {
                            // Any failure while showing restores the status bar and reports code
                            // 10002.
                            e.printStackTrace();
                            StatusBarUtils.setWindowStatusBarColor(mActivity, previousStatusBarColor);
                            mAdListener.onError(new AdvError("UNKNOW", 10002));
                        }
                    }
                });
            }
        });

        // 关闭广告按钮
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopupWindow stays null until the image callback creates it.
                if (mPopupWindow == null)
                    return;
                mPopupWindow.dismiss();
            }
        });

        // 点空白处，关闭
        mAdContainer.setOnClickListener(new View.OnClickListener() {
            // Taps that reach the dimmed container itself close the ad the same way as the close
            // button.
            @Override
            public void onClick(View v) {
                if (mPopupWindow == null)
                    return;
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * isShow is checked before isAdShowed, and both refusals report code 10002 without building
     * anything.
     */
    public void show() {
        if (isShow) {
            AdvError advError = new AdvError("广告正在显示，不要重复调用 show", 10002);
            mAdListener.onError(advError);
            return;
        }
        if (isAdShowed) {
            AdvError advError = new AdvError("已经显示过了，请调用 loadAD 加载新广告", 10002);
            mAdListener.onError(advError);
            return;
        }
        // Set before building, so even a failed build uses up this ad until loadAD runs again.
        isAdShowed = true;
        initPopWindow();
    }

    /**
     * Dismissing fires the dismiss listener, which restores the status bar and calls onADClosed.
     */
    public void close() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    public void destroy() {
        // Only clears references. With mAdvData null, initPopWindow returns early until another
        // loadAD succeeds.
        mPopupWindow = null;
        mAdvData = null;
    }

    /**
     * Bound to the main looper, so errors sent from the worker thread reach the listener on the UI
     * thread.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what equals 274 are handled. obj is cast to AdvError, or a
            // generic 10002 error is used when obj is null.
            if (msg.what == 274) {
                AdvError advError = new AdvError("UNKNOW", 10002);
                if (msg.obj != null)
                    advError = (AdvError) msg.obj;
                mAdListener.onError(advError);
            }
        }
    };

    @Override
    public void onADClicked() {
        // Forwards the click straight to the caller's listener.
        mAdListener.onADClicked();
    }

    @Override
    public void onAdCloseClicked() {
        // Reported to the caller as onADClosed, the same callback the popup's dismiss listener
        // uses.
        mAdListener.onADClosed();
    }


}

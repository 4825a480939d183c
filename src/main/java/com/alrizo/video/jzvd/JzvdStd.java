package com.alrizo.video.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;

import java.io.IOException;
import java.util.List;

/**
 * 信息流视频广告的播放控件：封面图与播放按钮，点播放后用 MediaPlayer 播放视频地址，
 * 离开时记住进度、播完清除；开始与播完时上报视频监测链接
 */
public class JzvdStd extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public AdvBean jyAdvBean;
    public JYAdData jyAdData;
    public ADNativeExpressADListener mAdNativeExpreessAdListener;
    public JYNativeExpressADView jyNativeExpressADView;
    public ImageView posterImageView;

    private final TextView mStartButton;
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private String mUrl;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton = new TextView(context);
        mStartButton.setText("播放");
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setBackgroundColor(0x99000000);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mStartButton.setPadding(padding, padding / 2, padding, padding / 2);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @param url    视频地址
     * @param title  标题（本控件不显示）
     * @param screen 播放模式，只支持列表内播放
     */
    public void setUp(String url, String title, int screen) {
        mUrl = url;
    }

    final void startVideo() {
        if (TextUtils.isEmpty(mUrl) || mPlayer != null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(mUrl));
        } catch (IOException e) {
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
        mStartButton.setVisibility(GONE);
        mPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        long saved = JZUtils.getSavedProgress(getContext(), mUrl);
        if (saved > 0) {
            mp.seekTo((int) saved);
        }
        mp.start();
        posterImageView.setVisibility(GONE);
        if (BeanUtils.checkSplashBean(jyAdvBean)) {
            report(jyAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_start(), saved, false);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        long duration = mp.getDuration();
        JZUtils.clearSavedProgress(getContext(), mUrl);
        stop();
        if (BeanUtils.checkSplashBean(jyAdvBean)) {
            report(jyAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end(), duration, true);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JyLog.e("JYSDK--nativeExpress==> video error " + what + "/" + extra + " " + mUrl);
        stop();
        if (mAdNativeExpreessAdListener != null) {
            mAdNativeExpreessAdListener.onRenderFail(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
        }
        return true;
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        posterImageView.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
    }

    private void report(final List<String> urls, long positionMs, boolean lastFrame) {
        if (urls == null) {
            return;
        }
        final URLReplaceParams params = new URLReplaceParams.Builder()
                .setTS("" + System.currentTimeMillis() / 1000)
                .setTimestamp("" + System.currentTimeMillis())
                .setVideoTime("" + positionMs / 1000)
                .setVideoPlayFirstFrame(positionMs == 0 ? "1" : "0")
                .setVideoPlayLastFrame(lastFrame ? "1" : "0")
                .setVideoScene("2")
                .build();
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    HttpSingleton.getSingleton().sendCallbackRequest(params.replaceURL(url));
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            JZUtils.saveProgress(getContext(), mUrl, mPlayer.getCurrentPosition());
        }
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}

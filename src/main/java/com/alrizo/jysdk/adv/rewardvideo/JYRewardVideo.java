/*
 * Loads and shows a rewarded-video ad. loadAD posts the request on a pool thread and parses the
 * reply into mAdvData. It then calls onADLoad on the main thread, sends the load report URLs and
 * downloads the video into the cache directory. When the download finishes, it sends the cache
 * report URLs and calls onVideoCached. show needs a loaded bean and launches the player activity
 * once per load. Errors raised on worker threads reach onError on the main thread through
 * myHandler.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.download.FileDownloadListener;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.RequestParamsFactory;

import java.io.IOException;
import java.io.Serializable;

/**
 * 激励视频sdk的入口类
 */

public class JYRewardVideo implements AdClickListener {
    /**
     * Reset to false by loadAD and set to true by show after the player starts, so a second show
     * without a new load ends in an error.
     */
    private boolean isADExpose;
    Activity mActivity;
    private String posId;
    private boolean mVolumeOn;
    /**
     * Static, so every instance shares one listener and each constructor replaces it; callbacks
     * from any instance go to the listener given last.
     */
    protected static RewardVideoAdListener mListener; //回调类的成员
    /**
     * Written on a pool thread in loadAD and read on the caller's thread in show and on other pool
     * threads when reporting, hence volatile.
     */
    volatile AdvBean mAdvData;
    /**
     * Set from the download callback and copied into the player intent as "isDownEnd" at the
     * moment show is called.
     */
    boolean videoDownEnd = false;

    /**
     * @param posId    广告位id
     * @param mute     作为 "mute" 传给播放页
     * @param listener 回调监听
     */
    public JYRewardVideo(Activity activity, String posId, RewardVideoAdListener listener, boolean mute) {
        this.mActivity = activity;
        this.posId = posId;
        mListener = listener;
        mVolumeOn = mute;
    }

    /**
     * 加载广告
     */
    public void loadAD(AdRequest adRequest) {
        // Resetting both flags lets a fresh load be shown again, and it starts the video as not
        // cached.
        isADExpose = false;
        videoDownEnd = false;
        // The body is built on the calling thread before the network work is handed to the pool.
        String requestBody = RequestParamsFactory.assemblyBody(mActivity, posId, adRequest);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), requestBody);
                    JyLog.d(response);

                    //解析
                    mAdvData = BeanFactory.convertAdvBean(response);
                    // A bean that fails the check produces error code 10000, which is sent through
                    // myHandler so onError runs on the main thread.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--RewardVideo==> 请求广告失败");
                        Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                        myHandler.sendMessage(message);
                        return;
                    }

                    //加载成功，在主线程回调
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onADLoad();
                        }
                    });

                    // Only the first seat bid and its first bid are used, here and everywhere else
                    // in this class.
                    if (TextUtils.isEmpty(mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl())) {
                        JyLog.e("JYSDK--RewardVideo==> 请求广告失败");
                        Message message = MessageFactory.createAdErrorMessage(new AdvError("video url  is empty", 10000));
                        myHandler.sendMessage(message);
                        return;
                    }

                    final String url = mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl();
                    /*
                     * 上报加载节点
                     * */
                    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                        @Override
                        public void run() {
                            for (String check_load : mAdvData.getSeatbid().get(0).getBid().get(0).getCheck_loads()) {
                                HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(check_load));

                            }
                        }
                    });

                    // The cache file name depends only on the URL: its MD5 string plus ".mp4", so
                    // the same URL always maps to the same file name.
                    downloadVideo(mActivity, url, MD5.getMD5Str(url) + ".mp4");

                } catch (IOException e) {
                    e.printStackTrace();
                    JyLog.e("JYSDK--RewardVideo==> loadAD:" + e.getMessage());
                    Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
                    myHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * A field bound to the main looper, so handleMessage runs on the UI thread whichever thread
     * sends the message.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 274: 广告错误消息
            if (msg.what == 274) {
                // If the message carries no object, the default error with code 10002 is reported;
                // otherwise obj is cast to AdvError.
                AdvError advError = new AdvError("UNKNOW", 10002);
                if (msg.obj != null) {
                    advError = (AdvError) msg.obj;
                }
                mListener.onError(advError);
            }
        }
    };

    /**
     * 下载视频
     */
    final void downloadVideo(final Activity activity, final String url, final String fileName) {
        // The downloader is built and started on a pool thread; an empty URL only logs and
        // produces no listener callback.
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    JyLog.w("videoURL  is empty");
                    return;
                }
                FileDownloader fileDownloader = new FileDownloader.Builder()
                        .setFileName(fileName) // md5加密后的 url + ".mp4"
                        .setContext(activity.getApplicationContext()) // 用 application context
                        .setDownloadPath(FileManager.getCacheDir()) // 下载目录
                        .setUrl(url) // 下载连接地址
                        .setIsShowNotifi(false) // 是否显示通知
                        .setFileDownloadListener(new FileDownloadListener() {
                            @Override
                            public void downloadStart() {
                                JyLog.w("videoURL  is start");

                            }

                            @Override
                            public void downloadProgress(int i) {
                            }

                            @Override
                            public void downloadEnd() {
                                JyLog.w("videoURL  is end");
                                //上报视频缓存成功结点
                                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each check_video_cache URL has its placeholders filled
                                        // with fresh parameters before it is sent.
                                        for (String check_video_cache : mAdvData.getSeatbid().get(0).getBid().get(0).getCheck_video_cache()) {
                                            HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(check_video_cache));

                                        }
                                    }
                                });
                                // The flag is set once the reporting task is queued, not once it
                                // completes, and before onVideoCached is posted.
                                videoDownEnd = true;
                                MainHandler.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onVideoCached();
                                    }
                                });
                            }

                            @Override
                            public void downloadException(Exception e) {

                            }
                        }) // 监听
                        .build();
                fileDownloader.startDownload();
            }
        });
    }


    /**
     * 展示广告
     */
    public void show() {
        // Three checks run in order: the ad is loaded, it has not been shown yet, and the URL is
        // not empty. Failures call onError directly on the caller's thread, not through myHandler.
        if (!BeanUtils.checkSplashBean(mAdvData)) {
            AdvError advError = new AdvError("请先加载广告！", 10002);
            mListener.onError(advError);
            return;
        }
        if (isADExpose) {
            //已展示过，需重新请求
            AdvError advError = new AdvError("请重新请求广告！", 10002);
            mListener.onError(advError);
            return;
        }
        String videoUrl = mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            AdvError advError = new AdvError("video url is empty", 10000);
            mListener.onError(advError);
            return;
        }
        // The player receives the URL, the first bid as a Serializable, the stored flag as "mute"
        // and whether the download had finished.
        Intent intent = new Intent(mActivity, JYRewardVideoActivity2.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("bidBean", (Serializable) mAdvData.getSeatbid().get(0).getBid().get(0));
        intent.putExtra("mute", mVolumeOn);
        intent.putExtra("isDownEnd", videoDownEnd);
        mActivity.startActivity(intent);
        // Set only after startActivity returns, so an exception there leaves the ad showable.
        isADExpose = true;


    }

    /**
     * A new parameter set is built on each call. TS is seconds and Timestamp is milliseconds, so
     * 12345678 ms gives TS "12345" and Timestamp "12345678". An empty network state becomes
     * "UNKNOWN".
     */
    final URLReplaceParams commonUrlReplaceParams() {
        URLReplaceParams urlReplaceParams = new URLReplaceParams.Builder()
                .setTS("" + System.currentTimeMillis() / 1000)
                .setTimestamp("" + System.currentTimeMillis())
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .build();
        return urlReplaceParams;
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onAdCloseClicked() {

    }
}

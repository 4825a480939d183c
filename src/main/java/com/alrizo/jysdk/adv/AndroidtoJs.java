package com.alrizo.jysdk.adv;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

//在java中写的
public class AndroidtoJs  {

    ADNativeExpressADListener mListener;
    JYNativeExpressADView jyNativeExpressADView;
    private ClickBean mClickBean;
    private ADvSize mAdvSize;
    private Activity mActivity;
    AdvBean mAdvBean;

    public AndroidtoJs() {

    }

    public AndroidtoJs(ADNativeExpressADListener listener,
                       JYNativeExpressADView jyAdView,
                       ClickBean clickBean,
                       ADvSize advSize,
                       Activity activity,
                       AdvBean advBean
                       ) {
        mListener=listener;
        jyNativeExpressADView=jyAdView;
        mClickBean=clickBean;
        mAdvSize=advSize;
        mActivity=activity;
        mAdvBean = advBean;
    }


    @JavascriptInterface
    public void ADClick(String hits) {
        if (mListener!=null){
            mListener.onADClicked(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
            if (!BeanUtils.checkSplashBean(mAdvBean)) {
                JyLog.e(Constant.TAG.JY_SPLASH+"请求广告失败");
                return;
            }

            URLReplaceParams.Builder builder = new URLReplaceParams
                    .Builder()
                    .setClickBean(mClickBean)
                    .setReqWidth("" + mAdvSize.getWidth())
                    .setReqHeight("" + mAdvSize.getHeight())
                    .setTS("" + System.currentTimeMillis() / 1000)
                    .setTimestamp("" + System.currentTimeMillis())
                    .setCarrier(PhoneInfoUtils.getOperator())
                    .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                    .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress());
            if (TextUtils.isEmpty(hits)) {
                builder.setClickPosition("0");
                builder.setClickArea("1");
            }else {
                switch (hits){
                    case "0"://无限制
                        builder.setClickPosition("0");
                        builder.setClickArea("1");
                        break;
                    case "1"://按钮点击
                        builder.setClickPosition("1");
                        builder.setClickArea("1");
                        break;
                    case "2"://热区点击
                        builder.setClickPosition("2");
                        builder.setClickArea("2");
                        break;
                    case "3"://坐标点击
                        builder.setClickPosition("3");
                        builder.setClickArea("1");
                        break;
                    case "4"://曝光点击
                        builder.setClickPosition("4");
                        builder.setClickArea("2");
                        builder.setClickPosition("0");
                        builder.setClickArea("1");
                        break;
                    default:
                        builder.setClickPosition("0");
                        builder.setClickArea("0");
                        break;

                }
            }
            ViewParent viewParent = jyNativeExpressADView.getParent();
            if (viewParent!=null){
                View parent= (View) viewParent;
                builder.setWidth(""+parent.getWidth())
                        .setHeight(""+parent.getHeight());
            }

            AdvBean.SeatbidBean.BidBean bidBean=mAdvBean.getSeatbid().get(0).getBid().get(0);
            if (!TextUtils.isEmpty(bidBean.getDeeplink_url())){
                builder.setClickResult("2");
            }else if(!TextUtils.isEmpty(bidBean.getAndroid_url())){
                builder.setClickResult("5");
            }else if (bidBean.getClicktype()==4){
                builder.setClickResult("5");
            }else {
                builder.setClickResult("1");
            }


            AdvEventManager.handleAdvEvent(mActivity,mAdvBean,builder.build());
            AdvEventManager.asyncClickAdvEvent(mAdvBean,builder.build());

        }
    }

    @JavascriptInterface
    public void ADClose() {
        if (mListener!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jyNativeExpressADView.destroy();
                    mListener.onADClosed(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
                }
            });
        }
    }

    @JavascriptInterface
    public void ADLoadFail() {
        if (mListener!=null){
            mListener.onRenderFail(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
        }
    }

    @JavascriptInterface
    public void videoOnPause(float videoTime,float endTime){
        URLReplaceParams.Builder builder=new URLReplaceParams
                .Builder()
                .setClickBean(mClickBean)
                .setReqWidth(""+mAdvSize.getWidth())
                .setReqHeight(""+mAdvSize.getHeight())
                //上报Unix时间戳，精确到秒(s)
                .setTS(""+System.currentTimeMillis()/1000)
                .setTimestamp(""+System.currentTimeMillis())
        .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(""+endTime).setEndTimestamp(""+1000*endTime)
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                //开始播放视频时间
                .setVideoBeginTime("0")
                //点击时视频已播放时间
                .setVideoTime(""+videoTime)
                //标识是否为视频第一帧
                .setVideoPlayFirstFrame("1")
                //标识是否为视频最后一帧
                .setVideoPlayLastFrame("0")
                //1 自动播放 2手动播放
                .setVideoScene("1")
                //1 完整视频 2 不完整视频
                .setVideoType("2")
                //1 正常播放 2 点击播放 3 自动暂停  4 手动暂停
                .setVideoBehavior("1")
                .setVideoStatus("0")
        ;

        try {
            if (mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end()!=null && mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end().size()>0){
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String url : mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void videoOnPlay(float videoTime,float endTime){
        URLReplaceParams.Builder builder=new URLReplaceParams
                .Builder()
                .setClickBean(mClickBean)
                .setReqWidth(""+mAdvSize.getWidth())
                .setReqHeight(""+mAdvSize.getHeight())
                //上报Unix时间戳，精确到秒(s)
                .setTS(""+System.currentTimeMillis()/1000)
                .setTimestamp(""+System.currentTimeMillis())
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(""+endTime).setEndTimestamp(""+1000*endTime)
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                //开始播放视频时间
                .setVideoBeginTime("0")
                //点击时视频已播放时间
                .setVideoTime(""+videoTime)
                //标识是否为视频第一帧
                .setVideoPlayFirstFrame("1")
                //标识是否为视频最后一帧
                .setVideoPlayLastFrame("0")
                //1 自动播放 2手动播放
                .setVideoScene("1")
                //1 完整视频 2 不完整视频
                .setVideoType(endTime>0?"2":"1")
                //1 正常播放 2 点击播放 3 自动暂停  4 手动暂停
                .setVideoBehavior("1")
                .setVideoStatus("0")
                ;

        try {
            if (mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_start()!=null&& mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_start().size()>0){
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String url : mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_start()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }



    @JavascriptInterface
    public void videoOnEnded(float videoTime,float endTime){
        URLReplaceParams.Builder builder=new URLReplaceParams
                .Builder()
                .setClickBean(mClickBean)
                .setReqWidth(""+mAdvSize.getWidth())
                .setReqHeight(""+mAdvSize.getHeight())
                //上报Unix时间戳，精确到秒(s)
                .setTS(""+System.currentTimeMillis()/1000)
                .setTimestamp(""+System.currentTimeMillis())
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(""+endTime).setEndTimestamp(""+1000*endTime)
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                //开始播放视频时间
                .setVideoBeginTime("0")
                //点击时视频已播放时间
                .setVideoTime(""+videoTime)
                //标识是否为视频第一帧
                .setVideoPlayFirstFrame("1")
                //标识是否为视频最后一帧
                .setVideoPlayLastFrame("1")
                //1 自动播放 2手动播放
                .setVideoScene("1")
                //1 完整视频 2 不完整视频
                .setVideoType("1")
                //1 正常播放 2 点击播放 3 自动暂停  4 手动暂停
                .setVideoBehavior("1")
                .setVideoStatus("0")
        ;
        try {
            if (mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end()!=null&&mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end().size()>0){
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String url : mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void ADReady() {

    }
}

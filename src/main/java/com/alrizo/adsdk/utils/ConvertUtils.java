package com.alrizo.adsdk.utils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {
    public static AdvError convertTOAdError(AdError adError) {
        if (adError==null){
            return new AdvError("UNKNOW",Constant.ERROR_UN_KNOW);
        }
        return new AdvError("gdt error: "+adError.getErrorMsg(),adError.getErrorCode());
    }

    public static ADSize convertToADSize(ADvSize size) {
        if (size==null){
            return new ADSize(0,0);
        }
        return new ADSize(size.getWidth(), size.getHeight());
    }

    public static List<ADNativeExpressADView> convertTOADNEADV(List<NativeExpressADView> gdtList) {
        List<ADNativeExpressADView> adList=new ArrayList<>();
        if (gdtList==null){
            return adList;
        }

        for (NativeExpressADView view : gdtList) {
            ADNativeExpressADView adView=new ADNativeExpressADView();
            adView.setGDTNativeExpressADView(view);
            adList.add(adView);
        }

        return adList;
    }

    public static ADNativeExpressADView convertTOADNEADV(NativeExpressADView adView) {
        ADNativeExpressADView adv=new ADNativeExpressADView();
        adv.setGDTNativeExpressADView(adView);
        return adv;
    }

    public static List<ADNativeExpressADView> buADConvertTOADNEADV(List<TTNativeExpressAd> buList) {

        List<ADNativeExpressADView> list =new ArrayList<>();
        if (buList==null){
            return list;
        }

        for (TTNativeExpressAd ad : buList) {
            ADNativeExpressADView adv=new ADNativeExpressADView();
            adv.setTTNativeExpressAd(ad);
            list.add(adv);
        }
        return list;
    }
    public static ADNativeExpressADView buADConvertTOADNEADV(TTNativeExpressAd ad) {
        ADNativeExpressADView adv=new ADNativeExpressADView();
        adv.setTTNativeExpressAd(ad);
        return adv;
    }

    public static List<JYAdData> convertToJYAdData(List<AdvBean.SeatbidBean> seatbid) {
        List<JYAdData> list=new ArrayList<>();
        if (seatbid==null||seatbid.size()<=0){
            return list;
        }
        List<AdvBean.SeatbidBean.BidBean> bid = seatbid.get(0).getBid();
        if (bid==null){
            return list;
        }

        for (AdvBean.SeatbidBean.BidBean bidBean : bid) {
            JYAdData jyAdData=new JYAdData();
            jyAdData.setBidBean(bidBean);
            list.add(jyAdData);
        }
        return list;
    }
}

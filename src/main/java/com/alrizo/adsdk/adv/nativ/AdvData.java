package com.alrizo.adsdk.adv.nativ;

import com.qq.e.comm.pi.AdData;
import com.alrizo.jysdk.adv.nativ.JYAdData;

public class AdvData {

    private JYAdData mJyAdData;
    private AdData mGdtAdData;

    public void setJYAdData(JYAdData jyAdData) {
        this.mJyAdData = jyAdData;
    }

    public void setGdtAdData(AdData gdtAdData) {
        this.mGdtAdData = gdtAdData;
    }

    public String getTitle() {
        if (mGdtAdData != null) {
            return mGdtAdData.getTitle();
        }
        if (mJyAdData != null) {
            return mJyAdData.getTitle();
        }
        return "";
    }

    public String getDesc() {
        if (mGdtAdData != null) {
            return mGdtAdData.getDesc();
        }
        if (mJyAdData != null) {
            return mJyAdData.getDesc();
        }
        return "";
    }


    public int getAdPatternType() {
        if (mGdtAdData != null) {
            return mGdtAdData.getAdPatternType();
        }
        if (mJyAdData != null) {
            return mJyAdData.getAdPatternType();
        }
        return -1;
    }
}

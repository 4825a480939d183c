package com.alrizo.jysdk.util;

import com.alrizo.jysdk.bean.AdvBean;

public class BeanUtils {

    /**
     * 应答可用：至少有一个 seatbid，且第一个 seatbid 至少有一条 bid
     */
    public static boolean checkSplashBean(AdvBean advBean) {
        return advBean != null && advBean.getSeatbid() != null && !advBean.getSeatbid().isEmpty()
                && advBean.getSeatbid().get(0) != null && advBean.getSeatbid().get(0).getBid() != null
                && !advBean.getSeatbid().get(0).getBid().isEmpty();
    }
}

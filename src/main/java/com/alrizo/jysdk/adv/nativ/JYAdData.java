/*
 * Wraps one bid from an ad response and exposes its title, markup, description, image and video
 * fields to the rendering code. The title, markup, description and image getters return an empty
 * string or empty list when no bid has been set.
 */
package com.alrizo.jysdk.adv.nativ;

import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

public class JYAdData {


    private AdvBean.SeatbidBean.BidBean mBidBean;

    public AdvBean.SeatbidBean.BidBean getBidBean() {
        return mBidBean;
    }

    public String getTitle() {
        if (mBidBean == null) {
            return "";
        }
        return mBidBean.getTitle();
    }

    public String getAdm() {
        if (mBidBean == null) {
            return "";
        }
        return mBidBean.getAdm();
    }

    public String getDesc() {
        if (mBidBean == null) {
            return "";
        }
        return mBidBean.getDesc();
    }

    /**
     * Picks a layout code by checking in this order: a non-empty video URL gives 9, more than one
     * image gives 5, exactly one image gives 7 with a non-empty title or 0 without, and no images
     * gives 1. For example, one image and the title "Sale" yields 7.
     */
    public int getAdPatternType() {
        if (mBidBean.getVideo() != null && !TextUtils.isEmpty(mBidBean.getVideo().getUrl())) {
            return 9;
        } else if (getImageURL().size() > 1) {
            return 5;
        } else if (getImageURL().size() > 0) {
            if (!TextUtils.isEmpty(mBidBean.getTitle())) {
                return 7;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    public String getVideoURL() {
        if (mBidBean.getVideo() == null) {
            return "";
        }
        return mBidBean.getVideo().getUrl();
    }


    /**
     * Builds a new list on every call, copying each image's URL in the bid's order. Callers can
     * change the result without touching the bid, and getAdPatternType builds it up to twice.
     */
    public List<String> getImageURL() {
        List<String> list = new ArrayList<>();
        if (mBidBean == null) {
            return list;
        }
        for (AdvBean.SeatbidBean.BidBean.ImagesBean imagesBean : mBidBean.getImages()) {
            list.add(imagesBean.getUrl());
        }
        return list;
    }

    public void setBidBean(AdvBean.SeatbidBean.BidBean bidBean) {
        mBidBean = bidBean;
    }

}

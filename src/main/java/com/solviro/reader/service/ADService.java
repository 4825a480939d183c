/*
 * Fetches the read-end advertisement from the server, caches its first entry as JSON text in
 * ConfigService under "ad_read_end", and renders the ad layout to a saved bitmap once its image
 * has loaded. isReadPageEndADEnable and getReadPageEndAD later read that cached text back, so they
 * reflect only what the last fetch stored. A failed request or an empty data array sets the cache
 * to an empty string, which those readers treat as no ad.
 */
package com.solviro.reader.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADService {
    /**
     * File name passed to BitmapUtil.saveBitmap for the rendered ad image.
     */
    public static String AD_READ_END_IMAGE_NAME = "ad_read_end_image_view";

    public static void init() {
    }

    /**
     * 取广告
     */
    public static void getADfromSerice(final Context mCon) {
        NetModel netModel = new NetModel();
        Map<String, Object> params = new HashMap<>(16);
        netModel.doGet(SolviRoApi.ANDROID_URL_READ_PARAGRAPH_END_AD, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A response whose result is not true leaves the cached ad untouched; only onFail
                // and an empty data array reset it.
                if (JsonUtil.getBoolean(jsonObject, "result")) {

                    JSONArray adArray = JsonUtil.getJSONArray(jsonObject, "data");
                    if (adArray == null || adArray.length() <= 0) {
                        ConfigService.saveValue("ad_read_end", "");
                    } else {
                        // Only the first element is used, and it is cached whole before its image
                        // URL is checked. An entry without a usable imgUrl is therefore still
                        // stored, yet isReadPageEndADEnable reports it as off.
                        JSONObject adObject = JsonUtil.getJSONObject(adArray, 0);
                        ConfigService.saveValue("ad_read_end", adObject.toString());
                        final String imageUrl = JsonUtil.getString(adObject, "imgUrl");
                        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("null")) {
                            // The layout is inflated with no parent and is never attached; it
                            // exists only to be drawn into a bitmap after the image arrives.
                            final View adLayoutView = LayoutInflater.from(mCon).inflate(R.layout.layout_read_ad, null);
                            ImageView adImageView = adLayoutView.findViewById(R.id.image_ad);
                            ImageLoader.getInstance().displayImage(imageUrl, adImageView, ImageLoaderOptUtils.getBookCoverOptH(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The bitmap is the display width less the read_left_margin
                                    // dimension, by the read_end_ad_view_height dimension; e.g. a
                                    // 1080 px display with a 40 px margin gives 1040 px across.
                                    int w = ReaderApplication.getInstance().getDisplayWidth() - DensityUtil.DimensionPixe(R.dimen.read_left_margin);
                                    int h = DensityUtil.DimensionPixe(R.dimen.read_end_ad_view_height);
                                    Bitmap bitmap = BitmapUtil.loadBitmapFromView(adLayoutView, w, h);
                                    BitmapUtil.saveBitmap(bitmap, AD_READ_END_IMAGE_NAME);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                ConfigService.saveValue("ad_read_end", "");
            }

        });

    }

    /**
     * Parses the cached text and returns true only when the cache is non-empty and its imgUrl
     * passes the check below.
     */
    public static boolean isReadPageEndADEnable() {
        final String value = ConfigService.getStringValue("ad_read_end", "");
        if (StringUtil.strNotNull(value)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(value);
            String imageUrl = JsonUtil.getString(jsonObject, "imgUrl");
            // Requires a non-empty imgUrl that is not the literal "null", as onSuccess does.
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("null"))
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Returns the cached ad as a JSONObject, or null whenever isReadPageEndADEnable is false, so
     * callers get no object for an ad lacking an image URL.
     */
    public static JSONObject getReadPageEndAD() {
        if (!isReadPageEndADEnable()) {
            return null;
        }
        return JsonUtil.getJSONObject(ConfigService.getStringValue("ad_read_end"));
    }
}

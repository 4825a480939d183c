/*
 * Drives the welfare center screen. Each public method builds a parameter map, sends it through
 * the model and, in the callback, either hands parsed JSON to the view or shows a toast. A page
 * load splits one response into the notice, tabs, sign-in, daily picks, bales and shelf list, in
 * that order. The coupon lookup opens the buy dialog, from which a purchase goes through
 * buyTheMeal. The award check sets the red-dot state from the response and two stored config
 * values.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.welfare.BalesBean;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WelfarePresenter extends BasePresenter<IWelfareView, WelfareModel> {


    /**
     * Builds a new WelfareModel on every call instead of caching one.
     */
    @Override
    public WelfareModel getModel() {
        return new WelfareModel();
    }

    /**
     * Requests the whole welfare page with an empty parameter map; there is no paging or filter.
     */
    public void getOblarenWelfareListdata() {
        Map<String, String> map = new HashMap<>(16);
        model.getWelfareData("/apk/welfare/page", map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The error state and the loading view are cleared before any section is parsed,
                // so they are reset even if the result is partial.
                baseView.showErrow(false);
                baseView.setLoadingViewVisibility(View.GONE);
                JSONObject result = JsonUtil.getJSONObject(data, "result");
                //公告
                String notifications = JsonUtil.getString(result, "notifications");
                baseView.initNotice(notifications);
                //福利tab
                List<JSONObject> sortList = new ArrayList<>();
                JSONArray classifications = JsonUtil.getJSONArray(result, "classifications");
                if (classifications != null) {
                    for (int i = 0; i < classifications.length(); i++) {
                        sortList.add(JsonUtil.getJSONObject(classifications, i));
                    }
                }
                baseView.initTabList(sortList);

                // lateAward stays null when signMap is absent, and initSignLayout is still called
                // with that null.
                JSONObject signMap = JsonUtil.getJSONObject(result, "signMap");
                JSONObject lastSignAward = null;
                if (signMap != null) {
                    lastSignAward = JsonUtil.getJSONObject(signMap, "lateAward");
                    JSONArray allAward = JsonUtil.getJSONArray(signMap, "allAward");
                    if (allAward != null) {
                        List<GetSignInfoData.ResultBean.AllAwardBean> list = new ArrayList<>();
                        for (int i = 0; i < allAward.length(); i++) {
                            // Each award entry is turned back into a string and parsed into an
                            // AllAwardBean.
                            GetSignInfoData.ResultBean.AllAwardBean bean = JsonUtil.JsonToBean(JsonUtil.getJSONObject(allAward, i).toString(),
                                    GetSignInfoData.ResultBean.AllAwardBean.class);
                            list.add(bean);
                        }
                        // The list is posted as a sticky event on the default EventBus, so a
                        // subscriber that registers later still gets the latest list. Nothing is
                        // posted when allAward is missing.
                        EventBus.getDefault().postSticky(list);
                    }
                }
                baseView.initSignLayout(lastSignAward);
                //每日推荐
                List<JSONObject> bookList = new ArrayList<>();
                JSONArray buyTop3 = JsonUtil.getJSONArray(result, "buyTop3");
                if (buyTop3 != null) {
                    for (int i = 0; i < buyTop3.length(); i++) {
                        bookList.add(JsonUtil.getJSONObject(buyTop3, i));
                    }
                    // Unlike the other sections, initDayRecommend is only called when buyTop3
                    // exists, so without it the view gets no call at all rather than an empty
                    // list.
                    baseView.initDayRecommend(bookList);
                }

                List<BalesBean> mListData = new ArrayList<>();
                JSONArray jsonArray = JsonUtil.getJSONArray(result, "bales");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BalesBean mealBean = JsonUtil.JsonToBean(JsonUtil.getJSONObject
                                (jsonArray, i).toString(), BalesBean.class);
                        mListData.add(mealBean);
                    }
                }
                // Bales are always pushed, as an empty list when "bales" is missing.
                baseView.initMeal(mListData);

                List<JSONObject> shelfDatas = new ArrayList<>();
                JSONArray shelfList = JsonUtil.getJSONArray(result, "shelfList");
                if (shelfList != null) {
                    for (int i = 0; i < shelfList.length(); i++) {
                        shelfDatas.add(JsonUtil.getJSONObject(shelfList, i));
                    }

                }
                baseView.initRecommendList(shelfDatas);
            }

            @Override
            public void onFail(String fail) {
                // A failed page load shows the error state and hides the loading view. No section
                // methods are called.
                baseView.showErrow(true);
                baseView.setLoadingViewVisibility(View.GONE);

            }
        });
    }

    /**
     * 通知服务器记录领取的奖励
     *
     * @param param conditionValue
     */
    public void receiveGift(String param) {
        Map<String, String> map = new HashMap<>(16);
        // conditionValue is the only parameter sent to the gift endpoint.
        map.put("conditionValue", param);
        model.getSignGift(SolviRoApi.RECEIVE_GIFT, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (baseView != null) {
                    // The whole response is turned into a string and passed on, not a single field
                    // of it.
                    baseView.receiveGift(data.toString());
                }
            }

            @Override
            public void onFail(String fail) {
                SolviRoToast.showToast("领取失败,请稍后再试");
                // Hides the loading view after the failure toast.
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取用户可用的代金券
     *
     * @param pgdId 套餐的id
     */
    public void getUsebleConpon(int pgdId) {
        Map<String, String> map = new HashMap<>(16);
        // The package id goes into the path, so pgdId 12 requests "/coupon/12".
        model.getUsebleConpon("/coupon/" + pgdId, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtil.getString(data, "code");
                String message = JsonUtil.getString(data, "message");
                //返回true表示可以购买
                Boolean status = JsonUtil.getBoolean(data, "status");
                String price = "";
                if (status) {
                    //能够购买
                    JSONArray result = JsonUtil.getJSONArray(data, "result");
                    int couponId = 0;
                    boolean flag = false;
                    //取出代金券的id
                    if (result != null && result.length() > 0) {
                        // Price and id come from the first coupon only. For result
                        // [{id:5,price:"3"},{id:8,price:"6"}] the dialog gets couponId 5 and price
                        // "3". Both objects go to initMealCouponList first, with any null entries
                        // dropped, and flag becomes true.
                        JSONObject jsonObject = JsonUtil.getJSONObject(result, 0);
                        price = JsonUtil.getString(jsonObject, "price");
                        couponId = JsonUtil.getInt(jsonObject, "id");
                        List<JSONObject> list = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = JsonUtil.getJSONObject(result, i);
                            if (object != null) {
                                list.add(object);
                            }
                        }
                        baseView.initMealCouponList(list);
                        flag = true;
                    }

                    // This is reached whenever status is true, even with no coupons. With an empty
                    // or missing result it passes flag false, id 0 and price "". The
                    // fourth-from-last argument is the coupon id, and advanceMealCoin is always 0.
                    baseView.showBaleBuyDialog(flag, couponId, 0, price);
                } else {
                    // Code "ac-62" shows the login toast and asks the view to log in. Any other
                    // refusal shows the server message, or a fixed fallback text when that message
                    // is empty.
                    if ("ac-62".equals(code)) {
                        SolviRoToast.showToast(R.string.login_please);
                        baseView.Login();
                    } else {
                        if (StringUtil.strIsNull(message)) {
                            message = "购买信息获取失败";
                        }
                        SolviRoToast.showToast(message);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                // A network failure only shows a toast; the dialog is not opened.
                SolviRoToast.showToast(R.string.net_request_fail);
            }
        });
    }

    /**
     * 点击订购套餐
     *
     * @param pkgId  套餐的id
     * @param payway 支付id
     * @param cardId 代金券的id,为0时不传
     */
    public void buyTheMeal(int pkgId, int payway, int cardId) {
        // Both ids go into the path, so pkgId 3 with payway 2 gives "/buy/bale/3/2".
        String url = "/buy/bale/" + pkgId + "/" + payway;
        Map<String, String> map = new HashMap<>(16);
        // A cardId of 0 means no coupon, and the cardId parameter is left out.
        if (cardId != 0) {
            map.put("cardId", String.valueOf(cardId));
        }
        model.buyTheMeal(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                baseView.buyMealSuccess(data);
            }

            @Override
            public void onFail(String fail) {
                // A failed purchase only shows a toast; buyMealSuccess is not called.
                SolviRoToast.showToast(R.string.net_request_fail);
            }
        });

    }

    /**
     * 查询是否有奖励,判断显示福利中心红点的显示状态
     */
    public void haveAward() {
        Map<String, String> map = new HashMap<>(16);
        // Uses the model's buyTheMeal method for this request. Every model method shown just calls
        // doGet, so the request is the same as it would be through haveAward.
        model.buyTheMeal("/apk/user/get/have/award", map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                boolean result = JsonUtil.getBoolean(data, "result");
                //没有奖励,且点击过福利中心或首次启动已超过一天时隐藏红点
                boolean isClickAndCanNOt = ConfigService.getBooleanValue("key_click_welfare");
                long startTime = ConfigService.getLongValue("frist_start_app_time");

                long time = System.currentTimeMillis() - startTime;

                // 24 * 60 * 60 * 1000 is one day in milliseconds (86,400,000).
                boolean isStarting = time > 24 * 60 * 60 * 1000;

                // The dot is hidden only when there is no award and either the welfare center was
                // clicked or more than a day has passed since first start. For example, result
                // false, not clicked and started 30 hours ago hides it. Result true always shows
                // it.
                if (!result && (isClickAndCanNOt || isStarting)) {
                    RedDotUtils.setRedDotStatus(EnumRedDotType.WELFARE_HIDE);
                } else {
                    RedDotUtils.setRedDotStatus(EnumRedDotType.WELFARE_SHOW);
                }
            }

            @Override
            public void onFail(String fail) {
                // A failed check leaves the red-dot state unchanged and only shows a toast.
                SolviRoToast.showToast(R.string.net_request_fail);
            }
        });
    }
}

package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.activity.home.welfare.BalesBean;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

import org.json.JSONObject;

/**
 * Contract the presenter drives for the welfare screen. Every call comes from a network callback,
 * and initDayRecommend is skipped entirely when the response has no buyTop3 array, so
 * implementations must not rely on it being called.
 */
public interface IWelfareView extends IBaseView {
    /**
     * 福利tab标签布局
     *
     * @param data 福利tab数据
     */
    void initTabList(List<JSONObject> data);

    /**
     * 每日推荐书籍标签
     *
     * @param data 每日书籍数据
     */
    void initDayRecommend(List<JSONObject> data);

    /**
     * 福利中心公告
     *
     * @param content 公告
     */
    void initNotice(String content);

    /**
     * 签到显示
     *
     * @param lateAward 最近的签到奖励
     */
    void initSignLayout(JSONObject lateAward);

    /**
     * 领取奖励成功
     *
     * @param reward 领取提示语
     */
    void receiveGift(String reward);

    /**
     * 套餐列表
     *
     * @param value 套餐数据
     */
    void initMeal(List<BalesBean> value);

    /**
     * 热门推荐标签
     *
     * @param data 书籍推荐数据
     */
    void initRecommendList(List<JSONObject> data);

    /**
     * 判断是否是网络错误
     *
     * @param isError 是否出错
     */
    void showErrow(boolean isError);

    /**
     * 登录
     */
    void Login();

    /**
     * 用户可用的代金券列表
     *
     * @param mealCoupon 代金券数据
     */
    void initMealCouponList(List<JSONObject> mealCoupon);

    /**
     * 购买成功
     *
     * @param data 购买成功返回数据
     */
    void buyMealSuccess(JSONObject data);

    /**
     * 显示套餐购买的弹框
     *
     * @param flag            false表示没有可用的代金券
     * @param pkgId           套餐的id
     * @param advanceMealCoin 多可以支付的金额
     * @param price           商品金额
     */
    void showBaleBuyDialog(boolean flag, int pkgId, int advanceMealCoin, String price);
}

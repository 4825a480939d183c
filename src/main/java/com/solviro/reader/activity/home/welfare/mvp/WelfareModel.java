package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * Thin wrapper over doGet. Every request here, including the purchase, is sent as GET with the
 * given parameters, and success or failure is reported only through the callback.
 */
public class WelfareModel extends BaseNetModel {
    /**
     * 福利中心数据
     *
     * @param url      请求接口
     * @param map      请求参数
     * @param callBack 回调接口
     */
    public void getWelfareData(String url, Map<String, String> map,
                               INetCallBack<JSONObject> callBack) {
        // An empty map sends no query parameters. Callers build the map fresh for each request.
        doGet(url, map, callBack);
    }

    /**
     * 领取签到奖励
     *
     * @param url      请求接口
     * @param map      请求参数
     * @param callBack 回调接口
     */
    public void getSignGift(String url, Map<String, String> map,
                            INetCallBack<JSONObject> callBack) {
        doGet(url, map, callBack);
    }

    /**
     * 获取用户可用的代金券
     *
     * @param url      请求接口
     * @param map      请求参数
     * @param callBack 回调接口
     */
    public void getUsebleConpon(String url, Map<String, String> map, INetCallBack<JSONObject>
            callBack) {
        doGet(url, map, callBack);
    }

    /**
     * 购买套餐
     *
     * @param url      请求接口
     * @param map      请求参数
     * @param callBack 回调接口
     */
    public void buyTheMeal(String url, Map<String, String> map, INetCallBack<JSONObject>
            callBack) {
        // Also used by the presenter's reward check, so changing this method affects the red dot
        // logic as well as purchasing.
        doGet(url, map, callBack);
    }

    /**
     * 判断是否有奖励
     *
     * @param url      请求接口
     * @param map      请求参数
     * @param callBack 回调接口
     */
    public void haveAward(String url, Map<String, String> map, INetCallBack<JSONObject>
            callBack) {
        doGet(url, map, callBack);
    }
}

package com.solviro.reader.application.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.mvp.entry.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付：在后台线程调起支付，结果回到主线程；支付成功后发出 WxPayEvent 让充值页刷新余额。
 */
public class AlipayManager {

    private final Activity activity;

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo 服务端签好的订单串
     * @param payUrl    没有订单串时改用的网页支付地址
     */
    public void pay(String orderInfo, String payUrl) {
        final String order = TextUtils.isEmpty(orderInfo) ? payUrl : orderInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean paid = new PayTask(activity).pay(order);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, paid ? "支付成功" : "未支付", Toast.LENGTH_SHORT).show();
                        if (paid) {
                            EventBus.getDefault().post(new WxPayEvent());
                        }
                    }
                });
            }
        }).start();
    }
}

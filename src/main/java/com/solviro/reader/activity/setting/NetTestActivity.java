package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络检测：看网络是否连上，再请求一次书站，显示结果和用时
 */
public class NetTestActivity extends BaseFragmentActivity {

    private TextView resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "网络检测");
        setupGoback();
        resultView = (TextView) findViewById(R.id.net_test_result);
        findViewById(R.id.net_test_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test();
            }
        });
        test();
    }

    private void test() {
        resultView.setText("网络：" + (isNetworkConnected() ? "已连接" : "未连接") + "\n服务器：" + SolviRoApi.ANDROID_REQUEST_URL + "\n检测中...");
        final long start = SystemClock.elapsedRealtime();
        new NetModel().doGet(SolviRoApi.ANDROID_URL_CONFIG + "topup_prompt_teenager", new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                show("连接正常，用时" + (SystemClock.elapsedRealtime() - start) + "毫秒");
            }

            @Override
            public void onFail(String msg) {
                show("连接失败：" + msg);
            }
        });
    }

    private void show(String text) {
        CharSequence old = resultView.getText();
        resultView.setText(old.subSequence(0, old.length() - "检测中...".length()) + text);
    }
}

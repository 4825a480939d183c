/*
 * Web screen that builds its URL before WebActivity's onCreate runs. The URL gets an encrypted
 * user-and-device key, plus an optional extra parameter, and getLoadUrl returns it. The intent's
 * title decides the query prefix and the extra controls. One title adds a help icon that opens a
 * notice page. Another shows a button whose dialog confirmation saves a first-start flag, posts a
 * close event and finishes.
 */
package com.solviro.reader.activity.lottery;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.setting.notice.NoticeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.dialog.PrivacyReturnDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用webview界面
 */

public class LotteryActivity extends WebActivity {

    private static final String TAG = "LotteryActivity";

    private String loadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Runs before super.onCreate, so getLoadUrl already returns the built URL while the
        // superclass sets up.
        init();
        super.onCreate(savedInstanceState);
        if("兑换商城".equals(getIntent().getStringExtra("title"))){
            setRightImageOnly(R.drawable.help_top_logo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeActivity.start(LotteryActivity.this, NoticeActivity.CONVERT);
                }
            });
        }
        showRightBtn();
    }

    private void init(){
        Bundle bundle = getIntent().getExtras();
        ReaderApplication app = ReaderApplication.getInstance();
        String deviceInfo = app.getDeviceInfo();
        int userId = app.getMyUserId();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        // The key is "userId#deviceInfo", encrypted by a helper whose key is initialised just
        // above.
        String param = rsaCodeHelper.encrypt(userId + "#" + deviceInfo);
        String tempParam = "";
        // An extra "param" is appended after the key with a leading "&".
        if(StringUtil.strNotNull(bundle.getString("param"))){
            tempParam = "&" + bundle.getString("param");
        }
        // Two titles force "?v=2&key=" and "?v=1&key=". Otherwise the key goes after "?" when the
        // URL has no query, so "page" becomes "page?key=K", or after "&" when it has one, so
        // "page?a=1" becomes "page?a=1&key=K".
        if("邀请好友得黑豆".equals(getIntent().getStringExtra("title"))) {
            loadUrl = bundle.getString("loadUrl") + "?v=2&key=" + param + tempParam;
        }else if("兑换商城".equals(getIntent().getStringExtra("title"))) {
            loadUrl = bundle.getString("loadUrl") + "?v=1&key=" + param + tempParam;
        }else if(bundle.getString("loadUrl") != null && !bundle.getString("loadUrl").contains("?")) {
            loadUrl = bundle.getString("loadUrl") + "?key=" + param + tempParam;
        }else{
            loadUrl = bundle.getString("loadUrl") + "&key=" + param + tempParam;
        }
        LogUtil.logd(TAG, "loadUrl=" + loadUrl);
    }

    @Override
    public String getLoadUrl() {
        return loadUrl;
    }

    private void showRightBtn(){
        // Only the privacy-policy title gets the right button. Every other title leaves it
        // untouched.
        if(!"隐私政策".equals(getIntent().getStringExtra("title"))) return;
        webRightBtn.setVisibility(View.VISIBLE);
        webRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyReturnDialog dialog = new PrivacyReturnDialog(LotteryActivity.this);
                dialog.show();
                dialog.setClickListener(new PrivacyReturnDialog.OnPrivacyDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        // Confirming saves the first-start flag, notifies EventBus subscribers
                        // with a close event, then finishes this screen. Cancelling does nothing.
                        ConfigService.saveValue("config_is_first_start", true);
                        EventBus.getDefault().post(new EventClick(EventClick.close,""));
                        LotteryActivity.this.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });
    }

}

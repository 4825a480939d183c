/*
 * Full-screen splash screen that shows a bundled HTML page in a WebView beside a countdown label,
 * then opens HomeActivity. The countdown starts at once when privacy consent is already recorded;
 * otherwise PrivacyDialog is shown first, the timer starts only after the user confirms, and
 * cancelling closes the activity. There are three ways to leave: the timer running out, a tap on
 * the countdown label, or a touch on the ad page. Each one passes a storeIndex extra to
 * HomeActivity and finishes this activity. The back key is swallowed, so the screen cannot be
 * dismissed any other way.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.dialog.PrivacyDialog;

public class ADActivity extends BaseFragmentActivity {

    private WebView webView;
    /**
     * Label that shows the remaining seconds; it also doubles as the skip button.
     */
    TextView textView_time;
    /**
     * Created in onCreate but started only once privacy consent is known; every exit path cancels
     * it first so onFinish cannot launch HomeActivity a second time.
     */
    CountDownTimer downTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // The window is made full screen and allowed to draw outside its normal limits, so the ad
        // covers the status bar area.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        textView_time = (TextView) findViewById(R.id.textView_time);
        webView = (WebView) findViewById(R.id.web_view_ad);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);//支持缩放，默认为true
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl("file:///android_asset/ad.html");
        // The timer runs for 3510 ms and ticks every 100 ms. Integer division turns the remaining
        // time into whole seconds: 3510 shows "3s", and 2990 shows "2s".
        downTimer = new CountDownTimer(3510, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView_time.setText("跳过 " + millisUntilFinished / 1000+"s");
            }

            @Override
            public void onFinish() {
                textView_time.setText("跳过 " + 0 + "s");
                gotoHome(0);
            }
        };
        // 第一次启动先征得用户同意隐私政策，同意后才初始化第三方 SDK 并开始倒计时；不同意则退出。
        if (ReaderApplication.getInstance().hasAgreePrivacy()) {
            downTimer.start();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setClickListener(new PrivacyDialog.OnPrivacyDialogClickListener() {
                @Override
                public void onCancelClick() {
                    finish();
                }

                @Override
                public void onSureClick() {
                    // Storing false under this key records consent, so the next launch takes the
                    // hasAgreePrivacy branch and skips the dialog.
                    ConfigService.saveValue("config_is_first_start", false);
                    ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
                    downTimer.start();
                }
            });
            privacyDialog.show();
        }
        textView_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downTimer.cancel();
                gotoHome(0);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first finger-down the ad counts as clicked and the user goes home with
                // storeIndex 3. Returning false still lets the WebView receive the event.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downTimer.cancel();
                        gotoHome(3);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Starts HomeActivity with the given storeIndex (0 for a skip or timeout, 3 for an ad touch)
     * and a fade transition. It then finishes this activity so that Back from home does not return
     * here.
     */
    public void gotoHome(int index) {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        intent.putExtra("storeIndex", index);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        return super.handleMessage(msg);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave before consenting or before a skip or
        // timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the login screen. For the SN_DREAM site type it puts a WelsaNexLoginFragment with its own
 * background into the main container, and otherwise a SolviRoLoginFragment; a
 * ThirdpartLoginFragment goes into a second container. Fragments the FragmentManager already holds
 * after recreation are reused. It owns the agreement checkbox that fragments check through isAgree
 * before a login, forwards activity results to the third-party fragment, and closes through
 * finishLoginActivity.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.UiUtils;
import com.solviro.reader.util.constant.Constants;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册登录
 */
public class UserLoginActivity extends BaseFragmentActivity {

    private SolviRoLoginFragment solviRoLoginFragment;
    private WelsaNexLoginFragment welsaNexLoginFragment;
    private ThirdpartLoginFragment thirdpartLoginFragment;
    private View rootView;

    private TextView tvUserAgreements;
    private CheckBox checkBox;
    public static final String KEY_FROM_YOUNG = "key_from_young";
    /**
     * Read from the launching intent in init; it stays false when there is no intent or extra.
     */
    private boolean isFromYoungLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        rootView = findViewById(R.id.layout_login_root);
        tvUserAgreements = (TextView) rootView.findViewById(R.id.tv_user_agreements);
        checkBox = (CheckBox) findViewById(R.id.checkbox_agree);
        init();
    }

    private void init() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 显示的Fragment
        UiUtils.createLoginAgreeText(this, tvUserAgreements);
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            welsaNexLoginFragment = (WelsaNexLoginFragment) fragmentManager
                    .findFragmentById(R.id.fly_solviro_login);
            // Looking the fragment up first keeps recreation from adding a second copy to the
            // container.
            if (welsaNexLoginFragment == null) {
                welsaNexLoginFragment = new WelsaNexLoginFragment();
                transaction.add(R.id.fly_solviro_login, welsaNexLoginFragment);
            }
            rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login_bg));
        } else {
            solviRoLoginFragment = (SolviRoLoginFragment) fragmentManager
                    .findFragmentById(R.id.fly_solviro_login);
            if (solviRoLoginFragment == null) {
                solviRoLoginFragment = new SolviRoLoginFragment();
                transaction.add(R.id.fly_solviro_login, solviRoLoginFragment);
            }
        }

        // 第三方登录
        thirdpartLoginFragment = (ThirdpartLoginFragment) fragmentManager
                .findFragmentById(R.id.fly_third_login);
        if (thirdpartLoginFragment == null) {
            thirdpartLoginFragment = new ThirdpartLoginFragment();
            transaction.add(R.id.fly_third_login, thirdpartLoginFragment);
        }
        // Commits even after state is saved; in that case the transaction is lost on restore
        // instead of throwing.
        transaction.commitAllowingStateLoss();
        // 统计
        MobclickAgent.onEvent(this, "open_login", "打开登录页面");

        Intent intent = getIntent();
        if (intent != null) {
            isFromYoungLogin = intent.getBooleanExtra(KEY_FROM_YOUNG, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, so results delivered to the activity for the QQ, Weibo and
        // web login flows reach the fragment; init always sets this field first.
        thirdpartLoginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back replaces any earlier result with RESULT_OK and an empty intent, then still lets
            // the default handling run.
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isAgree() {
        // When unchecked it shows a centered toast itself, so callers only need to stop.
        if (checkBox.isChecked()) {
            return true;
        } else {
            SolviRoToast.showToastCenter("请先阅读并同意用户协议和隐私政策");
            return false;
        }
    }

    public void finishLoginActivity() {
        // When the activity was opened with KEY_FROM_YOUNG, goYoungActivity is called before this
        // activity finishes.
        if (isFromYoungLogin) {
            ActivityUtils.goYoungActivity(this);
        }
        finish();
    }
}

package com.solviro.reader.activity.setting.user;

import com.solviro.reader.activity.userinfo.BindPhoneActivity;

/**
 * 忘记密码：用绑定的手机号取验证码，设新密码。不需登录，成功后回到登录界面。
 */
public class PasswordForgetActivity extends BindPhoneActivity {

    @Override
    protected String getToolbarTitle() {
        return "找回密码";
    }

    @Override
    protected String getCodeFrom() {
        return "forget";
    }

    @Override
    protected String getSendUrl() {
        return "/accounts/password/reset";
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onSendSuccess(String phone) {
        showMessage("密码已重置，请用新密码登录");
        finish();
    }
}

package com.solviro.reader.activity.userinfo;

/**
 * 更换手机：向新手机号取验证码后提交，成功后记下新号码
 */
public class ReBindPhoneActivity extends BindPhoneActivity {

    @Override
    protected String getToolbarTitle() {
        return "更换手机";
    }

    @Override
    protected String getCodeFrom() {
        return "update";
    }

    @Override
    protected String getSendUrl() {
        return "/mobile/update?type=3";
    }

    @Override
    protected boolean needPassword() {
        return false;
    }

}

package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机：填手机号、取短信验证码、设登录密码后提交。须先登录；成功后记下手机号并返回 RESULT_OK。
 * 手机号与密码用 RSACodeHelper 加密传输，验证码明文。
 */
public class BindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final int WHAT_FETCH_CODE = 1;
    private static final int WHAT_SEND = 2;

    EditText phoneView;
    EditText codeView;
    EditText passwordView;
    TextView fetchCodeBtn;
    private CountDownTimer countDownTimer;
    private boolean codeSent;
    private ProgressDialog pd;

    /** 标题栏文字 */
    protected String getToolbarTitle() {
        return "绑定手机";
    }

    /** 取验证码时告诉服务器的用途 */
    protected String getCodeFrom() {
        return "bind";
    }

    /** 提交的地址 */
    protected String getSendUrl() {
        return "/mobile/update?type=1";
    }

    /** 是否要填密码 */
    protected boolean needPassword() {
        return true;
    }

    /** 是否须先登录 */
    protected boolean needLogin() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        if (needLogin() && !ReaderApplication.getInstance().userIsLogin()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_bind_phone, Toast.LENGTH_SHORT).show();
            forceLogOutAndToLoginKeepBookMark();
            finish();
            return;
        }
        setContentView(R.layout.activity_bind_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getToolbarTitle());
        phoneView = (EditText) findViewById(R.id.editText_phone);
        codeView = (EditText) findViewById(R.id.editText_code);
        passwordView = (EditText) findViewById(R.id.editText_password);
        fetchCodeBtn = (TextView) findViewById(R.id.textView_get_code);
        passwordView.setVisibility(needPassword() ? View.VISIBLE : View.GONE);
        fetchCodeBtn.setOnClickListener(this);
        findViewById(R.id.tv_bind_phone_send).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_get_code) {
            fetchVerifyCode();
        } else if (v.getId() == R.id.tv_bind_phone_send) {
            send();
        }
    }

    private void fetchVerifyCode() {
        String phone = phoneView.getText().toString().trim();
        if (!Validation.mobileCheck(phone)) {
            showMessage(getString(R.string.please_write_right_phone_num));
            return;
        }
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", helper.encrypt(phone));
        params.put("from", getCodeFrom());
        syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
        syncThread.execute(EnumMethodType.POST);
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    private void send() {
        if (!codeSent) {
            showMessage(getString(R.string.please_get_code_first));
            return;
        }
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        String password = passwordView.getText().toString().trim();
        if (StringUtil.strIsNull(code)) {
            showMessage(getString(R.string.please_input_code));
            return;
        }
        if (!Validation.telCheck(phone)) {
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (needPassword() && !Validation.checkInputPassword(password)) {
            showMessage(getString(R.string.check_password_notify));
            return;
        }
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", helper.encrypt(phone));
        params.put("code", code);
        if (needPassword()) {
            params.put("password", helper.encrypt(password));
        }
        syncThread = new StringSyncThread(handler, getSendUrl(), WHAT_SEND, params);
        syncThread.execute(EnumMethodType.POST);
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) return false;
        if (pd != null) {
            pd.dismiss();
        }
        JSONObject data = JsonUtil.getJSONObject((String) msg.obj);
        if (!JsonUtil.getBoolean(data, "result")) {
            String message = JsonUtil.getString(data, "message");
            showMessage(StringUtil.strIsNull(message) ? "网络连接失败" : message);
            return true;
        }
        if (msg.what == WHAT_FETCH_CODE) {
            onFetchCodeSuccess();
        } else if (msg.what == WHAT_SEND) {
            onSendSuccess(phoneView.getText().toString().trim());
        }
        return true;
    }

    private void onFetchCodeSuccess() {
        codeSent = true;
        fetchCodeBtn.setClickable(false);
        fetchCodeBtn.setText("60秒");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fetchCodeBtn.setText("还有" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                fetchCodeBtn.setText(R.string.register_get_code);
                fetchCodeBtn.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 绑定成功：记下手机号和已绑定标记（UserInfoActivity、YoungStartActivity 读它们）
     */
    protected void onSendSuccess(String phone) {
        showMessage(getToolbarTitle() + "成功");
        ConfigService.saveValue("phoneNum", true);
        ConfigService.saveValue("phone_number", phone);
        setResult(RESULT_OK);
        finish();
    }

    protected final void showMessage(String msg) {
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

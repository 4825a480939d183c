package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码：旧密码、新密码、确认新密码三栏，每栏有清空与明文切换。须先登录；密码加密传输。
 */
public class PasswordActivity extends BaseFragmentActivity {

    private static final int WHAT_MODIFY = 1;

    /** 顺序：旧、新、确认，与 passwordViews 一一对应 */
    @BindViews({R.id.iv_delete_old_password, R.id.iv_delete_new_password, R.id.iv_delete_sure_password})
    ImageView[] deleteImages;
    @BindViews({R.id.iv_display_old_password, R.id.iv_display_new_password, R.id.iv_display_sure_password})
    ImageView[] displayImages;

    private EditText[] passwordViews;
    private boolean[] visible = new boolean[3];
    private Unbinder unbinder;
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        if (!ReaderApplication.getInstance().userIsLogin()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password, Toast.LENGTH_SHORT).show();
            forceLogOutAndToLoginKeepBookMark();
            finish();
            return;
        }
        setContentView(R.layout.activity_password);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "修改密码");
        unbinder = ButterKnife.bind(this);
        passwordViews = new EditText[]{(EditText) findViewById(R.id.et_old_password),
                (EditText) findViewById(R.id.et_new_password), (EditText) findViewById(R.id.et_sure_password)};
        for (int i = 0; i < passwordViews.length; i++) {
            final ImageView delete = deleteImages[i];
            delete.setVisibility(View.INVISIBLE);
            // 有内容时才显示清空按钮
            passwordViews[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        findViewById(R.id.tv_password_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_delete_old_password, R.id.iv_delete_new_password, R.id.iv_delete_sure_password,
            R.id.iv_display_old_password, R.id.iv_display_new_password, R.id.iv_display_sure_password})
    public void onClick(View v) {
        for (int i = 0; i < passwordViews.length; i++) {
            if (v == deleteImages[i]) {
                passwordViews[i].setText("");
            } else if (v == displayImages[i]) {
                visible[i] = !visible[i];
                passwordViews[i].setInputType(InputType.TYPE_CLASS_TEXT | (visible[i]
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                displayImages[i].setImageResource(visible[i] ? R.drawable.mine_password_gone : R.drawable.mine_password_visible);
                passwordViews[i].setSelection(passwordViews[i].getText().length());
            }
        }
    }

    private void modifyPassword() {
        String oldPassword = passwordViews[0].getText().toString().trim();
        String newPassword = passwordViews[1].getText().toString().trim();
        String surePassword = passwordViews[2].getText().toString().trim();
        if (StringUtil.strIsNull(oldPassword)) {
            showMessage(getString(R.string.please_input_password));
            return;
        }
        if (!Validation.checkInputPassword(newPassword)) {
            showMessage(getString(R.string.check_password_notify));
            return;
        }
        if (!newPassword.equals(surePassword)) {
            showMessage("两次输入的新密码不一致");
            return;
        }
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", helper.encrypt(oldPassword));
        params.put("password", helper.encrypt(newPassword));
        syncThread = new StringSyncThread(handler, "/accounts/password/modify", WHAT_MODIFY, params);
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
        if (JsonUtil.getBoolean(data, "result")) {
            showMessage("密码修改成功");
            finish();
        } else {
            String message = JsonUtil.getString(data, "message");
            showMessage(StringUtil.strIsNull(message) ? "网络连接失败" : message);
        }
        return true;
    }

    private void showMessage(String msg) {
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注销账号：勾选同意《注销须知》后确认，服务器注销成功即退出登录。须先登录。
 */
public class LogoffActivity extends SolviroBaseFragmentActivity {

    @BindView(R.id.checker)
    CheckBox checkBox;
    @BindView(R.id.tv_logoff)
    TextView tvLogoff;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    public void initView() {
        setToobarTitle("注销账号");
    }

    @Override
    public void initData() {
        if (!ReaderApplication.getInstance().userIsLogin()) {
            ReaderApplication.getInstance().logout(true);
            ActivityUtils.goLoginActivity(this, 0);
            finish();
        }
    }

    @OnClick({R.id.tv_logoff, R.id.tv_log_off_notify})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_log_off_notify:
                ActivityUtils.showWeb(this, Constants.SERVER_URL + "/h5/logoff/notice", "注销须知");
                break;
            case R.id.tv_logoff:
                if (!checkBox.isChecked()) {
                    SolviRoToast.showToast("请先阅读并同意《注销须知》");
                    return;
                }
                new AlertDialog.Builder(this)
                        .setMessage("注销后账号的资产与记录将无法找回，确认注销？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logoff();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    final void logoff() {
        tvLogoff.setEnabled(false);
        new NetModel().doPost("/accounts/logoff", new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                tvLogoff.setEnabled(true);
                if (JsonUtil.getBoolean(object, "result")) {
                    SolviRoToast.showToast("账号已注销");
                    ReaderApplication.getInstance().logout(true);
                    finish();
                } else {
                    SolviRoToast.showToastCenter(JsonUtil.getString(object, "message"));
                }
            }

            @Override
            public void onFail(String error) {
                tvLogoff.setEnabled(true);
                SolviRoToast.showToastCenter("请求失败，稍后重试");
            }
        });
    }
}

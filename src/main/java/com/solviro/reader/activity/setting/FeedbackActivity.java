package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈：写下意见提交给书站，需要登录
 */
public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final int WHAT_FEEDBACK = 1;
    private EditText contentView;
    private EditText contactView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "意见反馈");
        setupGoback();
        contentView = (EditText) findViewById(R.id.feedback_content);
        contactView = (EditText) findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isLogin()) {
            ActivityUtils.goLoginActivity(this, 0);
            return;
        }
        String content = contentView.getText().toString().trim();
        if (StringUtil.strIsNull(content)) {
            SolviRoToast.showToast("请填写反馈内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contactView.getText().toString().trim());
        syncThread = new StringSyncThread(handler, "/feedback/add", WHAT_FEEDBACK, params);
        syncThread.execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_FEEDBACK) {
            JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(result, "result")) {
                SolviRoToast.showToast("反馈成功，感谢您的意见");
                finish();
            } else {
                SolviRoToast.showToast("提交失败");
            }
        }
        return super.handleMessage(msg);
    }
}

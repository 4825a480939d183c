package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 写书评：发表成功后把新书评（JSON 字符串 "review"）以结果码 100 交回书评列表
 */
public class EditReviewActivity extends BaseFragmentActivity {
    private static final int WHAT_REVIEW_ADD = 1;
    private int bookId;
    private EditText contentText;
    private View sendView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_review);
        setupGoback();
        bookId = getIntent().getIntExtra("bookId", 0);
        contentText = (EditText) findViewById(R.id.et_review_content);
        sendView = findViewById(R.id.tv_review_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = contentText.getText().toString().trim();
        if (StringUtil.strIsNull(content)) {
            Toast.makeText(this, "请输入书评内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLogin()) {
            Toast.makeText(this, R.string.login_before_comment, Toast.LENGTH_SHORT).show();
            checkLogin();
            return;
        }
        sendView.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/review/add/" + bookId, WHAT_REVIEW_ADD, params)
                .execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != WHAT_REVIEW_ADD) {
            return super.handleMessage(msg);
        }
        sendView.setEnabled(true);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (!JsonUtil.getBoolean(json, "result")) {
            String message = JsonUtil.getString(json, "message");
            Toast.makeText(this, StringUtil.strIsNull(message) ? getString(R.string.error_load) : message, Toast.LENGTH_SHORT).show();
            return true;
        }
        Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("review", String.valueOf(JsonUtil.getJSONObject(json, "data")));
        setResult(100, data);
        finish();
        return true;
    }
}

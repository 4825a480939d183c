package com.solviro.reader.activity.donate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一本书的打赏（捧场）记录：点一条看详情，“我要打赏”选礼物和数量后打赏，余额不足时去充值
 */
public class MoreActivity extends BaseFragmentActivity implements DonateDialog.IDonateDialogListener,
        DonateDialogView.IDonateDialogViewListener {
    private static final int WHAT_DONATE_LIST = 1;
    private static final int WHAT_DONATE = 2;
    private static final int WHAT_USER_INFO = 3;
    private static final int WHAT_DONATE_DIALOG = 4;
    private int bookId;
    private int money;
    private final List<JSONObject> donateList = new ArrayList<>();
    private DonateAdapter adapter;
    private TextView emptyText;
    private DonateDialog donateDialog;
    private DonateDialogView donateDialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setupGoback();
        bookId = getIntent().getIntExtra("bookId", 0);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.text_toolbar_title)).setText(title == null ? "打赏" : title);
        emptyText = (TextView) findViewById(R.id.text_view);
        adapter = new DonateAdapter(this, donateList);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                donateDialogView = new DonateDialogView(MoreActivity.this, R.style.setting_dialog);
                donateDialogView.setData(donateList.get(position));
                donateDialogView.setListener(MoreActivity.this);
                donateDialogView.show();
            }
        });
        findViewById(R.id.i_want_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDonate();
            }
        });
        loadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            new StringSyncThread(handler, "/user/info", WHAT_USER_INFO).execute();
        }
    }

    private String getDonateUrl() {
        return "/book/" + bookId + "/donate";
    }

    private void loadList() {
        new StringSyncThread(handler, getDonateUrl(), WHAT_DONATE_LIST).execute();
    }

    @Override
    public void doDonate(int type, int count, String desc) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("count", count);
        params.put("content", desc);
        new StringSyncThread(handler, getDonateUrl(), WHAT_DONATE, params).execute(EnumMethodType.POST);
    }

    @Override
    public void goPay() {
        startActivity(new Intent(this, MoneyActivity.class));
    }

    @Override
    public void close() {
        donateDialogView.dismiss();
    }

    @Override
    public void goDonate() {
        if (donateDialogView != null) {
            donateDialogView.dismiss();
        }
        if (!isLogin()) {
            checkLogin();
            return;
        }
        // the dialog opens with the balance that /user/info gives now
        new StringSyncThread(handler, "/user/info", WHAT_DONATE_DIALOG).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_DONATE_LIST:
                JSONArray array = JsonUtil.getJSONArray(json, "data");
                if (!JsonUtil.getBoolean(json, "result") || array == null) {
                    emptyText.setText(R.string.error_load);
                    return true;
                }
                donateList.clear();
                for (int i = 0; i < array.length(); i++) {
                    donateList.add(JsonUtil.getJSONObject(array, i));
                }
                adapter.notifyDataSetChanged();
                emptyText.setText("还没有人打赏，来做第一个吧");
                emptyText.setVisibility(donateList.isEmpty() ? View.VISIBLE : View.GONE);
                return true;
            case WHAT_DONATE:
                if (JsonUtil.getBoolean(json, "result")) {
                    Toast.makeText(this, "打赏成功", Toast.LENGTH_SHORT).show();
                    donateDialog.dismiss();
                    loadList();
                    new StringSyncThread(handler, "/user/info", WHAT_USER_INFO).execute();
                } else {
                    Toast.makeText(this, JsonUtil.getString(json, "message"), Toast.LENGTH_SHORT).show();
                }
                return true;
            case WHAT_USER_INFO:
            case WHAT_DONATE_DIALOG:
                money = JsonUtil.getInt(json, "money");
                if (msg.what == WHAT_DONATE_DIALOG) {
                    donateDialog = new DonateDialog(this, R.style.setting_dialog);
                    donateDialog.setMoney(money);
                    donateDialog.setListener(this);
                    donateDialog.show();
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
}

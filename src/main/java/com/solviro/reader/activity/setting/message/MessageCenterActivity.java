package com.solviro.reader.activity.setting.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists message categories and opens each one's own screen; a toolbar action marks everything
 * read, then reloads.
 */
public class MessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ErrorView.IErrorViewListener, OnRefreshListener {

    /**
     * Negative what values keep these replies apart from other messages passed through
     * handleMessage.
     */
    private final int WHAT_NOTIFICATION = -2742;
    private List<JSONObject> list = new ArrayList<>();
    private ListAdapterMessageCenter adapter;
    private ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean refresh;

    private ErrorView errorView;
    private StringSyncThread thread;
    private final int WHAT_NOTIFI_READ = -2741;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        View root = findViewById(R.id.root);
        setToolBarHeight(root, findViewById(R.id.toolbar), "我的消息");
        findViewById(R.id.text_toolbar_message_center_clear_unread).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView_message);
        adapter = new ListAdapterMessageCenter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //刷新组件初始化
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_swipe);
        smartRefreshLayout.setOnRefreshListener(this);
        // The categories arrive as one list, so only pull-to-refresh is enabled and load-more is
        // off.
        smartRefreshLayout.setEnableLoadmore(false);

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        setLoadingView(root);

        // onResume also loads, so a fresh start sends two requests.
        loading();

        //初始化数据
        getData();

    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_NOTIFICATION:
                // A pull refresh ends the refresh animation; other loads close the loading view,
                // so both paths need the flag reset here.
                if (refresh) {
                    smartRefreshLayout.finishRefresh();
                    refresh = false;
                } else {
                    disLoading();
                }

                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    errorView.setVisibility(View.INVISIBLE);
                    // The list is replaced only on success; on failure the old rows stay under the
                    // error view.
                    list.clear();
                    JSONArray array = JsonUtil.getJSONArray(jsonObject, "result");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = JsonUtil.getJSONObject(array, i);
                            // Entries with an unknown value are dropped, so each row has an enum
                            // for its icon and title.
                            if (object != null && EnumMessageType.getEnum(JsonUtil.getInt(object, "value")) != null) {
                                list.add(object);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case WHAT_NOTIFI_READ:
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    // After read-all succeeds the list is fetched again, and that reply closes the
                    // loading view.
                    getData();
                } else {
                    disLoading();
                    Toast.makeText(this, "请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // The base handler still sees every message after these cases.
        return super.handleMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject jsonObject = (JSONObject) adapter.getItem(position);
        if (jsonObject != null) {
            int value = JsonUtil.getInt(jsonObject, "value");
            EnumMessageType enumMessageType = EnumMessageType.getEnum(value);
            Intent intent = new Intent();
            if (enumMessageType != null) {
                switch (enumMessageType) {
                    case NOTIFICATION:
                        intent.setClass(this, NotificationActivity.class);
                        break;
                    case FEEDBACK:
                        intent.setClass(this, FeedbackActivity.class);
                        break;
                    case REPLY:
                        intent.setClass(this, ReplyNotificationActivity.class);
                        break;
                }
                // The category value is passed on as "type" for the target screen.
                intent.putExtra("type", value);
                startActivity(intent);
            }

        }
    }

    private void getData() {
        // Each call starts a new request; earlier ones are not cancelled, and replies are handled
        // in the order they arrive.
        thread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_TYPE_LIST, WHAT_NOTIFICATION);
        thread.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_toolbar_message_center_clear_unread:
                sendReadAll();
                break;
        }
    }

    private void sendReadAll() {
        loading();
        readAllThread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_READ_ALL, WHAT_NOTIFI_READ);
        readAllThread.execute();
    }

    private StringSyncThread readAllThread;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return so counts reflect messages read on other screens.
        loading();
        //初始化数据
        getData();
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        //初始化数据
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // With the flag set, the next reply ends the pull-to-refresh instead of the loading view.
        refresh = true;
        //初始化数据
        getData();
    }
}

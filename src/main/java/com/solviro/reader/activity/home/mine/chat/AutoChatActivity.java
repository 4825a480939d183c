/*
 * Runs a local chat log with an automatic reply service. The history is loaded from ChatMsgDao one
 * page at a time, and offset tracks how many rows are in memory. Each typed message is stored and
 * appended as outgoing. When the device is online, a StringSyncThread then fetches a reply, and
 * mHandler stores and appends that reply as incoming. ChatAdapter renders listMsg and reports
 * bubble presses back through click and longClick. Pulling the list down prepends older pages, a
 * dialog can wipe the whole table, and a long press on a text bubble copies it.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 自动回复
 */
public class AutoChatActivity extends BaseFragmentActivity implements View.OnClickListener,
        ChatAdapter.OnClickMsgListener, DropdownListView.OnRefreshListenerHeader {
    /**
     * Request code handed to StringSyncThread and checked in handleMessage, so only reply
     * responses are turned into chat rows.
     */
    private static final int WHAT_GET_CHAT_MSG = 1100;
    /**
     * Outgoing and incoming rows are saved with this same from/to pair, and queryMsg filters on
     * it; direction is carried only by isComing.
     */
    private final String from = "xiaoq";
    private final String to = "master";
    /**
     * Number of messages currently held in listMsg; it is passed to queryMsg as the paging offset
     * and recomputed after every append or prepend.
     */
    private int offset;
    private SimpleDateFormat sd;

    private TextView send;
    private EditText input;

    DropdownListView mListView;
    List<Msg> listMsg;
    ChatMsgDao msgDao;
    ChatAdapter mLvAdapter;
    private StringSyncThread thread;

    /**
     * The raw response string arrives in msg.obj and is parsed as JSON, and its code and text
     * fields are read before the request code is checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonStr = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(jsonStr);
            String code = JsonUtil.getString(json, "code");
            String jsonText = JsonUtil.getString(json, "text");
            if (msg.what == WHAT_GET_CHAT_MSG) {
                // Any of these codes, or a missing or empty text field, shows the fixed welcome
                // text instead of a reply; only this branch scrolls to the last row.
                if ("40001".equals(code) || "40002".equals(code) || "40004".equals(code) || "40007".equals(code)
                        || jsonText == null || jsonText.isEmpty()) {
                    changeList("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
                    mLvAdapter.notifyDataSetChanged();
                    mListView.setSelection(listMsg.size() - 1);
                } else {
                    changeList("msg_type_text", jsonText);
                    mLvAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.setStatusBar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_chat);

        View view = findViewById(R.id.root);
        setToolBarHeight(view, findViewById(R.id.toolbar), getString(R.string.setting_chat), false);
        setupGoback();

        // Timestamps have minute resolution, and ChatAdapter hides a row's time when it equals the
        // previous row's, so messages within one minute share a single header.
        sd = new SimpleDateFormat("MM-dd HH:mm");
        // The DAO must exist before initData, which queries it immediately.
        msgDao = new ChatMsgDao(this);
        initView();
        initData();

        // The dialog is built once and shown by the delete icon; confirming deletes every stored
        // row and empties the in-memory list the adapter shows.
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.dialog_title);
        b.setMessage("确定清空聊天记录吗？");
        b.setNegativeButton("取消", null);
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                msgDao.deleteTableData();
                listMsg.clear();
                mLvAdapter.notifyDataSetChanged();
            }
        });

        View imgDelete = view.findViewById(R.id.img_delete);
        // The listener is attached only if the layout contains the delete icon.
        if (imgDelete != null) {
            imgDelete.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b.show();
                }
            });
        }

    }

    /**
     * Must run before initData, because initData sets the adapter on mListView.
     */
    private void initView() {
        input = (EditText) findViewById(R.id.input_sms);
        send = (TextView) findViewById(R.id.send_sms);
        send.setOnClickListener(this);

        mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
        // 取消ListView上下滑动的阴影效果
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnRefreshListenerHead(this);
        // Returning false lets the list still handle the touch for scrolling and pull-down refresh
        // after the keyboard is hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideSoftInputView();
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Loads the newest page at offset 0, then sets offset to the page size. The welcome text is
     * appended and saved unless the last stored row is already an incoming copy of it, so
     * reopening the screen does not duplicate it.
     */
    public void initData() {
        offset = 0;
        listMsg = msgDao.queryMsg(from, to, offset);
        offset = listMsg.size();
        // 适配器
        mLvAdapter = new ChatAdapter(this, listMsg, this);
        if (msgDao.queryTheLastMsg() != null) {
            if (msgDao.queryTheLastMsg().getIsComing() == 0
                    && msgDao.queryTheLastMsg().getContent()
                            .equals("欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力")) {

            } else {
                changeList("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
            }
        } else {
            changeList("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
        }
        mListView.setAdapter(mLvAdapter);
        // Selecting the index one past the last row scrolls the list to the end.
        mListView.setSelection(listMsg.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_sms:
            String sms = input.getText().toString();
            mListView.smoothScrollToPosition(mLvAdapter.getCount() - 1);
            // Only empty input is ignored; whitespace-only text is still sent.
            if (sms.length() != 0) {
                sendMessage(sms, true);
            }
            break;

        }
    }

    /**
     * 发送消息
     * 
     * @param sms
     */
    void sendMessage(String sms, boolean form) {
        // Text ending in "##" is rejected before anything is stored.
        if (sms.endsWith("##")) {
            Toast.makeText(this, "输入有误", Toast.LENGTH_SHORT).show();
            return;
        }
        Msg chatInfoTo = getChatInfoTo(sms, "msg_type_text");
        // The row id returned by the insert becomes the message id.
        long save = msgDao.insert(chatInfoTo);
        chatInfoTo.setMsgId(save);
        listMsg.add(chatInfoTo);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
        // The input is cleared and the message kept locally before the network check, so offline
        // sends stay in the history without a reply; form must also be true to request one.
        input.setText("");
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (form) {
                getFromMsg(sms);
            }
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取发送的信息的实体
     * 
     * @param sms
     * @param type
     */
    private Msg getChatInfoTo(String sms, String type) {
        String date = sd.format(new Date());
        Msg msg = new Msg();
        msg.setFromUser(from);
        msg.setToUser(to);
        msg.setType(type);
        // isComing 1 marks the row as sent by the user, which makes ChatAdapter choose the sent
        // layout.
        msg.setIsComing(1);
        msg.setContent(sms);
        msg.setDate(date);
        return msg;
    }

    private void getFromMsg(String sms) {
        requestAutoReply(sms);
    }

    void requestAutoReply(String str) {
        // Uri.encode escapes the text as a query value. Each call replaces thread, and every
        // request still reports to mHandler.
        thread = new StringSyncThread(mHandler,
                Constants.CHAT_ROBOT_URL + "?key=YOUR_TULING_API_KEY&info=" + Uri.encode(str), WHAT_GET_CHAT_MSG);
        thread.execute();
    }

    /**
     * 收到信息
     * 
     * @param type
     * @param content
     */
    final void changeList(String type, String content) {
        // Stores content as an incoming row (isComing 0); both service replies and the welcome
        // text go through here, so both are persisted.
        Msg msg = new Msg();
        msg.setIsComing(0);
        msg.setContent(content);
        msg.setType(type);
        msg.setFromUser(from);
        msg.setToUser(to);
        msg.setDate(sd.format(new Date()));
        long save = msgDao.insert(msg);
        msg.setMsgId(save);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is hidden if the window's soft input mode is already the hidden state or nothing
        // has focus, since the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 下拉获取更多聊天记录
     */
    @Override
    public void onRefresh() {
        // 获取更多的聊天记录
        List<Msg> listMsg = msgDao.queryMsg(from, to, offset);

        // queryMsg skips the offset rows already shown and returns older ones, which are inserted
        // at index 0. For example, with 20 rows shown and 10 older ones returned, the list grows
        // to 30 and selecting index 10 keeps the former first message in place.
        if (listMsg.size() > 0) {
            this.listMsg.addAll(0, listMsg);
            offset = this.listMsg.size();
            mListView.onRefreshCompleteHeader();
            mLvAdapter.notifyDataSetChanged();
            // 保持在原数据原位置
            mListView.setSelection(listMsg.size());
        } else {
            // No older rows remain, so the list stays at the top and the header is closed.
            mListView.setSelection(0);
            mListView.onRefreshCompleteHeader();
        }
    }

    /**
     * 气泡上的点击事件
     */
    @Override
    public void click(int position) {
    }

    /**
     * 气泡上的长按事件
     */
    @Override
    public void longClick(int position) {
        // Only text messages are copied; other types fall through with no action.
        Msg msg = listMsg.get(position);
        String type = msg.getType();
        switch (type) {
        case "msg_type_text":
            copyMessage(msg, position);
            break;
        }
    }

    void copyMessage(Msg msg, int position) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Places the plain message text on the clipboard.
        cm.setText(msg.getContent());
        Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

}

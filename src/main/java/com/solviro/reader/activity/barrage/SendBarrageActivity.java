/*
 * Compose screen for posting a barrage comment on a chapter, identified by the chapterId in the
 * launching intent. It sets up an emoticon input bound to the EditText, shows the user's avatar
 * when images are enabled, and sends the text as a POST request on a StringSyncThread. The reply
 * is handled in handleMessage: on success it clears the text, broadcasts
 * "action_send_danmaku_complete" with the returned content and closes the screen 200 ms later. The
 * close button and the back key also finish the screen with the same fade-out animation.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SendBarrageActivity extends BaseFragmentActivity implements View.OnClickListener, EmoticonInputMenuForDanmaku.OnInputMenuListener {

    private final int MAX_REPLY_CONTENT = 200;
    /**
     * This private field is looked up by id in onCreate and hides the inherited loadingView of the
     * same name for all code in this class.
     */
    private View loadingView;
    private EditText editText;
    private View imageView_close;

    private int chapterId;// 章节id
    private StringSyncThread syncThread;
    private ImageView imageView_header;

    private EmoticonInputMenuForDanmaku inputMenu;
    private final int WHAT_BARRAGE_SEND_CHAPTER = 64;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_barrage);
        editText = (EditText) findViewById(R.id.editText);
        imageView_header = (ImageView) findViewById(R.id.img_head);
        imageView_close = findViewById(R.id.button_close);
        loadingView = findViewById(R.id.loading_view);

        // The label is set once to "sending", because a send is the only request this screen
        // makes.
        TextView textView_loading = (TextView) loadingView.findViewById(R.id.text_view);
        if (textView_loading != null) {
            textView_loading.setText(R.string.sending);
        }

        imageView_close.setOnClickListener(this);

        inputMenu = (EmoticonInputMenuForDanmaku) findViewById(R.id.emoticon_input_menu_danmaku);
        inputMenu.setOnInputMenuListener(this);
        View container = findViewById(R.id.container);
        inputMenu.bindToContent(container);
        // As on the detail screen, the BIG emoticon group is added only for the SN_DREAM site
        // type.
        List<EmoticonGroup> groups = new ArrayList<>();
        groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup group = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            group.setType(EnumEmoticon.EmoticonType.BIG);
            groups.add(group);
        }
        inputMenu.init(editText, groups);

        // A missing extra yields 0, and clickSendButton refuses to send while chapterId is 0.
        chapterId = getIntent().getIntExtra("chapterId", 0);

        // When images are turned off, or no icon is stored, the header keeps whatever the layout
        // sets.
        if (ReaderApplication.getInstance().showImage()) {
            String userIcon = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(userIcon)) {
                userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
            }
            if (StringUtil.strNotNull(userIcon)) {
                userIcon = userIcon.replace("@!us", "");
            }
            if (StringUtil.strNotNull(userIcon)) {
                ImageLoader.getInstance().displayImage(userIcon, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
            }
        }

        popupInputMethodWindow(100);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // onDestory comes from the base class; returning early means no view is touched after the
        // screen is destroyed.
        if (onDestory) {
            return false;
        }
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
        enableClick();
        String response = (String) msg.obj;
        JSONObject obj = JsonUtil.getJSONObject(response);
        String message = JsonUtil.getString(obj, "message");
        String code= JsonUtil.getString(obj, "code");
        // Here the returned content is read from the "data" object, and it is broadcast on
        // success.
        JSONObject data = JsonUtil.getJSONObject(obj, "data");
        String content = JsonUtil.getString(data, "content");
        switch (msg.what) {
            case WHAT_BARRAGE_SEND_CHAPTER:// 弹幕发送

                boolean result = JsonUtil.getBoolean(obj, "result");
                if (result) {// success
                    showToast("发送成功");
                    // finish() is posted to run 200 ms later, so the text clear and the broadcast
                    // below still run first, while the screen is open.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_top_bottom);
                        }
                    }, 200);
                    editText.setText(null);

                    Intent intent = new Intent();
                    intent.setAction("action_send_danmaku_complete");
                    intent.putExtra("content", content);
                    sendBroadcast(intent);
                } else {
                    // A code of "ac-62", or a user who is not logged in, sends the user to the
                    // login screen; otherwise the server's message or a generic failure toast is
                    // shown.
                    if ((StringUtil.strNotNull(code) && "ac-62".equals(code))|| !ReaderApplication.getInstance().userIsLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(this, UserLoginActivity.class));
                    } else {
                        if (StringUtil.strNotNull(message)) {
                            showToast(message);
                        } else {
                            showToast("发送失败");
                        }
                    }
                }
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button is registered with this listener in onCreate.
        if (id == R.id.button_close) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_top_bottom);
        }
    }

    /**
     * 发送回复
     */
    @SuppressWarnings("unchecked")
    public void sendDanmaku(int parentId, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);

        // parentId is appended to the path; for example, 57 gives ANDROID_URL_REVIEW +
        // "/reply/add/4/57". Only the text goes in the POST body, and the reply arrives as
        // WHAT_BARRAGE_SEND_CHAPTER.
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/add/4/" + parentId, WHAT_BARRAGE_SEND_CHAPTER, params);
        syncThread.execute(EnumMethodType.POST);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);

        }
        // Unlike the detail screen, touch is blocked even when no loading view was found;
        // handleMessage unblocks it.
        disableClick();
    }

    private void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    public void disableClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** enable everything on screen for touch and key event */
    public void enableClick() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen without checking whether the event is a down or an up,
        // and the event is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_top_bottom);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void clickSendButton(String t) {
        // Empty input only shows a prompt, and a chapterId of 0 shows a failure toast; in neither
        // case is a request started.
        if (!StringUtil.strIsNull(t)) {
            if (chapterId != 0) {
                sendDanmaku(chapterId, t);
            } else {
                showToast("回复失败");
            }
        } else {
            showToast("请输入吐槽内容");
        }
    }
}

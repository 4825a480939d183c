/*
 * Shows one paragraph of a chapter, using the book, chapter and paragraph details passed in the
 * launching intent, together with the barrage comments posted on it, and lets the user post a new
 * one. Both requests run on a StringSyncThread that is given the inherited handler, and their
 * replies come back through handleMessage, told apart by msg.what. The reply to a fetch refills
 * barrageList in place, and ListAdapterParagraphComment reads that same list. Each request blocks
 * touch and shows the loading view, and every reply unblocks it. A successful send clears the
 * input, fetches the list again and broadcasts "action_send_danmaku_complete" with the stored
 * text.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarrageDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {
    private ImageView imageView_back;
    private ExpandableTextView et_content;
    private TextView chaptContent;
    private ErrorView errorView;
    private View rootView;
    private View toolBar;
    private TextView textView_loadingView;

    private TextView emptyView;
    private ListView listView;
    private ListAdapterParagraphComment adapter;
    /**
     * The adapter is given this exact instance, so the list is cleared and refilled in place
     * rather than replaced; assigning a new list would leave the adapter showing the old one.
     */
    private List<Barrage> barrageList = new ArrayList<>();


    /**
     * Taken from the intent extras. It is sent as a query parameter on every fetch and as a body
     * field on every send, so both requests refer to the same paragraph.
     */
    private String pmd5;

    private int bookId;
    private int chapterId;

    private String bookCover;// 封面url
    private String bookName;// 书名
    private String content;


    private String chapterName;// 章节名字

    private ImageView imageView_cover;
    private TextView textView_bookName;
    private TextView textView_chapterName;
    private TextView textView_count;

    private ImageView imageView_header;
    EmoticonInputMenu inputMenu;

    /**
     * Only the most recently started request is kept here, because each call to getComment or
     * sendComment overwrites it; onDestroy cancels whatever this holds.
     */
    private StringSyncThread syncThread;
    /**
     * These values tag the two kinds of reply so that handleMessage can tell a send result from a
     * fetched list.
     */
    private final int WHAT_BARRAGE_SEND = 58;
    private final int WHAT_BARRAGE = 59;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barrage_detail);

        // If the intent has no extras, the ids stay 0 and the strings stay null, and the views
        // below are filled with those defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getInt("bookId");
            chapterId = bundle.getInt("chapterId");
            bookCover = bundle.getString("bookCover");
            bookName = bundle.getString("bookName");
            chapterName = bundle.getString("chapterName");
            content = bundle.getString("content");
            pmd5 = bundle.getString("pmd5");
        }
        rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        textView_count = (TextView) findViewById(R.id.textView_comment_count);
        textView_bookName = (TextView) findViewById(R.id.title);
        textView_chapterName = (TextView) findViewById(R.id.textView_chapter_name);
        imageView_cover = (ImageView) findViewById(R.id.img_book_cover);
        imageView_back = (ImageView) findViewById(R.id.img_back);
        imageView_header = (ImageView) findViewById(R.id.img_head);

        // loadingView is inherited and may still be null after this call, so every use of it below
        // is guarded.
        setLoadingView(rootView);
        if (loadingView != null) {
            textView_loadingView = (TextView) loadingView.findViewById(R.id.text_view);
        }

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);

        adapter = new ListAdapterParagraphComment(this, barrageList);
        listView.setAdapter(adapter);

        inputMenu = (EmoticonInputMenu) findViewById(R.id.emoticon_input_menu);
        inputMenu.setHint("输入吐槽内容");
        inputMenu.setMinInputLimit(1);
        inputMenu.setOnInputMenuListener(this);
        View container = findViewById(R.id.list_container);
        inputMenu.bindToContent(container);
        // The small emoticon group is always present; the BIG group is added only when the build's
        // site type is SN_DREAM.
        List<EmoticonGroup> groups = new ArrayList<>();
        groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup group = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            group.setType(EnumEmoticon.EmoticonType.BIG);
            groups.add(group);
        }
        inputMenu.init(this, groups);

        et_content = (ExpandableTextView) findViewById(R.id.expand_text_view);
        chaptContent = (TextView) findViewById(R.id.chapter_content);
        // The keyboard is hidden before finish() so that it does not stay open over the previous
        // screen.
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMenu.hideKeyboard();
                finish();
            }
        });

        et_content.setText(content);
        chaptContent.setText(content);
        textView_bookName.setText(bookName);
        textView_chapterName.setText(chapterName);
        if (ReaderApplication.getInstance().showImage()) {
            // The cover is loaded only when the application allows images, while the user's avatar
            // below is loaded regardless of that setting.
            ImageLoader.getInstance().displayImage(bookCover, imageView_cover, ImageLoaderOptUtils.getBookCoverOpt());
        }

        // The stored icon is a relative path. It is prefixed with IMG_SERVER_DOMAIN and then has
        // "@!us" removed; for example "u/7.png@!us" becomes the domain followed by "u/7.png". If
        // nothing is stored, the value stays empty through all three checks and the bundled
        // head_pic is shown instead.
        String userIcon = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(userIcon)) {
            ImageLoader.getInstance().displayImage(userIcon, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            imageView_header.setImageResource(R.drawable.head_pic);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // The first fetch starts as soon as the views are ready; its reply is handled in the
        // WHAT_BARRAGE case.
        getComment(pmd5);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // onDestory is set by the base class. Returning early means no view or toast is touched
        // after the screen is gone.
        if (onDestory) {
            return false;
        }
        // Touch is re-enabled and the loading view is dismissed for every reply, whether it
        // succeeded or failed, before the type of reply is examined.
        enableClick();
        String str = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(str);
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        disLoading();

        JSONArray array;
        switch (msg.what) {
            case WHAT_BARRAGE_SEND:// 发送
                // For a send, the posted text is read from the "barrage" object so that the same
                // text can be broadcast.
                JSONObject data = JsonUtil.getJSONObject(jsonObject, "barrage");
                String rContent = JsonUtil.getString(data, "content");
                boolean result = JsonUtil.getBoolean(jsonObject, "result");
                if (result) {
                    showToast("发送成功");
                    inputMenu.clearText();
                    getComment(pmd5);

                    Intent intent = new Intent();
                    intent.setAction("action_send_danmaku_complete");
                    intent.putExtra("content", rContent);
                    sendBroadcast(intent);
                } else {
                    // A code of "ac-62", or a user who is not logged in, opens the login screen
                    // instead of showing the server's message.
                    if ((StringUtil.strNotNull(code) && "ac-62".equals(code)) || !ReaderApplication.getInstance().userIsLogin()) {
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
            case WHAT_BARRAGE:// 获取

                // The fetch reply reuses the result flag that the send branch declared.
                result = JsonUtil.getBoolean(jsonObject, "result");
                if (result) {// 请求成功
                    // 解析数据
                    array = JsonUtil.getJSONArray(jsonObject, "datas");
                    // If "datas" is missing, this returns before the list is cleared and before
                    // the count, the adapter and the empty view are updated.
                    if (array == null) {
                        return false;
                    }
                    // Entries that are not JSON objects are skipped, so the list can end up
                    // shorter than the array.
                    barrageList.clear();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        Barrage comment = new Barrage();
                        JSONObject object = JsonUtil.getJSONObject(array, i);
                        if (object == null) {
                            continue;
                        }
                        comment.bookId = JsonUtil.getInt(object, "bookId");
                        comment.status = JsonUtil.getInt(object, "status");
                        comment.userId = JsonUtil.getInt(object, "userId");
                        comment.hostId = JsonUtil.getInt(object, "hostId");
                        comment.content = JsonUtil.getString(object, "content");
                        comment.id = JsonUtil.getString(object, "id");
                        comment.iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
                        comment.userName = JsonUtil.getString(object, "userName");
                        comment.pmd5 = JsonUtil.getString(object, "pmd5");
                        comment.showTime = JsonUtil.getString(object, "showTime");

                        barrageList.add(comment);
                    }
                    // The counter and the empty view both follow the raw array length; for
                    // example, an empty array shows "0" and makes the empty view visible.
                    textView_count.setText(String.valueOf(array.length()));
                    adapter.notifyDataSetChanged();
                    if (array.length() == 0) {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-empty body that reports failure shows the server message, or a generic
                    // toast if there is none. An empty body is treated as a network error and
                    // reveals the error view, whose refresh button calls clickRefresh.
                    if (StringUtil.strNotNull(str)) {
                        if (StringUtil.strNotNull(message)) {
                            showToast(message);
                        } else {
                            showToast("加载失败");
                        }
                    } else {// 网络错误
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels only the request most recently stored in syncThread.
        cancelThread(syncThread);
    }

    /**
     * 发送回复
     */
    @SuppressWarnings("unchecked")
    private void sendComment(String t) {
        // The POST body carries the book, chapter and paragraph identifiers along with the user's
        // text; the reply arrives as WHAT_BARRAGE_SEND.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        params.put("pmd5", pmd5);
        params.put("content", t);
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_SEND, WHAT_BARRAGE_SEND, params);
        syncThread.execute(EnumMethodType.POST);

        // Touch is disabled only when a loading view exists, because disableClick sits inside this
        // check.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            disableClick();
            if (textView_loadingView != null) {
                textView_loadingView.setText(R.string.sending);
                textView_loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取吐槽数据
     */
    private void getComment(String pmd5) {
        // For example, chapterId 12 gives ANDROID_URL_BARRAGE + "/12?pmd5=" followed by the key,
        // sent as a GET request.
        String url = Constants.ANDROID_URL_BARRAGE + "/" + chapterId + "?pmd5=" + pmd5;
        syncThread = new StringSyncThread(handler, url, WHAT_BARRAGE);
        syncThread.execute(EnumMethodType.GET);

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            disableClick();
            if (textView_loadingView != null) {
                textView_loadingView.setText(R.string.loading);
                textView_loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void disableClick() {
        // FLAG_NOT_TOUCHABLE stops the window from receiving touches until enableClick clears it
        // in handleMessage.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** enable everything on screen for touch and key event */
    public void enableClick() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clickRefresh() {
        // The error view is hidden before the refetch; if that fetch also returns an empty body,
        // handleMessage shows the view again.
        errorView.setVisibility(View.INVISIBLE);
        getComment(pmd5);
    }

    @Override
    public void clickSendButton(String t) {
        sendComment(t);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the input menu consumes the back press, the key is swallowed; otherwise the event
        // falls through to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputMenu.interceptBackPress()) {
                return true;
            }
            super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}

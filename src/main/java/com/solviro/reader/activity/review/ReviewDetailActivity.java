/*
 * Shows one review, or a chapter item when the intent's showType is "reply", with its replies in a
 * paged list, and lets the user reply, like, and delete their own items. onCreate sets up the
 * views and starts the first load. Every network call is a StringSyncThread whose answer comes
 * back through handleMessage, sorted by the message's what code. The review header is built by
 * renderPage. The replies live in replyBeanList, shown through ReplyAdapter. Paging is driven by
 * current_page, current_status and the loadingMore flag, which the scroll listener, getMoreReply,
 * loadReplyToList and setGetMoreStatus all read and write.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.AuthorHomePageActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives every network answer in handleMessage, error-view retries in clickRefresh, and the
 * emoticon input menu's send button in clickSendButton.
 */
public class ReviewDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {

    private LayoutInflater inflater;
    ListView replyListView;
    int reviewId;
    /**
     * Compared with the intent's showType extra; when they match, the screen runs in "reply" mode
     * and uses the chapter URL and reply type 4 instead of REVIEW_TYPE.
     */
    String REPLY = "reply";
    String showType;

    AlertDialog.Builder builder;
    AlertDialog.Builder builder2;
    /**
     * Set when a reply's delete link is tapped and read by the reply-delete dialog's confirm
     * button, so it holds the last reply whose delete link was pressed.
     */
    int currReplyId;

    private final int MAX_REPLY_CONTENT = 1000;
    private View footerView;
    private StringSyncThread sendSyncthread, goodSyncthread;
    private View reviewDetailView;
    /**
     * Target id and type used by the next sendReply; they default to the review itself and are
     * changed by setReply when a list row or the header is tapped.
     */
    private int target_reply_id;
    private int target_reply_type;

    /**
     * What codes that route each request's answer to its case in handleMessage; the first page
     * load uses none of them and lands in the default case.
     */
    private final int WHAT_POST_REPLY = 1;
    private final int WHAT_GET_MORE_REPLY = 2;
    private final int WHAT_DELETE_REVIEW = 3;
    private final int WHAT_DELETE_REPLY = 4;
    private final int WHAT_GOOD_REPLY = 5;

    /**
     * Target-type numbers placed in the like and reply-add URL paths to tell the server whether
     * the id is a review or a reply.
     */
    private final int REVIEW_TYPE = 6;
    private final int REPLY_TYPE = 7;
    /**
     * Footer states for setGetMoreStatus: hidden, load failed, no more pages, no replies, and
     * ready to fetch the next page.
     */
    private final int MORE_STATUS_HID = -1;
    private final int MORE_STATUS_ERR = 0;
    private final int MORE_STATUS_GET = 1;
    private final int MORE_STATUS_END = 2;
    private final int MORE_STATUS_EMP = 3;

    /**
     * Mirrors the last status given to setGetMoreStatus; the footer click only retries when this
     * is MORE_STATUS_ERR.
     */
    int current_status = MORE_STATUS_GET;
    /**
     * One-based page of replies last requested; getMoreReply advances it, and each full reload
     * resets it to 1.
     */
    int current_page = 1;
    int count_per_page = 10;
    /**
     * Sent as isAsc in every reply-page URL; it is never changed, so replies are always requested
     * with isAsc=false.
     */
    boolean isAsc = false;
    /**
     * Read once when the activity object is constructed, so it keeps that user id even if the
     * login changes while the screen is open.
     */
    final int USER_ID = ReaderApplication.getInstance().getMyUserId();

    /**
     * Blocks the scroll listener from firing another page request; it starts true and only
     * setGetMoreStatus(MORE_STATUS_GET) turns it false, after a page says more exist.
     */
    boolean loadingMore = true;

    StringSyncThread moreSyncThread;
    StringSyncThread deleteSyncthread;
    StringSyncThread delReplySyncThread;

    private ReplyAdapter replyAa;
    Resources res;
    private boolean refreshPage = true;

    int reviewUserId;
    private ProgressDialog progressDialog;
    private JSONObject reviewDetailData;
    private boolean isEnabledSubmit = false;
    /**
     * Colour and label strings read from resources in onCreate and used by renderPage to build the
     * top and best markers.
     */
    private String review_top_color, review_top_text, review_best_color, review_best_text;
    private EmoticonInputMenu inputMenu;
    protected ErrorView errorView;
    private ImageView imageView_header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);

        inflater = getLayoutInflater();
        replyListView = (ListView) findViewById(R.id.replyList);

        // The footer is a plain TextView whose text setGetMoreStatus replaces; it is added here,
        // before any adapter is set, and removed only by MORE_STATUS_HID.
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);
        replyListView.addFooterView(footerView);

        showType = getIntent().getStringExtra("showType");
        // Reply mode replies to the chapter item with type 4; otherwise the review itself is the
        // target with REVIEW_TYPE.
        target_reply_type = showType.equals(REPLY) ? 4 : REVIEW_TYPE;
        View parentView = findViewById(R.id.root);
        View toobarView = findViewById(R.id.toolbar);
        setToolBarHeight(parentView, toobarView, false);
        setToobatTitle(getIntent().getExtras().getString("bookName"));
        setLoadingView(parentView);

        inputMenu = (EmoticonInputMenu) findViewById(R.id.emoticon_input_menu);
        inputMenu.setOnInputMenuListener(this);

        inputMenu.setHint(R.string.review_edittext_hint);

        inputMenu.bindToContent(replyListView);
        // The input box accepts at most 150 characters.
        inputMenu.setMaxInputLimit(150);
        imageView_header = inputMenu.getHeaderView();

        if (imageView_header != null) {
            // The stored icon path is prefixed with the image server domain and has every "@!us"
            // removed; if nothing is stored, the default head picture is shown.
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
        }

        List<EmoticonGroup> enList = new ArrayList<>();
        enList.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));

        // Only the SN_DREAM site build gets a second group of big emoticons after the standard
        // smile group.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup enGroup1 = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            enGroup1.setType(EnumEmoticon.EmoticonType.BIG);
            enList.add(enGroup1);
        }
        inputMenu.init(this, enList);

        int article_id = USER_ID;

        // loadDataFromNet is called before res is set, so any handler path that reads res relies
        // on the answer arriving after onCreate has returned.
        loading();
        loadDataFromNet();

        res = getResources();
        review_top_color = res.getString(R.string.review_top_color);
        review_top_text = res.getString(R.string.review_top_text);
        review_best_color = res.getString(R.string.review_best_color);
        review_best_text = res.getString(R.string.review_best_text);
        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 5 rows above the screen and 6 visible, lastVisibleItemPosition is
                // 11, and with totalItemCount 11 the end is reached; totalItemCount includes the
                // header and footer rows.
                int lastVisibleItemPosition = firstVisibleItem + visibleItemCount;
                Integer.toString(lastVisibleItemPosition);
                Integer.toString(totalItemCount);

                // loadingMore is set true at once by getMoreReply, so repeated scroll callbacks at
                // the bottom start only one request until the answer flips it back.
                if (lastVisibleItemPosition == totalItemCount && !loadingMore) {
                    getMoreReply(false);
                }
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer only retries after a failed page load; isAgain keeps the same
                // page number instead of skipping to the next one.
                if (current_status == MORE_STATUS_ERR) {
                    getMoreReply(true);
                    alert(res.getString(R.string.get_more_click_when_lose));
                }
            }
        });

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        // Dialog for deleting one reply; the confirm button reads currReplyId when it is pressed,
        // not when the dialog is built.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除这条回复吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = Constants.ANDROID_URL_REVIEW + "/reply/" + currReplyId + "/del";
                delReplySyncThread = new StringSyncThread(handler, url, WHAT_DELETE_REPLY);
                delReplySyncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
            }
        });

        builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("温馨提示");
        builder2.setMessage("确定删除这条评论吗？");
        builder2.setNegativeButton("取消", null);
        builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // reviewId is filled in by renderPage, so this dialog is only shown once the
                // header exists, from its delete link.
                String url = Constants.ANDROID_URL_REVIEW + "/review/" + reviewId + "/del";
                deleteSyncthread = new StringSyncThread(handler, url, WHAT_DELETE_REVIEW);
                deleteSyncthread.execute(new EnumMethodType[]{EnumMethodType.POST});
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(moreSyncThread);
        cancelThread(sendSyncthread);
        cancelThread(deleteSyncthread);
        cancelThread(delReplySyncThread);
    }

    @Override
    public void clickRefresh(){
        if(errorView != null){
            errorView.setVisibility(View.INVISIBLE);
        }
        loading();
        loadDataFromNet();
    }

    /**
     * Requests the next reply page, or the same page again when isAgain is true, after a 500 ms
     * delay; the answer comes back as WHAT_GET_MORE_REPLY.
     */
    public void getMoreReply(boolean isAgain) {
        loadingMore = true;
        if (!isAgain) {
            // Example: after page 2 fails, a footer tap calls this with isAgain true, so page 2 is
            // requested again rather than page 3.
            current_page++;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreSyncThread = new StringSyncThread(handler, getReplyUrl(count_per_page, current_page, isAsc), WHAT_GET_MORE_REPLY);
                moreSyncThread.execute(new EnumMethodType[]{});
            }
        }, 500);
    }

    /**
     * Example: gdType 6, goodId 42, isGood true gives ".../review/6/42/good?good=true"; the answer
     * is handled as WHAT_GOOD_REPLY.
     */
    public void sendGoodData(int gdType, boolean isGood, int goodId) {
        String url = Constants.ANDROID_URL_REVIEW + "/review/" + gdType + "/" + goodId + "/good?good=" + isGood;
        goodSyncthread = new StringSyncThread(handler, url, WHAT_GOOD_REPLY);
        goodSyncthread.execute(new EnumMethodType[]{});
        // Liking the review itself throws away the header and all loaded replies and reloads page
        // 1 from scratch. Liking a reply only sends the request, and the adapter updates its own
        // row.
        if (gdType == REVIEW_TYPE) {
            reviewDetailData = null;
            replyBeanList.clear();
            replyListView.removeHeaderView(reviewDetailView);
            loading();
            loadingMore = true;
            current_page = 1;
            // 1 is MORE_STATUS_GET. The raw value is set without calling setGetMoreStatus, so the
            // footer text is left as it was, and loadingMore stays true, until the reload answers.
            current_status = 1;
            loadDataFromNet();
        }
    }

    /**
     * Inflates and fills the review header from reviewDetailData; headerParams is the whole
     * response, which carries the like count and the liked flag outside "data". It then attaches
     * the header and a new ReplyAdapter over replyBeanList and binds row taps.
     */
    public void renderPage(JSONObject headerParams) {
        reviewId = JsonUtil.getInt(reviewDetailData, "reviewId");

        // Until a row is tapped, a sent reply goes to the review itself.
        target_reply_id = reviewId;
        reviewDetailView = inflater.inflate(R.layout.review_detail_header, null);
        TextView titleView = (TextView) reviewDetailView.findViewById(R.id.title);
        TextView markView = (TextView) reviewDetailView.findViewById(R.id.mark);
        TextView authorNameView = (TextView) reviewDetailView.findViewById(R.id.author_name);
        TextView timeView = (TextView) reviewDetailView.findViewById(R.id.time);
        TextView summaryView = (TextView) reviewDetailView.findViewById(R.id.review_summary);
        TextView reviewCountView = (TextView) reviewDetailView.findViewById(R.id.review_count);
        TextView deleteView = (TextView) reviewDetailView.findViewById(R.id.review_delete);
        TextView siteView = (TextView) reviewDetailView.findViewById(R.id.site);
        final TextView countView = (TextView) reviewDetailView.findViewById(R.id.goodCount);
        ImageView authorHeadView = (ImageView) reviewDetailView.findViewById(R.id.author_head);
        ImageView authorIconView = (ImageView) reviewDetailView.findViewById(R.id.author_icon);
        ImageView vipIconView = (ImageView) reviewDetailView.findViewById(R.id.vip_icon);

        final CheckBox goodBox = (CheckBox) reviewDetailView.findViewById(R.id.goodImg);
        final LinearLayout goodLayout = (LinearLayout) reviewDetailView.findViewById(R.id.goodLayout);

        boolean isAuthor = getIntent().getBooleanExtra("is_author", false);
        if (isAuthor) {
            authorIconView.setVisibility(View.VISIBLE);
        } else {
            authorIconView.setVisibility(View.GONE);
        }
        // Reply mode hides the like area and the summary text.
        if (showType.equals(REPLY)) {
            reviewDetailView.findViewById(R.id.goodLayout).setVisibility(View.GONE);
            reviewDetailView.findViewById(R.id.review_summary).setVisibility(View.GONE);

        } else {
            reviewDetailView.findViewById(R.id.goodLayout).setVisibility(View.VISIBLE);
            reviewDetailView.findViewById(R.id.review_summary).setVisibility(View.VISIBLE);
        }

        String name = JsonUtil.getString(reviewDetailData, "name");
        String author = JsonUtil.getString(reviewDetailData, "author");
        String iconUrlSmall = JsonUtil.getString(reviewDetailData, "iconUrlSmall");
        String content = JsonUtil.getString(reviewDetailData, "content");

        // The "site" number is turned into a source label through EnumFromType, shown after "来自 ".
        siteView.setText("来自 " + EnumFromType.getEnum(JsonUtil.getInt(reviewDetailData, "site")).getDesc());

        long updateTime = JsonUtil.getLong(reviewDetailData, "updateTime");
        final int replyCount = JsonUtil.getInt(reviewDetailData, "replyCount");
        final int authorId = JsonUtil.getInt(reviewDetailData, "authorId");

        // The like count and the liked flag come from the top level of the response, not from the
        // "data" object.
        final int good = JsonUtil.getInt(headerParams, "good");


        // Only the review's author sees the delete link, which opens the review-delete dialog.
        if (authorId == ConfigService.getIntValue("userId")) {
            deleteView.setVisibility(View.VISIBLE);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder2.show();
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
        }

        final boolean top = JsonUtil.getBoolean(reviewDetailData, "top");
        final boolean best = JsonUtil.getBoolean(reviewDetailData, "best");

        final boolean vipUser = JsonUtil.getBoolean(reviewDetailData, "vipUser");

        final boolean wasGood = JsonUtil.getBoolean(headerParams, "GoodCancel");

        titleView.setText(name);
        // Example: a review that is top but not best gets one font tag with review_top_color
        // around review_top_text; if it is neither, the marker text is empty.
        markView.setText(Html.fromHtml(new StringBuilder().append(top ? "<font color='" + review_top_color + "'>" + review_top_text + "</font>" : "").append(best ? "<font color='" + review_best_color + "'>" + review_best_text + "</font>" : "").toString()));
        authorNameView.setText(author);

        timeView.setText(DateUtils.format(new Date(updateTime), "yy-MM-dd HH:mm"));
        reviewCountView.setText("共" + replyCount + "条");
        // A content that is only whitespace leaves the summary view's layout text in place.
        String trimStr = content.trim();
        if (!"".equals(trimStr)) {
            summaryView.setText(content);
        }
        vipIconView.setVisibility(vipUser ? View.VISIBLE : View.GONE);
        authorNameView.setTextColor(vipUser ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.grey_dark3));
        if (!"".equals(iconUrlSmall)) {
            ImageLoader.getInstance().displayImage(iconUrlSmall, authorHeadView, ImageLoaderOptUtils.getHeaderOpt());
        }
        countView.setText(good + "");
        goodBox.setChecked(wasGood);

        // The number shown on screen is read back and moved by one; for a review like,
        // sendGoodData then reloads the whole page, which rebuilds this header from the server's
        // count.
        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.getInstance().userIsLogin()) {
                    int franskCount = Integer.parseInt(countView.getText().toString());

                    if (!wasGood) {
                        goodBox.setChecked(true);
                        countView.setText((franskCount + 1) + "");
                        sendGoodData(REVIEW_TYPE, true, reviewId);
                    } else {
                        goodBox.setChecked(false);
                        countView.setText((franskCount - 1) + "");
                        sendGoodData(REVIEW_TYPE, false, reviewId);
                    }
                } else {
                    alert("登录后再来点赞吧！");
                }
            }
        });

        // reviewUserId is set in handleMessage just before renderPage, so both header name and
        // head picture open that author's home page.
        View.OnClickListener clickAuthorImg = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorHomePageActivity.start(ReviewDetailActivity.this, reviewUserId);
            }
        };
        authorNameView.setOnClickListener(clickAuthorImg);
        authorHeadView.setOnClickListener(clickAuthorImg);

        // The adapter keeps a reference to replyBeanList, so later additions and clears show after
        // notifyDataSetChanged.
        replyAa = new ReplyAdapter(this, R.layout.reply_item_view, replyBeanList);
        replyListView.addHeaderView(reviewDetailView);
        replyListView.setAdapter(replyAa);

        bindForm();
    }

    /**
     * Sets which target the next reply goes to when a list row is tapped. Tapping the header
     * (position 0) targets the review or chapter item, and tapping a reply targets that reply.
     */
    public void bindForm() {
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // The list's adapter includes the header row, so the position maps straight to
                    // it; the footer row has no data and gives null, which returns early.
                    final ReplyBean replyBean = (ReplyBean) replyListView.getAdapter().getItem(position);

                    if (replyBean == null) {
                        return;
                    }
                    final int replyId2 = replyBean.getReplyId();
                    final int authorId = replyBean.getAuthorId();

                    // Tapping your own reply does nothing, so you cannot reply to yourself this
                    // way.
                    if (authorId == USER_ID) {
                        return;
                    }
                    final String author = replyBean.getAuthor();
                    setReply(replyId2, REPLY_TYPE, author);
                } else {
                    int replyType = showType.equals(REPLY) ? 4 : REVIEW_TYPE;
                    setReply(reviewId, replyType, "");
                }
            }
        });
    }

    /**
     * Posts the text to the current target, then shows a progress dialog that handleMessage
     * dismisses when any answer arrives.
     */
    private void performSend(String string) {
        sendReply(target_reply_id, target_reply_type, string);
        hideIMM();
        progressDialog = new ProgressDialog(ReviewDetailActivity.this);
        progressDialog.setTitle(R.string.dialog_title);
        progressDialog.setMessage("回复发送中，请稍后...");
        progressDialog.show();
    }

    /**
     * Stores the reply target and rewrites the input box prefix. Any leading "回复@…：" is removed,
     * and a new one naming author is added only for REPLY_TYPE. The cursor is then placed at the
     * end and focus moves to the box.
     */
    public void setReply(int targetId, int targetType, String author) {
        target_reply_id = targetId;
        target_reply_type = targetType;
        // The .* is greedy, so the group runs up to the last full-width colon; for "回复@A：x：y" the
        // removed group is "回复@A：x：".
        Pattern p = Pattern.compile(("^(回复@.*：).*"));

        String ncpString = "回复@" + author + "：";
        String currString = inputMenu.getEditTextString();

        Matcher matcher = p.matcher(currString);
        if (matcher.find()) {
            currString = currString.replace(matcher.group(1), "");
        }
        // Example: current text "回复@A：hello", tapping B's reply gives "回复@B：hello"; tapping the
        // header instead gives "hello".
        currString = targetType == REPLY_TYPE ? ncpString + currString : currString;
        inputMenu.setText(currString);
        CharSequence etable = inputMenu.getEditTextCharSeq();
        if (etable instanceof Spannable) {
            Selection.setSelection((Spannable) etable, etable.length());
        }
        inputMenu.requestFocusEditText();

        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's shown state rather than forcing it open.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts the content as a form field to ".../reply/add/{targetType}/{replyId}"; the answer is
     * handled as WHAT_POST_REPLY.
     */
    public void sendReply(int replyId, int targetType, String content) {
        String url = Constants.ANDROID_URL_REVIEW + "/reply/add/" + targetType + "/" + replyId;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        sendSyncthread = new StringSyncThread(handler, url, WHAT_POST_REPLY, map);
        sendSyncthread.execute(new EnumMethodType[]{EnumMethodType.POST});
    }

    /**
     * Turns the server's new reply into a ReplyBean and puts it first in the list.
     */
    public void addReplyToList(JSONObject response) {

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        ReplyBean replyBean = gson.fromJson(response.toString(), ReplyBean.class);

        replyBeanList.add(0, replyBean);
        replyAa.notifyDataSetChanged();
    }

    /**
     * Uses the same toggleSoftInput call as setReply, so it switches the keyboard's state rather
     * than only hiding it.
     */
    public void hideIMM() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void clickSendButton(String input) {
        if (isLogin()) {
            // Example: "回复@B：" becomes "回复@B:", and split gives one part, since trailing empty
            // parts are dropped, so nothing is sent; "回复@B：hi" gives two parts and is sent. Spaces
            // are removed first, so "回复@B： " is also refused.
            if (input.startsWith("回复@")) {
                if (input.replaceAll("：", ":").replaceAll(" ", "").split(":").length > 1) {
                    performSend(input);
                } else {
                    SolviRoToast.showToast("请输入内容");
                }
            } else {
                performSend(input);
            }
        } else {
            alert(R.string.login_before_comment);
            startActivity(new Intent(this, UserLoginActivity.class));
        }
    }


    /**
     * The path is chosen from showType each time: "/chapter/{id}" in reply mode, "/review/{id}"
     * otherwise, with id 0 if the extra is missing.
     */
    public String getRelUrl() {
        String type = getIntent().getStringExtra("showType");
        if (type.equals(REPLY)) {
            return Constants.ANDROID_URL_REVIEW + "/chapter/" + getIntent().getIntExtra("reviewId", 0);
        } else {
            return Constants.ANDROID_URL_REVIEW + "/review/" + getIntent().getIntExtra("reviewId", 0);
        }
    }

    /**
     * A null string shows nothing; the toast uses the application context.
     */
    public void alert(String alertStr) {
        if (alertStr != null) {
            Toast.makeText(ReaderApplication.getContext(), alertStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resource id 0 is treated as no message.
     */
    public void alert(int alertStr) {
        if (alertStr != 0) {
            Toast.makeText(ReaderApplication.getContext(), alertStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: count 10, page 2, asc false gives getRelUrl() +
     * "?pageSize=10&pageNo=2&isAsc=false".
     */
    public String getReplyUrl(int count, int page, boolean asc) {
        return getRelUrl() + "?pageSize=" + count + "&pageNo=" + page + "&isAsc=" + asc;
    }

    /**
     * Records the status, sets the footer text and sets loadingMore. Only MORE_STATUS_GET
     * re-enables scroll paging. MORE_STATUS_HID detaches the footer and leaves its text empty, and
     * an unknown status only blanks the text.
     */
    public void setGetMoreStatus(int status) {
        String tvStr = "";
        current_status = status;
        switch (status) {
            case MORE_STATUS_HID:
                replyListView.removeFooterView(footerView);
                break;
            case MORE_STATUS_END:
                tvStr = res.getString(R.string.no_more);
                loadingMore = true;
                break;
            case MORE_STATUS_ERR:
                tvStr = res.getString(R.string.get_more_when_lose);
                loadingMore = true;
                break;
            case MORE_STATUS_EMP:
                tvStr = res.getString(R.string.reply_is_empty);
                loadingMore = true;
                break;
            case MORE_STATUS_GET:
                tvStr = res.getString(R.string.loading_more);
                loadingMore = false;
                break;
            default:
                break;
        }
        TextView tv = (TextView) footerView;
        tv.setText(tvStr);
    }

    /**
     * Requests the first page and the header data together; the thread is stored in the inherited
     * syncThread field and its answer reaches the default case of handleMessage.
     */
    public void loadDataFromNet() {
        String url = getRelUrl();
        if (StringUtil.strNotNull(url)) {
            this.syncThread = new StringSyncThread(handler, url);
            this.syncThread.execute(new EnumMethodType[]{});
        }
    }

    private int totalPage = 0;

    /**
     * Appends the "replyList" entries to replyBeanList and sets the footer. setPage is true for
     * the first-page load, where an empty list shows MORE_STATUS_EMP and a single page hides the
     * footer. It is false for later pages, where the last page shows MORE_STATUS_END.
     */
    public void loadReplyToList(JSONObject jo, boolean setPage) {
        if (jo == null) {
            return;
        }
        JSONArray ja = JsonUtil.getJSONArray(jo, "replyList");
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        if (ja != null) {
            int len = ja.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject o = JsonUtil.getJSONObject(ja, i);
                    // Entries that are not JSON objects are skipped.
                    if (o != null) {
                        ReplyBean replyBean = gson.fromJson(o.toString(), ReplyBean.class);
                        replyBeanList.add(replyBean);
                    }
                }
                replyAa.notifyDataSetChanged();
                int pn = JsonUtil.getInt(jo, "totalPage");
                // Example: totalPage 3 and current_page 1 gives MORE_STATUS_GET; totalPage 3 with
                // current_page 3, or totalPage 0, counts as the last page.
                if (pn != current_page && pn != 0) {
                    setGetMoreStatus(MORE_STATUS_GET);
                } else {
                    if (!setPage)
                        setGetMoreStatus(MORE_STATUS_END);
                    else
                        setGetMoreStatus(MORE_STATUS_HID);
                }
            } else {
                // For a later page with no entries the status is left alone, so loadingMore stays
                // true from getMoreReply and scroll paging stops.
                if (setPage)
                    setGetMoreStatus(MORE_STATUS_EMP);
            }
        } else {
            if (setPage)
                setGetMoreStatus(MORE_STATUS_EMP);
        }
    }

    /**
     * Set after any successful post, delete or like; finish reports showType to the caller only
     * when it is true.
     */
    private boolean hasDone;


    @Override
    public boolean handleMessage(Message msg) {
        // Answers that arrive after the activity is destroyed are dropped before any view is
        // touched.
        if (this.onDestory) {
            return false;
        }
        int errorFlag = 0;
        String responseStr = (String) msg.obj;
        JSONObject response = JsonUtil.getJSONObject(responseStr);
        String errorCode = JsonUtil.getString(response, "code");
        String errorMessage = JsonUtil.getString(response, "message");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        disLoading();
        switch (msg.what) {
            case WHAT_POST_REPLY:
                if (response != null) {
                    boolean result = JsonUtil.getBoolean(response, "result");
                    if (result) {
                        hasDone = true;
                        addReplyToList(JsonUtil.getJSONObject(response, "data"));
                        alert(res.getString(R.string.reply_success));
                        inputMenu.clearText();
                        inputMenu.hideKeyboard();
                        // The header is detached and attached again around the reply-count change;
                        // the count is read from its text, so "共12条" becomes "共13条".
                        replyListView.removeHeaderView(reviewDetailView);
                        TextView tv = (TextView) reviewDetailView.findViewById(R.id.review_count);

                        int str = Integer.parseInt(tv.getText().toString().replace("共", "").replace("条", ""));
                        str += 1;
                        tv.setText("共" + str + "条");
                        tv.invalidate();
                        replyListView.addHeaderView(reviewDetailView);
                        // After a post the footer is removed, so no more pages load from scroll
                        // until the screen is reloaded.
                        setGetMoreStatus(MORE_STATUS_HID);
                    } else {
                        // The keyboard is only hidden on failure when the emoticon menu is
                        // showing.
                        if (inputMenu.getEmoticonMenu().isShown()) {
                            inputMenu.hideKeyboard();
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            // The server code "ac-62" logs the user out and goes to login; other
                            // failures show the server's message, and an empty message shows
                            // nothing.
                            if ("ac-62".equals(errorCode)) {
                                alert(R.string.login_before_comment);
                                forceLogOutAndToLoginKeepBookMark();
                            } else {
                                alert(errorMessage);
                            }
                        }
                    }
                } else {
                    alert(res.getString(R.string.reply_fail_when_lose));
                }
                break;
            case WHAT_DELETE_REVIEW:
                if (response != null) {
                    boolean result = JsonUtil.getBoolean(response, "result");
                    if (result) {
                        hasDone = true;
                        // Deleting the review closes the screen, and finish passes hasDone back.
                        Toast.makeText(this, "评论删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
            case WHAT_DELETE_REPLY:
                if (response != null) {
                    boolean result = JsonUtil.getBoolean(response, "result");
                    // After a reply is deleted the header and list are cleared and page 1 is
                    // fetched again; the old header must go because renderPage inflates and adds a
                    // new one.
                    if (result) {
                        hasDone = true;
                        refreshPage = false;
                        loadingMore = true;
                        current_page = 1;
                        replyListView.removeHeaderView(reviewDetailView);
                        replyBeanList.clear();
                        replyAa.notifyDataSetChanged();

                        loadDataFromNet();
                    }
                }

                break;
            case WHAT_GOOD_REPLY:
                if (response != null) {
                    // Like answers are judged by "status", not "result"; a false status shows the
                    // server's message.
                    boolean status = JsonUtil.getBoolean(response, "status");
                    if (status) {
                        hasDone = true;
                    } else {
                        alert(JsonUtil.getString(response, "message"));
                    }
                }
                break;
            case WHAT_GET_MORE_REPLY:
                if (response != null) {
                    // A failed paging response with a body changes nothing, leaving loadingMore
                    // true; only a missing body shows the tap-to-retry footer.
                    this.totalPage =  JsonUtil.getInt(response, "totalPage");
                    boolean result = JsonUtil.getBoolean(response, "result");
                    if (result) {
                        loadReplyToList(response, false);
                    }
                } else {
                    setGetMoreStatus(MORE_STATUS_ERR);
                }
                break;
            default:
                // Any what other than the five constants lands here, which is how the first-page
                // load from loadDataFromNet is handled. It renders the header if "data" is
                // present, fills the list, and shows the error view when "result" is false.
                this.totalPage =  JsonUtil.getInt(response, "totalPage");

                if (JsonUtil.getBoolean(response, "result")) {
                    reviewDetailData = JsonUtil.getJSONObject(response, "data");
                    if (reviewDetailData != null) {
                        reviewUserId = JsonUtil.getInt(reviewDetailData, "authorId");
                        renderPage(response);
                    }
                    loadReplyToList(response, true);
                } else {
                    errorFlag = 1;
                }
                    if (errorFlag == 0) {
                        errorView.setVisibility(View.INVISIBLE);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                break;
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (inputMenu.interceptBackPress()) {
                    return true;
                }
                super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        String type = hasDone ? showType : "";
        intent.putExtra("showType", type);
        setResult(200, intent);
        super.finish();
    }

    /**
     * Shared by the adapter and the load, post and reload code; it is cleared in place on reloads
     * so the adapter's reference stays valid.
     */
    public ArrayList<ReplyBean> replyBeanList = new ArrayList<>();

    /**
     * Adapter over the reply list. It binds each row's author, time, text with emoticons, source,
     * like state and author links. The delete link shows only on the current user's own replies.
     */
    public class ReplyAdapter extends BaseAdapter {

        private Context context;
        private int resourceItem;
        private List<ReplyBean> data;

        public ReplyAdapter(Context context, int rsrcId, List<ReplyBean> list) {
            this.context = context;
            this.resourceItem = rsrcId;
            this.data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewCache Cache;
            final ReplyBean replyBean = data.get(position);
            if (convertView != null) {
                Cache = (ViewCache) convertView.getTag();
            } else {
                convertView = inflater.inflate(resourceItem, null);
                Cache = new ViewCache();
                Cache.author = (TextView) convertView.findViewById(R.id.author);
                Cache.time = (TextView) convertView.findViewById(R.id.time);
                Cache.content = (TextView) convertView.findViewById(R.id.content);
                Cache.head = (ImageView) convertView.findViewById(R.id.reply_head);
                Cache.delete = (TextView) convertView.findViewById(R.id.reply_delete);
                Cache.site = (TextView) convertView.findViewById(R.id.site);
                Cache.imageView_fans_level = (ImageView) convertView.findViewById(R.id.fans_level);
                Cache.goodCount = (TextView) convertView.findViewById(R.id.goodCount);
                Cache.goodImg = (CheckBox) convertView.findViewById(R.id.goodImg);
                Cache.goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout);
                Cache.vip_icon = (ImageView) convertView.findViewById(R.id.vip_icon);
                Cache.author_icon = (ImageView) convertView.findViewById(R.id.author_icon);
                convertView.setTag(Cache);
            }

            final String author = replyBean.getAuthor();
            String content = replyBean.getContent();
            final String iconUrlSmall = replyBean.getIconUrlSmall();
            String timeStr = replyBean.getUpdateTimeStr();
            final int replyId = replyBean.getReplyId();
            final int authorId = replyBean.getAuthorId();
            final int good = replyBean.getGood();
            final boolean wasGood = replyBean.isGoodCancel();

            // For the current user's own replies the head picture is taken from the locally stored
            // user icon, built the same way as in onCreate, rather than from the reply's icon URL.
            if (authorId == ConfigService.getIntValue("userId")) {
                Cache.delete.setVisibility(View.VISIBLE);

                Cache.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currReplyId = replyId;
                        builder.show();
                    }
                });
                String userIcon = ConfigService.getStringValue("userIcon");
                if (StringUtil.strNotNull(userIcon)) {
                    userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
                }
                if (StringUtil.strNotNull(userIcon)) {
                    userIcon = userIcon.replace("@!us", "");
                }
                if (StringUtil.strNotNull(userIcon)) {
                    ImageLoader.getInstance().displayImage(userIcon, Cache.head, ImageLoaderOptUtils.getHeaderOpt());
                } else {
                    Cache.head.setImageResource(R.drawable.head_pic);
                }
            } else {
                Cache.delete.setVisibility(View.GONE);
                // When another user's reply has no icon URL, a recycled row keeps the picture it
                // showed before.
                if (StringUtil.strNotNull(iconUrlSmall)) {
                    ImageLoader.getInstance().displayImage(iconUrlSmall, Cache.head, ImageLoaderOptUtils.getHeaderOpt());
                }
            }
            Cache.author.setText(author);
            boolean vipUser = replyBean.isVipUser();
            if (vipUser) {
                Cache.author.setTextColor(getResources().getColor(R.color.orange_main));
                Cache.vip_icon.setVisibility(View.VISIBLE);
            } else {
                Cache.author.setTextColor(getResources().getColor(R.color.grey_dark3));
                Cache.vip_icon.setVisibility(View.INVISIBLE);
            }
            // Shows characters 2 through 15 of the time string, 14 characters, so the string must
            // be at least 16 characters long.
            Cache.time.setText(timeStr.substring(2, 16));
            // Emoticon codes in the text are turned into images by EnumEmoticon for display.
            Cache.content.setText(EnumEmoticon.textToEmotion(content, context));
            String site = "来自 " + EnumFromType.getEnum(replyBean.getSite()).getDesc();
            Cache.site.setText(site);
            Cache.goodImg.setChecked(wasGood);
            Cache.goodCount.setText(good + "");
            // wasGood was captured when the row was bound. The click flips the bean's liked flag
            // and moves its count by one, then notifyDataSetChanged rebinds the row with the new
            // values, while sendGoodData sends the change.
            Cache.goodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderApplication.getInstance().userIsLogin()) {
                        if (!wasGood) {
                            replyBean.setGoodCancel(true);
                            replyBean.setGood(replyBean.getGood() + 1);
                            sendGoodData(REPLY_TYPE, true, replyBean.getReplyId());
                        } else {
                            replyBean.setGoodCancel(false);
                            replyBean.setGood(replyBean.getGood() - 1);
                            sendGoodData(REPLY_TYPE, false, replyBean.getReplyId());
                        }
                        notifyDataSetChanged();
                    } else {
                        alert("登录后再来点赞吧！");
                    }
                }
            });


            Cache.author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorHomePageActivity.start(ReviewDetailActivity.this, authorId);
                }
            });
            Cache.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorHomePageActivity.start(ReviewDetailActivity.this, authorId);
                }
            });

            String newIcon = replyBean.getFansNewIcon();

            // The fan-level badge is hidden when there is no icon; a path not starting with "http"
            // gets a fixed image host put in front.
            if (StringUtil.strIsNull(newIcon)) {
                Cache.imageView_fans_level.setVisibility(View.GONE);
            } else {
                Cache.imageView_fans_level.setVisibility(View.VISIBLE);
                if (!newIcon.startsWith("http")) {
                    newIcon = "https://b.heiyanimg.com" + newIcon;
                }
                ImageLoader.getInstance().displayImage(newIcon, Cache.imageView_fans_level);
            }

            return convertView;
        }

        /**
         * Child views of one reply row, kept in the row's tag so getView does not look them up
         * again on reuse.
         */
        public final class ViewCache {
            public TextView author;
            public TextView content;
            public TextView delete;
            public TextView time;
            public TextView site;
            public ImageView head;
            public ImageView imageView_fans_level;
            public TextView goodCount;
            public CheckBox goodImg;
            public LinearLayout goodLayout;
            public ImageView vip_icon;
            public ImageView author_icon;
        }
    }
}

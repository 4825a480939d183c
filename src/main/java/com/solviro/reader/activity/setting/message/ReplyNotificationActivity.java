/*
 * Shows the user's reply notifications as a paged list and lets them answer one from an emoticon
 * input bar. getData builds a list URL for page 1 or the next page and runs a StringSyncThread.
 * handleMessage takes the JSON result, fills the shared list that ListAdapterReply displays, moves
 * page_current forward and sets the footer state. That footer state arms or blocks
 * scroll-triggered paging through loadingMore. Tapping a row opens the chapter or review screen
 * its host object points at. A reply needs sendReply first to pick a target, then clickSendButton
 * posts it through sendReplyData and handleMessage reports the outcome.
 */
package com.solviro.reader.activity.setting.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.setting.message.ListAdapterReply.MsgReplyClickListener;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumEmoticon.EmoticonType;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu.OnInputMenuListener;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyNotificationActivity extends BaseFragmentActivity implements OnClickListener,MsgReplyClickListener,IErrorViewListener,OnInputMenuListener,OnRefreshListener{
    /**
     * Message codes and request types are all offsets from one base value, so the four constants
     * stay distinct; TYPE_REFRESH and TYPE_ADD travel in msg.arg1, not msg.what.
     */
    private static final int WHAT_GET_DATA = 0x1231F;
    private static final int WHAT_SEND_DATA = WHAT_GET_DATA + 1; 
    private static final int TYPE_REFRESH = WHAT_GET_DATA + 2;
    private static final int TYPE_ADD = WHAT_GET_DATA + 3;
    private static final int PAGE_SIZE = 20;
    
    private InputMethodManager imm;
    private ListView listView;
    private ListAdapterReply adapter;
    private ImageView imageView_header;
    private ErrorView errorView;
    
    private final int MORE_STATUS_HID = -1;
    private final int MORE_STATUS_ERR = 0;
    private final int MORE_STATUS_GET = 1;
    private final int MORE_STATUS_END = 2;
    private final int MORE_STATUS_EMP = 3;
    /**
     * Last footer state set by setGetMoreStatus; the footer's click handler retries only while it
     * is MORE_STATUS_ERR.
     */
    int current_status = MORE_STATUS_GET;
    
    private View footerView;
    private View emptyView;
    private Resources res;
    private int page_current=1;
    /**
     * While true, the scroll listener will not request another page; it starts true so nothing
     * pages before the first full page has arrived.
     */
    boolean loadingMore = true;
    /**
     * Allows one list request at a time; getData sets it and handleMessage clears it for
     * WHAT_GET_DATA.
     */
    private boolean isLoading;
    private StringSyncThread thread;
    private EmoticonInputMenu inputMenu;
    private SmartRefreshLayout smartRefreshLayout;
    private List<JSONObject> list = new ArrayList<>();
    private boolean isPostSending = false;
    private ProgressDialog progressDialog;
    private final int REVIEW_REPLY_TYPE = 6;
    private final int REPLY_REPLY_TYPE = 7;
    private final int FORM_TYPE_EMPTY = 0;
    private final int FORM_TYPE_TEXT = 1;
    private final int FORM_TYPE_AUDIO = 2;
    private int target_reply_type=REPLY_REPLY_TYPE;
    /**
     * Zero means no reply target has been chosen; clickSendButton refuses to send while it is
     * zero.
     */
    private int target_reply_id;
    private int form_status = FORM_TYPE_TEXT;
    private StringSyncThread sendSyncthread;
    private int curReplyId=0;
    private String replyText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The status bar is configured before super.onCreate runs.
		setStatusBar(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_notification);
		View root=findViewById(R.id.root);
		View actionBarView=findViewById(R.id.toolbar);
		setToolBarHeight(root, actionBarView, "评论与回复", false);
		res = getResources();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.listView_reply);
        adapter = new ListAdapterReply(this,list);
        adapter.setMsgReplyClickListener(this);
        // The footer is inflated with no parent and later cast to TextView in setGetMoreStatus, so
        // the layout's root must be a TextView.
        footerView = (View) LayoutInflater.from(this).inflate(R.layout.infinite_footer_view, null);
        footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(current_status == MORE_STATUS_ERR){
					// With an empty list the retry is a full refresh; otherwise it requests the
					// page after page_current again.
					getData(list.size() == 0 ? TYPE_REFRESH : TYPE_ADD);
					Toast.makeText(getApplicationContext(), R.string.get_more_click_when_lose, Toast.LENGTH_SHORT).show();
				}
			}
		});
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_message, null);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                JSONObject item = (JSONObject) parent.getAdapter().getItem(position);
                JSONObject host = JsonUtil.getJSONObject(item,"host");
                // When the host carries no nonzero hostType, the type is taken from the item and
                // the id from the host's own id; otherwise the host's hostId is used.
                int hosttype = JsonUtil.getInt(host, "hostType");
                int hostid;
                if(hosttype == 0) {
                    hosttype = JsonUtil.getInt(item, "hostType");
                    hostid = JsonUtil.getInt(host, "id");
                } else {
                    hostid = JsonUtil.getInt(host, "hostId");
                }
                // Type 22 rows do nothing on tap; types 4, 6 and 2 each open their own screen, and
                // any other type is ignored.
                if(hosttype==22) {  //不跳转
                    return;
                }
                if (hosttype == 4) { //章节评论
                    int bookid = JsonUtil.getInt(host, "bookId");
                    Intent intent = new Intent(ReplyNotificationActivity.this, ChapterReviewActivity.class);
                    intent.putExtra("bookId", bookid);
                    intent.putExtra("chapterId", hostid);
                    intent.putExtra("authorId", JsonUtil.getInt(host, "authorId"));
                    intent.putExtra("showType", "reply");
                    startActivity(intent);
                } else if (hosttype == 6) { //评论详情
                    int reviewid = 0;
                    // A host with no nested host object is the review itself, so its id is the
                    // review id; a nested one means hostId points at the review.
                    if (JsonUtil.getJSONObject(host, "host") == null) {
                        reviewid = JsonUtil.getInt(host, "id");
                    } else {
                        reviewid = JsonUtil.getInt(host, "hostId");
                    }
                    String bookid = JsonUtil.getString(JsonUtil.getJSONObject(host,"object"),"name");
                    int authorid = JsonUtil.getInt(JsonUtil.getJSONObject(host,"object"),"userId");

                    Intent intent = new Intent(ReplyNotificationActivity.this, ReviewDetailActivity.class);
                    intent.putExtra("reviewId", reviewid);
                    intent.putExtra("bookName", bookid);
                    // The viewer counts as author when the host object's userId equals the item's
                    // userId.
                    intent.putExtra("is_author", authorid==JsonUtil.getInt(item,"userId"));
                    intent.putExtra("showType", "time");
                    startActivity(intent);
                } else if (hosttype == 2) { //评论详情
                    // For type 2 the review id is the host id, and the book name is read as text.
                    int reviewid = hostid;
                    String bookname = JsonUtil.getString(host, "name");
                    // Unlike type 6, the author id here is read from the item's object, not from
                    // the host's.
                    int authorid = JsonUtil.getInt(JsonUtil.getJSONObject(item,"object"),"userId");

                    Intent intent = new Intent(ReplyNotificationActivity.this, ReviewDetailActivity.class);
                    intent.putExtra("reviewId", reviewid);
                    intent.putExtra("bookName", bookname);
                    intent.putExtra("is_author", authorid==JsonUtil.getInt(item,"userId"));
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshable_view);
        smartRefreshLayout.setOnRefreshListener(this);
        // Paging is driven by the ListView scroll listener below, so the refresh layout only
        // handles pull-to-refresh.
        smartRefreshLayout.setEnableLoadmore(false);
        
        inputMenu = (EmoticonInputMenu) this.findViewById(R.id.emoticon_input_menu);
        inputMenu.setOnInputMenuListener(this);
        inputMenu.bindToContent(smartRefreshLayout);
        // Input is capped at 150 characters.
        inputMenu.setMaxInputLimit(150);
        // 初始化表情选择跟布局
        List<EmoticonGroup> emoticonGroups = new ArrayList<EmoticonGroup>();
        emoticonGroups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        // The second, big-emoticon group is added only on the SN_DREAM site type.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup eg2 = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            eg2.setType(EmoticonType.BIG);
            emoticonGroups.add(eg2);
        }
        inputMenu.init(this, emoticonGroups);
        inputMenu.setHint("回复");
        imageView_header = inputMenu.getHeaderView();
        if (imageView_header != null) {
			//用户图标
			String icon = ConfigService.getStringValue("userIcon");
			
			// The stored icon path is prefixed with the image server domain and has every "@!us"
			// occurrence removed; an empty value falls back to the default head picture.
			if (StringUtil.strNotNull(icon) ){
				icon= Constants.IMG_SERVER_DOMAIN + icon;
			}
			
			if (StringUtil.strNotNull(icon) ){
				icon= icon.replace("@!us", "");
			}
			
			if (StringUtil.strNotNull(icon) ){ 
				ImageLoader.getInstance().displayImage(icon, imageView_header,ImageLoaderOptUtils.getHeaderOpt());
			} else {
				imageView_header.setImageResource(R.drawable.head_pic);
			}
        } 
        
        setLoadingView(root);
        // 滑动到底部时加载更多
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            //最后一条可见条目的索引   firstVisibleItem + visibleItemCount == totalItemCount 说明最后条目可见
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Both conditions are needed: the bottom is reached, and loadingMore is false,
                // which only happens after a full page. Example: 20 rows plus the footer make
                // totalItemCount 21, so 5 visible rows from index 16 trigger getMoreData.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {  // 此条件必须同时存在
                	getMoreData();
                }
            }
        });
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        getData(TYPE_REFRESH);
        loading(); 
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the list request thread so it does not deliver into a destroyed screen.
        cancelThread(thread);

    }
    @Override
    public boolean handleMessage(Message msg) {
    	// Results that arrive after destruction are dropped before any view is touched.
    	if(onDestory){
            return false;
        }
    	
        // Every response, success or failure, ends the loading view and the pull-to-refresh
        // spinner.
        disLoading();
        smartRefreshLayout.finishRefresh();
        String api = (String) msg.obj;
        LogUtil.logd("handleMessage", api);
        JSONObject json = JsonUtil.getJSONObject(api);
        switch (msg.what) {
            case WHAT_GET_DATA:
                //处理数据
                if(JsonUtil.getBoolean(json, "status")) {
                	// arg1 is the request type getData passed to the thread. A refresh clears the
                	// list and resets page_current to 1; a load-more adds rows and steps the page.
                	// Example: page_current 3 requests page 4 and becomes 4 here.
                	if(msg.arg1 == TYPE_REFRESH) list.clear();
                	page_current = msg.arg1 == TYPE_REFRESH ? 1 : page_current + 1;
                	
                	JSONObject result = JsonUtil.getJSONObject(json,"result");
                    if(result != null) {
                        JSONArray data = JsonUtil.getJSONArray(result,"items");
                        if(data != null && data.length()>0) {
                            for(int i=0;i<data.length();i++) {
                                list.add(JsonUtil.getJSONObject(data, i));
                                System.out.println("--->回复="+JsonUtil.getJSONObject(data, i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // 20 equals PAGE_SIZE: a full page keeps load-more armed, and a short or
                        // missing page marks the end.
                        if(data!=null && data.length()>=20) {
                        	setGetMoreStatus(MORE_STATUS_GET);
                        } else {
                        	setGetMoreStatus(MORE_STATUS_END);
                        }
                    }  else{
                    	setGetMoreStatus(MORE_STATUS_END);
                    }
                } else {
                	//刷新失败时，底部显示加载失败
                	setGetMoreStatus(MORE_STATUS_ERR);
                }
                // The reply bar is hidden while there is nothing to reply to.
                inputMenu.setVisibility(list.size()==0?View.GONE:View.VISIBLE);
                isLoading = false;
                break;
            case WHAT_SEND_DATA:
                if (progressDialog != null)
                    progressDialog.dismiss();
                if(json!=null){
                    // Reply success is read from a boolean "result" field, unlike the list
                    // response, which uses "status".
                    if (JsonUtil.getBoolean(json, "result")) {
                        JsonUtil.getJSONObject(json, "data");
                        alert(res.getString(R.string.reply_success));
                        // clearForm resets target_reply_id, so each new reply needs a fresh tap on
                        // a comment.
                        clearForm();
                        hideIMM();
                    }
                    else {
                        String message = JsonUtil.getString(json, "message");
                        // This one error code gets a fixed login prompt; any other failure shows
                        // the server's message when it is non-empty.
                        if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
							alert("登录后才能回复哦");
                        } else {
                            if (StringUtil.strNotNull(message))
                                alert(message);
                        }
                    }
                }else{
                    alert(res.getString(R.string.reply_fail_when_lose));
                }
                // Cleared only here, so a second send is ignored until the first response arrives.
                isPostSending = false;
                break;
        }
        return super.handleMessage(msg);
    }
    
    private void clearForm() {
        inputMenu.clearText();
        target_reply_id = 0;
	}

	final void getData(int what) {
        // Calls made while a request is in flight return at once, which also stops a
        // pull-to-refresh from overlapping a load-more.
        if(isLoading){
            return ;
        }
        isLoading = true;
        String api = "";
        // A refresh always asks for page 1, and a load-more asks for the page after page_current.
        // page_current moves forward only in handleMessage, once a page has arrived.
        int page = page_current + 1;
        if(what == TYPE_REFRESH){
            page = 1;
        }
        api = Constants.ANDROID_URL_MESSAGE_DETAIL_LIST +"?type="+ EnumMessageType.REPLY.getValue()+ "&page="+ page + "&pageSize=" + PAGE_SIZE;
        thread = (StringSyncThread) new StringSyncThread(handler, api, WHAT_GET_DATA, what);
        thread.execute();
    }


    final void getMoreData() {
    	// Set before the request so repeated onScroll calls at the bottom do not queue more loads.
    	loadingMore = true;
    	// page_current is raised only when the requested page arrives, so a retry from the error
    	// footer asks for the same page that failed.
    	getData(TYPE_ADD);
    }
    
    public void alert(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
    public void setGetMoreStatus(int status) {
		String text = "";
		// Each state fixes loadingMore: only MORE_STATUS_GET and MORE_STATUS_HID leave scroll
		// paging armed.
		current_status = status;
		switch (status) {
		case MORE_STATUS_ERR:
			loadingMore = true;
			text = res.getString(R.string.get_more_when_lose);
			break;
		// Hidden has no break, so it also runs the MORE_STATUS_GET branch, setting loadingMore
		// false and the loading text.
		case MORE_STATUS_HID:
			footerView.setVisibility(View.GONE);
		case MORE_STATUS_GET:
			loadingMore = false;
			text = res.getString(R.string.loading_more);
			break;
		case MORE_STATUS_END:
			loadingMore = true;
			text = res.getString(R.string.no_more);
			break;
		case MORE_STATUS_EMP:
			loadingMore = true;
			text = res.getString(R.string.content_is_empty);
			break;
		default:
			break;
		}
		((TextView)footerView).setText(text);
	}
    
	private void sendReplyData(String content) {
        if (isPostSending ) {
            return;
        } else {
            isPostSending = true;
        }

        // The endpoint path carries the reply type (6 or 7) and the target id picked in sendReply.
        String relUrl = Constants.ANDROID_URL_REVIEW + "/reply/add/" + target_reply_type + "/" + target_reply_id;

        System.out.println("--->relUrl="+relUrl);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        sendSyncthread = (StringSyncThread) new StringSyncThread(
                this.handler, relUrl, WHAT_SEND_DATA, params);
        sendSyncthread.execute(EnumMethodType.POST);

        // The dialog is dismissed in handleMessage when the WHAT_SEND_DATA response comes back.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.dialog_title);
        progressDialog.setMessage("回复发送中，请稍后...");
        progressDialog.show();
    }
	
	private void setReplyText(String nickname) {
        // 判断原来输入的内容是否已带回复前缀
        String pattern = "^(回复@.*：).*";
        String incomingText = inputMenu.getEditTextString();

        String oneReplyText = "回复@"+nickname+"：";
        Pattern pattern2 = Pattern.compile(pattern);
        Matcher matcher = pattern2.matcher(incomingText);

		String text = "";
        if (matcher.find()) {
			incomingText = incomingText.replace(matcher.group(1), "");
		}
		text = oneReplyText + incomingText;
        replyText = oneReplyText;
		inputMenu.setText(text);
        // Puts the cursor after the prefix and any kept text.
        setSelection();
        inputMenu.requestFocusEditText();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, here used to bring it up for typing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void setSelection() {
		CharSequence text = inputMenu.getEditTextCharSeq();
		// Selection can only be set on a Spannable, so other text types are left as they are.
		if (text instanceof Spannable) {
		    Spannable spanText = (Spannable) text;
		    Selection.setSelection(spanText, text.length());
		}
	}

	public void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// The whole reply bar is hidden after a successful send; sendReply shows it again.
		inputMenu.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
        // Re-arms scroll paging before the refresh; isLoading still blocks any load-more until the
        // refresh returns.
        setGetMoreStatus(MORE_STATUS_GET);
        getData(TYPE_REFRESH);
	}
	
	@Override
	public void onClick(View v) {

        v.getId();

    }

	@Override
	public void clickRefresh() {
		// ErrorView retry reloads from page 1 and shows the loading view until handleMessage hides
		// it.
		getData(TYPE_REFRESH);
		loading();
	} 
	
	@Override
	public void clickSendButton(String str) {
		boolean islogin = isLogin();
		if (islogin) {
			// A reply goes out only when a comment has been tapped first.
			if(target_reply_id != 0){
                sendReplyData(str);
            }
			else{
				alert("点击想要回复的评论哦");
			}
		} else {
			alert(res.getString(R.string.login_before_comment));
			startActivity(new Intent(ReplyNotificationActivity.this, UserLoginActivity.class));
		}
	}
	
	@Override
	public void sendReply(int reply_type, int reply_id,String nickname) {
		// Called by ListAdapterReply when a row's reply action is tapped. Type 6 is kept; every
		// other type becomes 7, so 3 is sent as 7.
		target_reply_id = reply_id;
        if (reply_type == REVIEW_REPLY_TYPE){
            target_reply_type = REVIEW_REPLY_TYPE;
        }else{
            target_reply_type = REPLY_REPLY_TYPE;
        }
        
        setReplyText(nickname);
		inputMenu.setVisibility(View.VISIBLE);
		
		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK) {
            // The input menu gets the back key first and consumes it when it has something to
            // close.
            if (inputMenu.interceptBackPress())
                return true;
            super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}

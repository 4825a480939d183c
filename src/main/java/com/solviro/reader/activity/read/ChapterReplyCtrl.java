/*
 * Runs the reply panel under a chapter review: it loads pages of replies, shows them in a list
 * with a "load more" footer, and posts, deletes and likes replies. Each request is a
 * StringSyncThread that reports to the shared Handler under one of the WHAT_ codes, and getData is
 * the entry point that takes each result back by that code. The constructor binds the views, and
 * init() must then run before any result arrives, because it creates the adapter over listData.
 * Paging state is kept in current_page, current_status and loadingMore, and it is shared by the
 * scroll listener, the footer click, pull-to-refresh and the result handling.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ChapterReviewFragment;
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
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterReplyCtrl implements SwipeRefreshLayout.OnRefreshListener, EmoticonInputMenu.OnInputMenuListener {
	/**
	 * Read once, when the object is built. The item click handler compares it with a reply's user
	 * id so that tapping your own reply does not start a reply to yourself.
	 */
	final int USER_ID = ReaderApplication.getInstance().getMyUserId();

	/**
	 * Backing list of the adapter. Loads append to it, refresh clears it through the adapter, and
	 * a successful delete removes from it.
	 */
	private List<ReplyBean> listData = new ArrayList<ReplyBean>();

	/**
	 * Request code passed to startActivityForResult when the login screen is opened.
	 */
	private static final int RESULT_CHAPTER_REPLY = 10;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Codes the request threads report with. getData uses them to choose how to handle each
	 * response.
	 */
	private final int WHAT_CHAPTER_REPLY = 10;
	private final int WHAT_POST_REPLY = 11;
	private final int WHAT_GET_MORE_REPLY = 12;
	private final int WHAT_DELETE_REPLY = 13;
	private final int WHAT_GOOD_REPLY = 14;

	/**
	 * States of the footer row. setGetMoreStatus maps each one to a footer text and a value for
	 * loadingMore.
	 */
	private final int MORE_STATUS_HID = -1;
	private final int MORE_STATUS_ERR = 0;
	private final int MORE_STATUS_GET = 1;
	private final int MORE_STATUS_END = 2;
	private final int MORE_STATUS_EMP = 3;

	private final int FORM_TYPE_EMPTY = 0;
	private final int FORM_TYPE_TEXT = 1;
	private final int FORM_TYPE_AUDIO = 2;

	/**
	 * Used both as the type segment in request URLs and as the type compared against a reply's own
	 * type field.
	 */
	private final int CHAPTER_TYPE = 4;
	private final int REPLY_TYPE = 7;

	private InputMethodManager imm;
	private EmoticonInputMenu inputMenu;
	private LayoutInflater ll;
	private ChapterReviewFragment fragment;
	ChapterReviewActivity activity;
	Resources res;
	private Context ctx;
	private View root;
	/**
	 * Kept so that cancel() can stop the list request and the send request.
	 */
	private StringSyncThread syncThread, sendSyncthread, goodSyncthread;
	StringSyncThread delReplySyncThread;
	private ReplyAdapter listAdapter;
	ListView replyListView;
	private Handler handler;
	private View footerView;
	private ProgressDialog progressDialog;

	public int bookAuthorId = 0;
	private int bookId;
	int lastLoadChapter = 0;
	private int lastPlayingIndex = -1;
	/**
	 * Starts at MORE_STATUS_GET, so the first load does not have to set it before scrolling can
	 * page.
	 */
	int current_status = MORE_STATUS_GET;
	private int current_page = 1;
	private int count_per_page = 20;
	private String bookPath;
	/**
	 * Together with target_reply_id, this picks what a new reply is posted to. It is either the
	 * loaded chapter or one reply chosen by tapping it.
	 */
	private int target_reply_type = CHAPTER_TYPE;
	// 为了显示头像所写
	private ImageView imageView_header;
	private int form_status = FORM_TYPE_TEXT;
	// 要删除的评论ID
	int curReplyId = 0;

	private String replyText = "";

	private int target_reply_id;

	private boolean lastLoaded = false;
	/**
	 * Starts true, so the scroll listener cannot fire a page load until
	 * setGetMoreStatus(MORE_STATUS_GET) clears it.
	 */
	boolean loadingMore = true;
	/**
	 * False while the panel is closed, so scroll events on the hidden list are ignored.
	 */
	boolean enableScroll = false;
	private boolean replyListIsOpen = false;
	private boolean isFirstOpen = true;
	/**
	 * Blocks a second post while one is in flight. Every branch of the WHAT_POST_REPLY result
	 * clears it.
	 */
	private boolean isPostSending = false;

	/**
	 * Takes the fragment's book and author ids, makes sure the records folder exists, and prepares
	 * the delete confirmation before binding views.
	 */
	public ChapterReplyCtrl(ChapterReviewFragment fragment, Handler handler,
			View root) {
		this.root = root;
		this.fragment = fragment;
		this.activity = (ChapterReviewActivity) fragment.getActivity();
		this.ctx = activity.getApplicationContext();
		this.res = this.ctx.getResources();
		this.handler = handler;
		this.ll = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.bookId = fragment.bookId;
		this.bookAuthorId = fragment.authorId;
		bookPath = ReaderApplication.getInstance().getBasePath() + "/records";
		File dir = new File(bookPath);
		// mkdir creates only the last folder level, so this works only if the base path already
		// exists.
		if (!dir.exists() && !dir.isDirectory()) {
			dir.mkdir();
		}

		// One dialog builder serves every row. Its confirm button reads curReplyId when it is
		// clicked, so the delete targets whichever row set that field last.
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除这条评论吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				delReplySyncThread = new StringSyncThread(handler,
						Constants.ANDROID_URL_REVIEW + "/replys/" + curReplyId,
						WHAT_DELETE_REPLY);
				delReplySyncThread.execute(EnumMethodType.DELETE);
			}
		});

		getViews();
	}

	/**
	 * Finds the list, footer, refresh layout and input menu, and loads the user's avatar into the
	 * input header.
	 */
	public void getViews() {
		// 评论列表
		replyListView = (ListView) root.findViewById(R.id.chapter_review_list);
		// 底部点击加载更多视图
		replyListView.setFooterDividersEnabled(false);

		// The footer is inflated here but only attached in init(). Its click handler is bound in
		// bindReplyListEvent.
		footerView = this.ll.inflate(R.layout.infinite_footer_view, null);

		this.swipeRefreshLayout = (SwipeRefreshLayout) root
				.findViewById(R.id.layout_swipe);
		swipeRefreshLayout.setOnRefreshListener(this);

		inputMenu = (EmoticonInputMenu) root
				.findViewById(R.id.emoticon_input_menu);
		inputMenu.setOnInputMenuListener(this);
		// The input menu is bound to the swipe layout and caps input at 150 characters.
		inputMenu.bindToContent(swipeRefreshLayout);
		inputMenu.setMaxInputLimit(150);

		List<EmoticonGroup> emoticonGroups = new ArrayList<EmoticonGroup>();
		emoticonGroups.add(new EmoticonGroup(R.drawable.smile,
				EnumEmoticon.getEmotionGroup_0()));

		// A second, large emoticon group is added only when the site type is SN_DREAM.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			EmoticonGroup group_1 = new EmoticonGroup(R.drawable.sn_yjns,
					EnumEmoticon.getEmotionGroup_1());

			group_1.setType(EnumEmoticon.EmoticonType.BIG);
			emoticonGroups.add(group_1);
		}

		inputMenu.init(activity, emoticonGroups);

		inputMenu.setHint("评论本章节");

		imageView_header = inputMenu.getHeaderView();
		if (imageView_header != null) {
			String headerUrl = ConfigService.getStringValue("userIcon");
			// A stored icon path gets the image server domain in front, and the "@!us" text is
			// then removed. An empty value falls through to the default head picture.
			if (StringUtil.strNotNull(headerUrl)) {
				headerUrl = Constants.IMG_SERVER_DOMAIN + headerUrl;
			}
			if (StringUtil.strNotNull(headerUrl)) {
				headerUrl = headerUrl.replace("@!us", "");
			}

			if (StringUtil.strNotNull(headerUrl)) {
				ImageLoader.getInstance().displayImage(headerUrl,
						imageView_header, ImageLoaderOptUtils.getHeaderOpt());
			} else {
				imageView_header.setImageResource(R.drawable.head_pic);
			}
		}
	}

	/**
	 * Attaches the footer before setting the adapter, because older ListView versions accept
	 * footers only before an adapter is set. Returns this so it can be chained after the
	 * constructor.
	 */
	public ChapterReplyCtrl init() {
		// 底部点击加载更多View加入
		replyListView.addFooterView(footerView);

		listAdapter = new ReplyAdapter(this.ctx, R.layout.chapter_reply_item_view, listData);

		replyListView.setAdapter(listAdapter);
		return this;
	}

	/**
	 * Always asks for chapter-type replies, newest first. For example, uid 5, size 20 and page 2
	 * give ".../reply/list/5/4?pageSize=20&pageNo=2&isAsc=false".
	 */
	public String getReplyUrl(int uid, int pageSize, int pageNo) {
		return Constants.ANDROID_URL_REVIEW + "/reply/list/" + uid + "/"
				+ CHAPTER_TYPE + "?pageSize=" + pageSize + "&pageNo="
				+ pageNo + "&isAsc=false";
	}

	/**
	 * Only a load-more request changes the page: it is reset to 1 on refresh and moved forward
	 * otherwise. A first chapter load uses whatever current_page already holds. Setting
	 * loadingMore here keeps the scroll listener from firing again until the result sets a new
	 * footer status.
	 */
	public void getReply(int uid, int what, boolean isRefresh) {
		if (what == WHAT_GET_MORE_REPLY) {
			loadingMore = true;

			if (!isRefresh) {
				// 不需要判断时候有更多数据 始终控制在请求完成之后
				current_page++;
			} else {
				current_page = 1;
			}
		}

		syncThread = new StringSyncThread(handler,
				getReplyUrl(uid, count_per_page, current_page), what);
		syncThread.execute();
	}

	public void loadReplyList(int uid) {
		// The list listeners are bound only on the first open. The flag then flips to false for
		// good.
		if (isFirstOpen) {
			bindReplyListEvent();
			bindCloseBtn();
			isFirstOpen = !isFirstOpen;
		}

		replyListIsOpen = true;

		// The list is fetched again when a different chapter is requested. Reopening the same
		// chapter reuses the loaded list once the first load has succeeded, and fetches it otherwise.
		if (uid != lastLoadChapter) {
			lastLoaded = false;
			current_page = 1;
			lastLoadChapter = uid;
			setTargetToChapter();
			getReply(uid, WHAT_CHAPTER_REPLY, false);
		} else {
			if (lastLoaded)
				openReplyList();
			else
				getReply(uid, WHAT_CHAPTER_REPLY, false);
		}
	}

	/**
	 * Only shows the views and enables scroll paging. It does not fetch anything.
	 */
	public void openReplyList() {
		replyListView.setVisibility(View.VISIBLE);
		enableScroll = true;
		inputMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the form also resets the reply target to the chapter, so a half-typed reply to a
	 * user does not carry over to the next open.
	 */
	public void closeReplyList() {
		replyListIsOpen = false;
		enableScroll = false;
		clearForm();
		hideIMM();
		replyListView.setVisibility(View.GONE);
		inputMenu.setVisibility(View.GONE);
	}

	public void setTargetToChapter() {
		target_reply_id = lastLoadChapter;
		target_reply_type = CHAPTER_TYPE;
	}

	/**
	 * Resets paging to page 1 and sets the footer back to the loadable state with an empty list.
	 */
	public void clearReplyList() {
		current_page = 1;
		listData.clear();
		listAdapter.notifyDataSetChanged();
		setGetMoreStatus(MORE_STATUS_GET);
	}

	private void bindReplyListEvent() {
		replyListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only a row with an in-range position starts a reply, which excludes the
						// footer row. Tapping one of your own replies does nothing.
						if (view.getId() != R.id.audio) {
							if (position < listData.size()) {
								ReplyBean data = listData.get(position);
								if (data.getUserId() == USER_ID) {
									return;
								} else {
									setReplyText(data.getReplyId(), REPLY_TYPE,
											data.getAuthor());
								}
							}
						}
					}
				});

		replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll that starts moving hides the keyboard.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					hideIMM();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!enableScroll) {
					return;
				}

				// The footer row is counted in totalItemCount, so the last row is visible exactly
				// when this holds. With 20 replies plus the footer, total is 21 and the lookup
				// below reads index 18, the second-last reply; a single reply is read itself, and
				// an empty list has none to read.
				if (totalItemCount - visibleItemCount == firstVisibleItem && !listData.isEmpty()) {
					ReplyBean bean = listData.get(Math.max(0, totalItemCount - 3));
					// If that reply is a chapter-level reply belonging to another chapter, paging
					// restarts at page 1 for its chapter.
					if (lastLoadChapter != bean.getTypeId()
							&& bean.getType() == CHAPTER_TYPE) {
						lastLoadChapter = bean.getTypeId();
						current_page = 1;
					}

					// Scrolling to the end loads the next page only while the footer is in the
					// loadable state. Any other state has set loadingMore to true.
					if (!loadingMore) {
						if (current_status == MORE_STATUS_GET) {
							getReply(lastLoadChapter,
									WHAT_GET_MORE_REPLY, false);
						}
					}
				}
			}
		});

		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After a failed load, the page had already been moved forward, so it is moved
				// back before getReply moves it forward again. If page 2 failed, the click sets 1
				// and then requests 2 again. In any other footer state the click does nothing.
				if (current_status == MORE_STATUS_ERR) {
					current_page--;
					getReply(lastLoadChapter, WHAT_GET_MORE_REPLY,
							false);
				}
			}
		});
	}

	public void destory() {
		cancel();
	}

	/**
	 * Empties the input and points the reply target back at the loaded chapter.
	 */
	private void clearForm() {
		inputMenu.clearText();
		setTargetToChapter();
	}

	/**
	 * Points the next post at a reply and rewrites the input so that it starts with that author's
	 * "回复@…：" prefix. An old prefix at the start is removed first. For example, "回复@A：hi" with
	 * author B becomes "回复@B：hi". The greedy pattern matches up to the last full-width colon in
	 * the text.
	 */
	final void setReplyText(int replyId, int replyType, String author) {
		target_reply_id = replyId;
		target_reply_type = replyType;

		Pattern pattern = Pattern.compile("^(回复@.*：).*");

		String text = inputMenu.getEditTextString();
		String replyPrefix = "回复@" + author + "：";

		String replyAuthor;

		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			replyAuthor = matcher.group(1);
			text = text.replace(replyAuthor, "");
		}

		// The new prefix is added only for reply-type targets. Any other type just has the old
		// prefix removed.
		if (replyType == REPLY_TYPE) {
			text = replyPrefix + text;
		}

		replyText = replyPrefix;

		inputMenu.setText(text);

		// Unless the form is in audio mode, the cursor is moved to the end and the keyboard is
		// opened so that typing follows the prefix.
		if (form_status != FORM_TYPE_AUDIO) {
			setSelection();
			showIMM();
		}
	}

	/**
	 * Places the cursor after the last character, but only when the input text is Spannable.
	 */
	private void setSelection() {
		CharSequence text = inputMenu.getEditTextCharSeq();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * Focus moves to the list first, so the window's focused view gives a token for hiding the
	 * keyboard. The soft input mode is then set back to pan.
	 */
	public void hideIMM() {
		replyListView.requestFocus();

		View view = fragment.getActivity().getWindow().getCurrentFocus();
		if (view != null && view.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(fragment.getActivity().getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
		fragment.getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Resize mode makes the layout shrink above the keyboard, so the input stays visible.
	 */
	private void showIMM() {
		inputMenu.requestFocusEditText();
		fragment.getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Shows a progress dialog after starting the POST. getData dismisses it when the
	 * WHAT_POST_REPLY result arrives.
	 */
	private void sendReply(String content) {

		if (isPostSending) {
			return;
		}

		isPostSending = true;

		// The target comes from the last setReplyText or setTargetToChapter call. clearForm resets
		// both the id and the type to the chapter.
		String requestUrl = Constants.ANDROID_URL_REVIEW + "/reply/add/"
				+ target_reply_type + "/" + target_reply_id;

		// The only form field sent is the trimmed text, under "content".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", content);

		sendSyncthread = new StringSyncThread(handler, requestUrl,
				WHAT_POST_REPLY, map);
		sendSyncthread.execute(EnumMethodType.POST);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(R.string.dialog_title);
		progressDialog.setMessage("回复发送中，请稍后...");
		progressDialog.show();
	}

	/**
	 * The flag is sent as the good query value. For example, replyId 9 with type 7 gives
	 * ".../review/9/7/good?good=true".
	 */
	public void sendGoodData(int replyId, boolean isGoodCancel, int eidType) {
		String requestUrl = Constants.ANDROID_URL_REVIEW + "/review/" + replyId
				+ "/" + eidType + "/good?good=" + isGoodCancel;
		goodSyncthread = new StringSyncThread(handler, requestUrl,
				WHAT_GOOD_REPLY);
		goodSyncthread.execute();
	}

	/**
	 * The footer is made visible first, so only MORE_STATUS_HID ends up hidden. loadingMore is
	 * cleared only for MORE_STATUS_GET, which is the one state that lets scrolling trigger a load.
	 * Any unmatched status leaves the footer text empty.
	 */
	private void setGetMoreStatus(int status) {
		String statusText = "";
		current_status = status;

		footerView.setVisibility(View.VISIBLE);
		switch (status) {
		case MORE_STATUS_HID:
			footerView.setVisibility(View.GONE);
			break;
		case MORE_STATUS_ERR:
			loadingMore = true;
			statusText = res.getString(R.string.get_more_when_lose);
			break;
		case MORE_STATUS_GET:
			loadingMore = false;
			statusText = res.getString(R.string.loading_more);
			break;
		case MORE_STATUS_END:
			loadingMore = true;
			statusText = res.getString(R.string.no_more);
			break;
		case MORE_STATUS_EMP:
			loadingMore = true;
			statusText = res.getString(R.string.reply_is_empty);
			break;
		}

		((TextView) footerView).setText(statusText);
	}

	/**
	 * A newly posted reply is added at the end of the list. If the footer said the list was empty,
	 * it is switched to "no more", since the list now has a row.
	 */
	private void addReplyToList(JSONObject data) {

		Gson gson = new Gson();

		ReplyBean reply = gson.fromJson(data.toString(), ReplyBean.class);

		listData.add(reply);

		listAdapter.notifyDataSetChanged();

		if (current_status == MORE_STATUS_EMP) {
			setGetMoreStatus(MORE_STATUS_END);
		}
	}

	/**
	 * Parses the "data" array into beans and then sets the footer from "totalPage" against
	 * current_page. With totalPage 3, pages 1 and 2 leave more to load and page 3 ends. A missing
	 * or zero totalPage also ends.
	 */
	private void loadReplyToList(JSONObject data, boolean isEmptyEnd) {
		if (data == null) {
			return;
		}

		JSONArray list = JsonUtil.getJSONArray(data, "data");
		Gson gson = new GsonBuilder().create();

		if (list != null) {
			int count = list.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject obj = JsonUtil.getJSONObject(list, i);
					if (obj != null) {
						listData.add(gson.fromJson(obj.toString(),
								ReplyBean.class));
					}
				}

				listAdapter.notifyDataSetChanged();

				int totalPage = JsonUtil.getInt(data, "totalPage");

				if (totalPage > current_page && totalPage != 0) {
					setGetMoreStatus(MORE_STATUS_GET);
				} else {
					setGetMoreStatus(MORE_STATUS_END);
				}

				return;
			}
		}

		// An empty or missing array shows the empty text only on a first chapter load. An empty
		// load-more page leaves the footer as it was.
		if (isEmptyEnd) {
			setGetMoreStatus(MORE_STATUS_EMP);
		}
	}

	/**
	 * Returns true when the response was handled here. It returns false for a failed chapter load,
	 * a failed delete, every like response and any unknown code.
	 */
	public boolean getData(int what, JSONObject data) {
		if (what == WHAT_CHAPTER_REPLY) {
			if (JsonUtil.getBoolean(data, "result")) {
				loadReplyToList(data, true);
				// The panel opens only after a successful first load, and lastLoaded then lets a
				// reopen of the same chapter skip the fetch.
				openReplyList();
				lastLoaded = true;
				return true;
			}
		} else if (what == WHAT_GET_MORE_REPLY) {
			// A null response means the request failed. The footer offers a retry, and the refresh
			// spinner is stopped.
			if (data == null) {
				setGetMoreStatus(MORE_STATUS_ERR);
				swipeRefreshLayout.setRefreshing(false);
				return true;
			}

			if (JsonUtil.getBoolean(data, "result")) {
				loadReplyToList(data, false);
				return true;
			}

			// On a failed result the spinner is stopped here. On success, ReplyAdapter.getView
			// stops it when rows are drawn.
			swipeRefreshLayout.setRefreshing(false);
		} else if (what == WHAT_POST_REPLY) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The dialog is dismissed and isPostSending is cleared whatever the outcome, so a
			// failed post can be sent again.
			if (data == null) {
				alert(res.getString(R.string.reply_fail_when_lose));
			} else if (JsonUtil.getBoolean(data, "result")) {
				addReplyToList(JsonUtil.getJSONObject(data, "data"));
				alert(res.getString(R.string.reply_success));
				clearForm();
				hideIMM();
			} else {
				error(data);
			}

			isPostSending = false;
			return true;
		} else if (what == WHAT_DELETE_REPLY) {
			// Every row whose id matches curReplyId is removed, and the adapter is then set again
			// to redraw the list.
			if (data != null && JsonUtil.getBoolean(data, "result")) {
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).getReplyId() == curReplyId) {
						listData.remove(i);
					}
				}

				listAdapter.notifyDataSetChanged();
				replyListView.setAdapter(listAdapter);
				return true;
			}

		} else if (what == WHAT_GOOD_REPLY) {
			// A like response whose "status" is false is passed to error(). A null response is
			// ignored.
			if (data != null && !JsonUtil.getBoolean(data, "status")) {
				error(data);
			}
		}

		return false;
	}

	/**
	 * When the server's error code matches the one checked here, the user is asked to log in and
	 * the login screen opens. Otherwise the server's message is shown if it is not empty.
	 */
	private void error(JSONObject data) {
		String message = JsonUtil.getString(data, "message");
		String errorCode = JsonUtil.getString(data, "code");

		if ("ac-62".equals(errorCode)) {
			alert(R.string.login_before_comment);
			login();
		} else {
			if (StringUtil.strNotNull(message)) {
				alert(message);
			}
		}
	}

	public boolean isOpen() {
		return replyListIsOpen;
	}

	public void alert(String msg) {
		Toast.makeText(this.ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public void alert(int id) {
		Toast.makeText(this.ctx, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the list request and the send request are cancelled. Delete and like requests are left
	 * to finish.
	 */
	public void cancel() {
		if (syncThread != null && !syncThread.isCancelled()) {
			syncThread.cancel(true);
		}
		if (sendSyncthread != null && !sendSyncthread.isCancelled()) {
			sendSyncthread.cancel(true);
		}
	}

	@Override
	public void clickSendButton(String content) {
		// Checks run in this order: network first, then login, so an offline user is not sent to
		// the login screen.
		if (!fragment.isNetworkConnected()) {
			alert(res.getString(R.string.network_fail));
			return;
		}
		// 提交评论内容
		if (ReaderApplication.getInstance().userIsLogin()) {
			sendReply(content.trim());
		} else {
			alert(R.string.login_before_comment);
			login();
		}
	}

	public void login() {
		Intent intent = new Intent(this.activity, UserLoginActivity.class);
		ChapterReplyCtrl.this.activity.startActivityForResult(intent,
				RESULT_CHAPTER_REPLY);
	}

	/**
	 * Clearing through the adapter also empties listData, which it was built on. Reloading as a
	 * refresh resets paging to page 1.
	 */
	@Override
	public void onRefresh() {
		listAdapter.clear();
		getReply(lastLoadChapter, WHAT_GET_MORE_REPLY, true);
	}

	AlertDialog.Builder builder;

	class ReplyAdapter extends ArrayAdapter<ReplyBean> {

		/**
		 * An inner class, so it reads the controller's fields directly: bookId, lastLoadChapter,
		 * bookAuthorId and builder.
		 */
		final ChapterReplyCtrl ctrl = ChapterReplyCtrl.this;
		private int resourceItem;

		public ReplyAdapter(Context context, int textViewResourceId,
				List<ReplyBean> objects) {
			super(context, textViewResourceId, objects);
			this.resourceItem = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ReplyBean reply = this.getItem(position);

			// Drawing any row ends the pull-to-refresh animation, which is how a successful
			// refresh stops spinning.
			swipeRefreshLayout.setRefreshing(false);
			final ViewCache viewCache;
			// Recycled rows keep their ViewCache in the tag, so the child views are looked up only
			// once per inflated row.
			if (convertView != null) {
				viewCache = (ViewCache) convertView.getTag();
			} else {
				convertView = ll.inflate(resourceItem, null);
				viewCache = new ViewCache();
				viewCache.author = (TextView) convertView
						.findViewById(R.id.author);
				viewCache.time = (TextView) convertView.findViewById(R.id.time);
				viewCache.content = (TextView) convertView
						.findViewById(R.id.content);
				viewCache.head = (ImageView) convertView
						.findViewById(R.id.reply_head);
				viewCache.audio = (RelativeLayout) convertView
						.findViewById(R.id.audio);
				viewCache.audio_btn = (ImageView) convertView
						.findViewById(R.id.audio_play_btn);
				viewCache.duration = (TextView) convertView
						.findViewById(R.id.audio_duration);
				viewCache.delete = (TextView) convertView
						.findViewById(R.id.chapter_review_delete);
				viewCache.site = (TextView) convertView.findViewById(R.id.site);
				viewCache.imageView_fans_level = (ImageView) convertView
						.findViewById(R.id.fans_level);
				viewCache.goodCount = (TextView) convertView
						.findViewById(R.id.goodCount);
				viewCache.goodImg = (CheckBox) convertView
						.findViewById(R.id.goodImg);
				viewCache.goodLayout = (LinearLayout) convertView
						.findViewById(R.id.goodLayout);
				viewCache.vip_icon = (ImageView) convertView
						.findViewById(R.id.vip_icon);
				viewCache.author_icon = (ImageView) convertView
						.findViewById(R.id.author_icon);
				convertView.setTag(viewCache);
			}

			String author = reply.getAuthor();
			String text = reply.getContent();
			// The update time is a millisecond timestamp, shown in the "yy-MM-dd HH:mm" format.
			String time = DateUtils.format(new Date(reply.getUpdateTime()),
					"yy-MM-dd HH:mm");
			String head = reply.getIconUrlSmall();
			final int replyId = reply.getReplyId();
			int good = reply.getGood();
			int authorId = reply.getAuthorId();
			final int userId = ConfigService.getIntValue("userId");

			final boolean isGoodCancel = reply.isGoodCancel();

			// The checkbox shows whether the reply is already liked. The click handler acts only
			// when it is not.
			viewCache.goodImg.setChecked(isGoodCancel);
			viewCache.goodCount.setText("" + good);
			viewCache.goodLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isGoodCancel) {

						int type = REPLY_TYPE;

						// The like type defaults to REPLY_TYPE and switches to CHAPTER_TYPE only
						// for a chapter reply whose type id matches the loaded chapter.
						if (bookId == reply.getReplyTypeId()
								&& reply.getType() == REPLY_TYPE) {
							type = REPLY_TYPE;
						} else if (lastLoadChapter == reply.getTypeId()
								&& reply.getType() == CHAPTER_TYPE) {
							type = CHAPTER_TYPE;
						}

						sendGoodData(replyId, true, type);

						// The count is raised in the view only. The bean's good count and liked
						// flag stay as they were.
						viewCache.goodCount.setText((reply.getGood() + 1) + "");
					}
				}
			});

			String host_str = "来自 " + EnumFromType.getEnum(reply.getSite()).getDesc();
			viewCache.site.setText(host_str);

			// Your own replies get a delete button and use your stored avatar instead of the
			// reply's icon. This compares the stored userId config value with the reply's author
			// id.
			if (userId == authorId) {
				viewCache.delete.setVisibility(View.VISIBLE);

				viewCache.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Records which reply the shared dialog will delete before showing it.
						curReplyId = replyId;
						builder.show();
					}
				});
				String userHead = ConfigService.getStringValue("userIcon");
				if (StringUtil.strNotNull(userHead)) {
					userHead = Constants.IMG_SERVER_DOMAIN + userHead;
				}
				if (StringUtil.strNotNull(userHead)) {
					userHead = userHead.replace("@!us", "");
				}
				if (StringUtil.strNotNull(userHead)) {
					ImageLoader.getInstance().displayImage(userHead,
							viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
				} else {
					viewCache.head.setImageResource(R.drawable.head_pic);
				}
			} else {
				viewCache.delete.setVisibility(View.GONE);

				if (StringUtil.strNotNull(head)) {
					ImageLoader.getInstance().displayImage(head,
							viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
				}
			}
			// The author badge shows only when the book author id is known (non-zero) and matches
			// the poster.
			if (bookAuthorId != 0 && authorId == bookAuthorId) {
				viewCache.author_icon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author_icon.setVisibility(View.GONE);
			}

			// 判断是否为vip用户
			viewCache.author.setText(author);
			// VIP posters get the orange name colour and the VIP icon. Other posters get dark
			// grey, and the icon is hidden but keeps its space.
			if (reply.isVipUser()) {
				// vip 用户，颜色跟容易用户区分一下
				viewCache.author.setTextColor(res.getColor(R.color.orange_main));
				viewCache.vip_icon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author.setTextColor(res
						.getColor(R.color.grey_dark3));
				viewCache.vip_icon.setVisibility(View.INVISIBLE);
			}
			viewCache.time.setText(time);
			// Emoticon codes in the text are turned into images, so the text is set as spannable.
			viewCache.content.setText(
					EnumEmoticon.textToEmotion(text, getContext()),
					TextView.BufferType.SPANNABLE);

			String fansNewIcon = reply.getFansNewIcon();
			if (StringUtil.strIsNull(fansNewIcon)) {
				viewCache.imageView_fans_level.setVisibility(View.GONE);
			} else {
				// 判断图标
				viewCache.imageView_fans_level.setVisibility(View.VISIBLE);
				String imgUrl = fansNewIcon;
				// Icon paths that do not start with "http" get the fixed host put in front.
				if (!imgUrl.startsWith("http"))
					imgUrl = "https://cdn.reader.example" + imgUrl;

				ImageLoader.getInstance().displayImage(
						imgUrl,
						viewCache.imageView_fans_level);
			}

			// Tapping the avatar or the name opens that poster's home page in the activity.
			viewCache.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击头像
					activity.openHomeAcitivity(reply.getUserId());
				}
			});

			viewCache.author.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击用户名
					activity.openHomeAcitivity(reply.getUserId());
				}
			});
			return convertView;

		}

		/**
		 * Holds the child views of one row so that recycled rows skip findViewById.
		 */
		public final class ViewCache {
			public TextView author;
			public TextView time;
			public TextView duration;
			public TextView content;
			public TextView site;
			public TextView delete;
			public TextView goodCount;
			public ImageView head, audio_btn;
			public ImageView imageView_fans_level;
			public CheckBox goodImg;
			public LinearLayout goodLayout;
			public RelativeLayout audio;

			public ImageView vip_icon;
			public ImageView author_icon;
		}
	}

	/**
	 * Converts between dp and pixels using the screen density, and adds 0.5 to round to the
	 * nearest whole number for positive values.
	 */
	public static class DensityUtil {

		/**
		 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
		 */
		public static int dip2px(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// For example, 10dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to 15px.
			return (int) (dpValue * scale + 0.5f);
		}

		/**
		 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
		 */
		public static int px2dip(Context context, float pxValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// For example, 15px at density 1.5 gives 10 + 0.5 = 10.5, which truncates to 10dp.
			return (int) (pxValue / scale + 0.5f);
		}
	}

	/**
	 * True only when the state is exactly MEDIA_MOUNTED. Read-only mounts count as false.
	 */
	public boolean sdcardExists() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}

		return false;
	}

	private void bindCloseBtn() {
	}

	/**
	 * Passes back the input menu's result for the back press, so the caller can tell whether it
	 * was used to close the input.
	 */
	public boolean onBack() {
		return inputMenu.interceptBackPress();
	}
}

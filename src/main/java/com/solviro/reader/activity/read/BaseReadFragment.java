/*
 * Abstract reading-screen fragment that fetches chapters over the network, caches them, lays them
 * out into pages and shows purchase, login or error states in place of a page. Requests start
 * either through NetModel (the /chapter1 first load) or through StringSyncThread objects that post
 * replies to handler, and handleMessage routes those replies by their what code, using arg1 and
 * arg2 as direction and auto-buy flags. A successful chapter reply is saved with ChapterService
 * and then rendered by dealContent, which reads the cache back, so the save must come before
 * rendering. Failed replies go through dealError and showErrorView. Shared flags such as
 * isFirstLoad, loading, isChapterLoadFinished and currChapterId decide which endpoint buyChapter
 * calls and whether paging is allowed.
 */
package com.solviro.reader.activity.read;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.paragraphcomment.mvp.ParagraphPresenter;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ReadTimeStopEvent;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.Word;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.EnumInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.BookFreeConfig;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ReadPageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseReadFragment extends BaseReadFragmentSuper {

	static String TAG = BaseReadFragment.class.getSimpleName();

	/**
	 * Values of the chapterLoadType passed to getChapter1: buyChapter sends 1 when auto-buy was
	 * requested and 0 otherwise.
	 */
	protected static final int AUTO_FLAG_OFF = 0;
	protected static final int AUTO_FLAG_ON = 1;

	/**
	 * Direction values carried in arg1 of chapter replies. downloadNextOrPreFlag holds one of
	 * them, or its initial 0.
	 */
	protected static final int DOWNLOAD_FLAG_PRE = -1;
	protected static final int DOWNLOAD_FLAG_NEXT = 1;

	protected static final int GO_TO_PAY = 1;
	protected static final int GO_TO_LOGIN = 2;
	protected static final int GO_TO_OFFER = 3;

	/**
	 * chapterContentThreadBg carries the silent preloads and is cancelled before a foreground
	 * /chapter2 request. chapterContentThread carries foreground chapter and purchase requests.
	 */
	protected StringSyncThread chapterContentThreadBg;
	protected StringSyncThread syncThreadChapterList;
	protected StringSyncThread chapterContentThread;

	protected StringSyncThread barrageThread;
	protected StringSyncThread barrageThreadCount;
	protected StringSyncThread barrageThreadEndComment;
	protected StringSyncThread bookMarkSyncTread;

	protected StringSyncThread chapterCommentNumSyncTread;
	protected StringSyncThread loadBookActivityTread;

	// 两个PageWorker轮换使用
	protected PageWorker[] workers = new PageWorker[] { new PageWorker(), new PageWorker() };
	/**
	 * Index into workers of the worker used for the current layout. It is only ever 0 or 1 and is
	 * flipped by changeCurrWorker.
	 */
	private int workerIndex = 0;
	protected List<Page> tempPageList = new ArrayList<>();
	/**
	 * Runs runnableBookmark off the UI thread. With a single thread, bookmark updates run one at a
	 * time in the order they were submitted.
	 */
	protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Copied from the isBuy argument of buyChapter. A successful chapter reply checks it to record
	 * the first purchase and to clear the chapter's free-chapter mark.
	 */
	protected boolean buyChapter;

	/**
	 * Every chapter id seen by handleMessage is appended here, duplicates included, whatever the
	 * reply type.
	 */
	protected List<Integer> downloadChapterAry = new ArrayList<>();

	private int currPosition;

	/**
	 * Page index chosen by the last dealContent call and handed to initFirstPageView.
	 */
	private int index;

	/**
	 * While true, buyChapter asks /chapter1 for the chapter by id. While false, it pages through
	 * /chapter2 relative to currChapterId. A chapter reply clears it. Purchases, activity results
	 * and reaching the last chapter set it again.
	 */
	protected boolean isFirstLoad = true;

	public List<Page> getTempPageList() {
		return tempPageList;
	}

	/**
	 * Indexes tempPageList by readView's current index, so it throws if that index is past the end
	 * of the list, for example while the list is empty.
	 */
	public Page getCurrentPage() {
		return tempPageList.get(readView.getCurrentIndex());
	}

	/**
	 * Direction used by the /chapter2 request in buyChapter. Any value other than
	 * DOWNLOAD_FLAG_PRE is treated as next.
	 */
	protected int downloadNextOrPreFlag = 0;

	/**
	 * The code of the error last passed to showErrorView.
	 */
	protected EnumErrorCodeType errorCodeType;

	/**
	 * Both stay -1 until a reply flags its chapter as isFirst or isLast.
	 */
	protected int firstChapterID = -1;

	protected int lastChapterId = -1;

	/**
	 * Set on a missing reply, a failed save, an unknown error code or no network. Cleared when a
	 * reply arrives.
	 */
	protected boolean hasNetWorkError = false;

	protected boolean isDownloadChapterFailed = false;

	protected boolean isLastChapter = false;

	protected boolean clickChapter = false;

	protected boolean isLastPage = false;

	/**
	 * Cleared while a chapter is being requested or laid out. Set again when a /chapter2 reply
	 * arrives or when there is no network. isPagingAvailable does not read it; it checks loading.
	 */
	protected boolean isChapterLoadFinished = true;

	/** 当前章节标题 */
	protected String chapterName = "";

	protected int reviewNum = 0;

	/**
	 * Loaded lazily by getEndAdBitmap and kept for later layouts.
	 */
	private Bitmap endAdBitmap;

	protected int replyNum = 0;

	protected ParagraphPresenter presenter;

	protected JSONObject finishSaleJson = new JSONObject();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created before any request goes out, because every chapter reply calls
		// loadParagraphCommnetCount, which uses it.
		presenter = new ParagraphPresenter();
		// Both receivers registered here are unregistered in onDestroy, while the activity is
		// still reachable.
		activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
		activity.registerReceiver(preDownloadChapterReceiver,
				new IntentFilter("intent_filter_pre_download"));
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Blocks paging through isPagingAvailable until dealContent or showErrorView clears it.
		loading = true;
		// Posted so that it runs after layout, when readView reports its real size. Read here
		// directly, the width and height could still be 0.
		readView.post(new Runnable() {
			@Override
			public void run() {
				screenHeight = readView.getHeight();
				screenWidth = readView.getWidth();
				reloadContent();
			}
		});
	}

	/**
	 * When set, the next dealContent opens the chapter at page 0 and clears the flag.
	 */
	protected boolean showFirstPage = false;

	public void reloadContent() {
		Log.i("wz", "reloadContent()");
		setSize();
		// true lets a cache miss (state 3) start a fetch through buyChapter instead of just
		// returning.
		dealContent(true);
		if (isDanmakuEnabled) {
			loadDanmakuCount(currChapterId);
		}
	}

	protected void loadParagraphCommnetCount() {
		// The presenter fetches the counts for currChapterId, so callers set that id first.
		presenter.getAllCommentNum(currChapterId);
	}

	/**
	 * Handles the /chapter1 reply. It mirrors the WHAT_CHAPTER_CONTENT branch of handleMessage but
	 * receives parsed JSON from NetModel instead of a Message.
	 */
	private void getChapter1(String url, final int chapterLoadType, Map<String, Object> params) {
		// The success callback repeats the WHAT_CHAPTER_CONTENT logic step for step, so a change
		// to one usually has to be made in the other.
		new NetModel().doPost(url, params, new INetCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				String chapterTitle = JsonUtil.getString(jsonObject, "title");
				final int chapterId = JsonUtil.getInt(jsonObject, "chapterId");
				// currChapterId is taken from the reply. When buyChapter sent no chapterId
				// (currChapterId was 0), the server's choice becomes the current chapter.
				currChapterId = chapterId;
				final boolean isFirst = JsonUtil.getBoolean(jsonObject, "isFirst");
				loadParagraphCommnetCount();

				if (isFirst) {
					System.out.println("--->该章节是第一章 " + chapterId);
				}

				if (isLastChapter) {
					System.out.println("--->该章节是最后一章 " + chapterId);
				}

				isFirstLoad = false;
				hasNetWorkError = false;

				// AUTO_FLAG_ON triggers the subclass autoBuy hook before the result is checked, so
				// it runs on success and on failure.
				if (chapterLoadType == AUTO_FLAG_ON) {
					LogUtil.logd("read_log", "请求接口  /chapter1 自动购买");
					autoBuy();
				}

				// Only a true result carries content. The next chapter is always preloaded, and
				// the previous one unless this is the first chapter.
				if (JsonUtil.getBoolean(jsonObject, "result")) {
					loadNextChapterBg();
					if (!isFirst) {
						loadPreChapterBg();
					} else {
						LogUtil.logd(TAG, "--->该章节是第一章，不预加载上一个章节，chapterId=" + chapterId);
					}
					try {
						// The full reply is cached first, because dealContent(false) reads the
						// chapter back from ChapterService rather than from this object.
						ChapterService.saveChapterWithExtras(bookId, currChapterId,
								jsonObject.toString());
						dealContent(false);
						// After a paid fetch, config_buy records the first purchase once, and the
						// analytics event is sent only while the fragment is attached.
						if (buyChapter) {
							if (!ConfigService.getBooleanValue("config_buy")) {
								ConfigService.saveValue("config_buy", true);
								if (isAdded()) {
									MobclickAgent.onEvent(getActivity(), "buy",
											"购买");
								}
							}
							// If this chapter was marked as not bought, it is marked free with "0"
							// and the reading timer is told to resume through
							// ReadTimeStopEvent(false).
							if (BookFreeConfig.getInstance().isNoBuy(""+ JsonUtil.getInt(jsonObject, "chapterId"))) {
								BookFreeConfig.getInstance().setChapterFree(""+ JsonUtil.getInt(jsonObject, "chapterId"), "0");
								EventBus.getDefault().post(new ReadTimeStopEvent(false));
							}
						}
					} catch (Exception e) {
						// -1 is PackageManager.PERMISSION_DENIED. When storage read permission is
						// missing, a failed save is reported as CAN_NOT_READ_SDCARD rather than as
						// a download error.
						if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
								Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
							showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, chapterTitle);
						} else {
							showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterTitle);
						}
						hasNetWorkError = true;
					}
				} else {
					// A false result leads to a purchase, login or error page through dealError.
					dealError(jsonObject);
					isDownloadChapterFailed = true;
					// 记录章节收费状态并停止阅读计时
					if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
						String code = "0";
						if (jsonObject.optString("code") != null) {
							code = jsonObject.optString("code");
						}
						BookFreeConfig.getInstance().setChapterFree(""+ JsonUtil.getInt(jsonObject, "chapterId"), code);
						EventBus.getDefault().post(new ReadTimeStopEvent(true));
					}
				}
			}

			@Override
			public void onFail(String msg) {
				// A network failure keeps the current chapter id and reuses the last chapterName
				// as the error page title.
				LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
				hasNetWorkError = true;
				showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, "", chapterName);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the fragment is destroyed are dropped before they reach any
		// view.
		if (onDestory) {
			return false;
		}
		super.handleMessage(msg);
		// Runs for every reply type, so a danmaku or count reply also dismisses the loading
		// indicator.
		disLoading();
		// msg.obj is the raw reply string. The branches below work from the parsed object, and
		// some pass the raw string on, to the chapter cache or as error text.
		String json = (String) msg.obj;
		JSONObject jsonObject = JsonUtil.getJSONObject(json);
		String title = JsonUtil.getString(jsonObject, "title");
		boolean isFirst = JsonUtil.getBoolean(jsonObject, "isFirst");
		boolean isLast = JsonUtil.getBoolean(jsonObject, "isLast");
		int chapterId = JsonUtil.getInt(jsonObject, "chapterId");
		int newPreChapterId = JsonUtil.getInt(jsonObject, "preChapterId");
		int newNextChapterId = JsonUtil.getInt(jsonObject, "nextChapterId");

		downloadChapterAry.add(chapterId);

		if (isFirst) {
			firstChapterID = chapterId;
		}

		// Reaching the last chapter disables swiping on to a next chapter.
		if (isLast) {
			lastChapterId = chapterId;
			readView.setNextChapterEnabled(false);
		}

		// Final copy of the title so that it can be used as the error title in the branches below.
		final String mChapterName = title;

		switch (msg.what) {
		// A direct chapter content load; arg2 == 1 means auto-buy was requested.
		case WHAT_CHAPTER_CONTENT:
			if (jsonObject == null) {
				LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
				hasNetWorkError = true;
				showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, json, title);
				break;
			}
			currChapterId = chapterId;
			loadParagraphCommnetCount();

			if (isFirst) {
				System.out.println("--->该章节是第一章 " + chapterId);
			}

			if (isLast) {
				System.out.println("--->该章节是最后一章 " + chapterId);
			}

			isFirstLoad = false;
			hasNetWorkError = false;

			// arg2 == 1 means auto-buy was requested, and autoBuy runs before the result is
			// checked.
			if (msg.arg2 == 1) {
				autoBuy();
			}

			// Same sequence as in getChapter1: preload the neighbours, cache the reply, then
			// render it from the cache.
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				loadNextChapterBg();
				LogUtil.logd("wz", "加载章节 WHAT_CHAPTER_CONTENT");
				if (!isFirst) {
					loadPreChapterBg();
				} else {
					LogUtil.logd(TAG, "--->该章节是第一章，不预加载上一个章节，chapterId=" + chapterId);
				}
				try {
					ChapterService.saveChapterWithExtras(bookId, currChapterId, json);
					dealContent(false);
					if (buyChapter) {
						if (!ConfigService.getBooleanValue("config_buy")) {
							ConfigService.saveValue("config_buy", true);
							if (isAdded()) {
								MobclickAgent.onEvent(getActivity(), "buy",
										"购买");
							}
						}
						if (BookFreeConfig.getInstance().isNoBuy(""+ JsonUtil.getInt(jsonObject, "chapterId"))) {
							BookFreeConfig.getInstance().setChapterFree(""+ JsonUtil.getInt(jsonObject, "chapterId"), "0");
							EventBus.getDefault().post(new ReadTimeStopEvent(false));
						}
					}
				} catch (Exception e) {
					if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
							Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
						showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, mChapterName);
					} else {
						showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), mChapterName);
					}
					hasNetWorkError = true;
				}
			} else {
				dealError(jsonObject);
				isDownloadChapterFailed = true;
				// 记录章节收费状态并停止阅读计时
				if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
					String code = "0";
					if (jsonObject.optString("code") != null) {
						code = jsonObject.optString("code");
					}
					BookFreeConfig.getInstance().setChapterFree(""+ JsonUtil.getInt(jsonObject, "chapterId"), code);
					EventBus.getDefault().post(new ReadTimeStopEvent(true));
				}
			}
			break;

		// A /chapter2 load triggered by paging; arg1 carries DOWNLOAD_FLAG_PRE or
		// DOWNLOAD_FLAG_NEXT.
		case WHAT_CHAPTER_CONTENT_MORE:
			if (jsonObject == null) {
				String msgStr = msg.arg1 == DOWNLOAD_FLAG_PRE ? "加载上一章节" : "加载下一章节";
				LogUtil.logd(TAG, msgStr + "失败, 网络错误");
				hasNetWorkError = true;
				showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, json, title);
				break;
			}
			// Any non-null reply clears the network error flag, even when the result is false.
			hasNetWorkError = false;
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				// Paging back only moves currChapterId. Paging forward also starts a preload of
				// the chapter after the new one.
				if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
					LogUtil.logd(TAG, "加载上一章节（利用上一章节id加载本章节）成功, chapterId="
							+ chapterId + ",chapterName=" + mChapterName);
					currChapterId = chapterId;
					LogUtil.logd(TAG, "加载上一章节（利用上一章节id加载本章节）设置 currChapterId="
							+ currChapterId);
				} else {
					LogUtil.logd(TAG, "加载下一章节（利用上一章节id加载本章节）成功, chapterId="
							+ chapterId + ",chapterName=" + mChapterName);
					currChapterId = chapterId;
					LogUtil.logd(TAG, "加载下一章节（利用上一章节id加载本章节）设置 currChapterId="
							+ currChapterId);
					loadNextChapterBg();

					LogUtil.logd("wz", "加载下一章节（利用上一章节id加载本章节）"
							+ "WHAT_CHAPTER_CONTENT_MORE");
				}
				try {
					// Saved under the reply's chapterId. The current chapter is set to the same id
					// just above, so dealContent finds it.
					ChapterService.saveChapterWithExtras(bookId, chapterId, json);
					dealContent(false);
				} catch (Exception e) {
					hasNetWorkError = true;
					showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), title);
				}

				// Once a chapter has loaded, its full danmaku list is fetched only if danmaku
				// display is open.
				if (isDanmakuOpened) {
					loadDanmakuAll(currChapterId);
				}
			} else {
				if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
					// 记录章节收费状态并停止阅读计时
					String code = "0";
					if (jsonObject.optString("code") != null) {
						code = jsonObject.optString("code");
					}
					BookFreeConfig.getInstance().setChapterFree(""+ JsonUtil.getInt(jsonObject, "chapterId"), code);
					EventBus.getDefault().post(new ReadTimeStopEvent(true));
				}
				// The neighbour ids are set from the old currChapterId before currChapterId moves.
				// For example, paging forward from 10 with a failed reply for 11 whose
				// nextChapterId is 12 gives pre 10, next 12, current 11. Paging back from 10 with
				// a reply for 9 whose preChapterId is 8 gives pre 8, next 10, current 9.
				if (!isLast) {
					String msgStr = "";
					if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
						msgStr = "加载上一章节（利用上一章节id加载本章节）";
						LogUtil.logd(TAG, msgStr + "失败, chapterId="
								+ chapterId + ",chapterName=" + mChapterName);
						preChapterId = newPreChapterId;
						LogUtil.logd(TAG, msgStr + "设置 preChapterId=" + preChapterId);

						nextChapterId = currChapterId;
						LogUtil.logd(TAG, msgStr + "设置 nextChapterId=" + nextChapterId);

						// A chapterId of 0 means the reply carried no id, and the current chapter
						// is then kept.
						if (chapterId != 0) {
							currChapterId = chapterId;
						}
						LogUtil.logd(TAG, msgStr + "设置 currChapterId=" + currChapterId);
					} else {
						msgStr = "加载下一章节（利用上一章节id加载本章节）";
						LogUtil.logd(TAG, msgStr + "失败, chapterId="
								+ chapterId + ",chapterName=" + mChapterName);
						preChapterId = currChapterId;
						LogUtil.logd(TAG, msgStr + "设置 preChapterId=" + preChapterId);

						nextChapterId = newNextChapterId;
						LogUtil.logd(TAG, msgStr + "设置 nextChapterId=" + nextChapterId);

					}
					if (chapterId != 0) {
						currChapterId = chapterId;
					}
					LogUtil.logd(TAG, msgStr + "设置 currChapterId=" + currChapterId);

					// -1 marks that there is no chapter before the first one.
					if (isFirst) {
						preChapterId = -1;
					}

					dealError(jsonObject);
				} else {
					// A failed reply for the last chapter means the reader paged past the end.
					// isFirstLoad is set so that the next request goes through /chapter1 again.
					LogUtil.logd(TAG, "已经没有更多章节了....");
					showNoMoreChapters();
					isFirstLoad = true;
					isLastChapter = true;
				}

				isDownloadChapterFailed = true;
			}
			// Set on every non-null WHAT_CHAPTER_CONTENT_MORE reply, success or failure, so paging is
			// unblocked.
			isChapterLoadFinished = true;

			break;
		// A silent background preload. Failures are only logged, and the shown page is
		// never touched.
		case WHAT_CHAPTER_CONTENT_PRE:
			// Preload replies never touch the displayed page or the error flags. Failures are only
			// logged.
			if (jsonObject == null) {
				String preOrNextStr = msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节" : "预加载下一章节";
				LogUtil.logd(TAG, preOrNextStr + "失败, 网络错误");
				break;
			}
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				String preOrNextStr = msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节" : "预加载下一章节";
				LogUtil.logd(TAG, preOrNextStr + "成功, chapterId=" + chapterId);
				try {
					ChapterService.saveChapterWithExtras(bookId, chapterId, json);
					// The preloaded chapter's review count is requested as well, so it is cached
					// under that chapter's id before the chapter is opened.
					loadReviewCountData(chapterId);
				} catch (Exception ignored) {
				}
			} else {
				String preOrNextStr = msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节" : "预加载下一章节";
				LogUtil.logd(TAG, preOrNextStr + "失败, chapterId=" + chapterId);
			}
			break;
		// 弹幕消息
		case WHAT_BARRAGE_ALL:
			// The end-of-chapter comments are requested after the full danmaku list whether or not
			// that list loaded.
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				showDanmakuAll(JsonUtil.getJSONArray(jsonObject, "datas"));
			}
			loadEndChapterComment(currChapterId);
			break;
		case WHAT_BARRAGE_COUNT:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				showDanmakuCounts(JsonUtil.getJSONArray(jsonObject, "datas"));
			}
			break;
		case WHAT_BARRAGE_SEND_CHAPTER:
			onDanmakuSent(jsonObject);
			break;
		case WHAT_BARRAGE_CHAPTER_END:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				showEndChapterComments(JsonUtil.getJSONArray(jsonObject, "data"));
			}
			break;
		// The whole-book purchase for short books. On success the chapter is fetched
		// again through /chapter1.
		case WHAT_CHAPTER_CONTENT_SHORT_BOOK:
			if (jsonObject == null) {
				LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
				hasNetWorkError = true;
				showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, json, title);
				break;
			}
			hasNetWorkError = false;
			// Purchase replies report success under "status" rather than "result".
			if (JsonUtil.getBoolean(jsonObject, "status")) {
				// After a successful purchase, isFirstLoad makes buyChapter fetch the now-owned
				// chapter through /chapter1 without buying again.
				isFirstLoad = true;
				buyChapter(false);
			} else {
				dealError(jsonObject);
				isDownloadChapterFailed = true;
			}
			break;
		// The finish-sale purchase. arg1 is isAutoBuy: 0 reports failures in the page
		// error view, anything else uses toasts or a dialog and leaves the page as it is.
		case WHAT_CHAPTER_CONTENT_FINISH_SALE:
			if (jsonObject == null) {
				LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
				hasNetWorkError = true;
				if (msg.arg1 == 0) {
					showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, json, title);
				}
				break;
			}
			hasNetWorkError = false;
			if (JsonUtil.getBoolean(jsonObject, "status")) {
				isFirstLoad = true;
				buyChapter(false);
				Toast.makeText(getActivity(), "完本打折购买成功", Toast.LENGTH_SHORT).show();
			} else {
				if (msg.arg1 == 0) {
					dealError(jsonObject);
					isDownloadChapterFailed = true;
				} else {
					// With arg1 other than 0, failures never replace the page. "ac-62" prompts for
					// login and logs the user out, "pay-1" offers a recharge dialog, and anything
					// else shows the server message or a default toast.
					if ("ac-62".equals(JsonUtil.getString(jsonObject, "code"))) {
						showToast(R.string.login_please);
						forceLogOutAndToLoginKeepBookMark();
					} else if ("pay-1".equals(JsonUtil.getString(jsonObject, "code"))) {
						AlertDialog.Builder ab = new AlertDialog.Builder(
								getActivity());
						ab.setTitle(R.string.dialog_title);
						ab.setMessage("您的账户余额不足，是否充值后再来购买该打折作品？");
						ab.setPositiveButton("去充值",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// The book and chapter ids go to MoneyActivity under the
										// config_recharge keys.
										Intent intent = new Intent(
												getActivity(),
												MoneyActivity.class);
										intent.putExtra("config_recharge_bookid",
												bookId);
										intent.putExtra("config_recharge_chapterid",
												currChapterId);
										startActivity(intent);
									}
								});
						ab.setNegativeButton("不用了", null);
						ab.show();
					} else if (StringUtil.strNotNull(JsonUtil.getString(
							jsonObject, "message"))) {
						showToast(JsonUtil.getString(jsonObject,
								"message"));
					} else {
						showToast(R.string.discount_buy_error);
					}
				}
			}
			break;
		case WHAT_CHAPTER_CONTENT_LOAD_ACTIVITY: {
			// The book activity reply. A code of 0 means no activity, and then the
			// views are left unchanged.
			if (jsonObject != null) {
				Log.e("flag", "------------------获取活动的json:" + jsonObject);
				// A code of 0 means the book has no activity, and the views are left as they are.
				if (JsonUtil.getInt(jsonObject, "code") != 0) {
					((ReadPageView) readView.getReadViewPager().getCurrentView())
							.showBookAct(jsonObject);
					// The finish-sale view is shown only for type 1 when the book has not already
					// been bought on sale. Otherwise the view is filled in but hidden.
					if (1 == JsonUtil.getInt(jsonObject, "type") && !JsonUtil
							.getBoolean(jsonObject, "isBuySale")) {
						readView.showFinishSale(true);
						readView.setFinishSaleView(jsonObject, bookName);
						updateFinishSale(true);
					} else {
						readView.showFinishSale(false);
						readView.setFinishSaleView(jsonObject, bookName);
						updateFinishSale(false);
					}
				}
			} else {
				LogUtil.loge("BaseReadFragment", "获取书籍参与的活动失败！");
			}
		}
		break;
		case WHAT_LOAD_BARRAGE_COUNT:
			loadDanmakuCount(currChapterId);
			break;

		case WHAT_CHAPTER_LIST:
			// The chapter list reply is passed to the subclass unchanged, even on failure, after
			// the drawer's loading view is hidden.
			hideLoadingViewDrawer();
			showMessage(json);
			break;

		case WHAT_REVIEW_COUNT:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				reviewNum = JsonUtil.getInt(jsonObject, "reviewCount");
				// The cache key equals getReviewCountUrl(msg.arg1), the chapter that was asked
				// for, so dealContent can later read replyCount for that chapter. A failed reply
				// is not cached.
				StringHelper.saveCacheString(json, Constants.ANDROID_URL_REVIEW + "/reply/count?bookId=" + bookId + "&chapterId=" + msg.arg1);
				LogUtil.logd(TAG, "--->msg.arg1，" + msg.arg1 + "chapterId=" + currChapterId + "cId=" + chapterId);
			} else {
				reviewNum = 0;
			}
			// The count shown is always that of the latest reply, which may be a preloaded chapter
			// rather than the displayed one.
			readView.getPopActionBarView().setReviewNum(reviewNum);
			break;

		}
		return true;
	}

	/**
	 * Turns a failed chapter reply into an error page. The server code is mapped through EnumInfo
	 * to an error type and message, an HTML price-and-balance line is built, and the earn-coin or
	 * support-author view is chosen from the balance.
	 */
	final void dealError(JSONObject jsonObject) {
		if (!isAdded()) {
			return;
		}
		// The subclass sees the raw failure reply before the page is redrawn.
		updateBookPayInfo(jsonObject);
		EnumErrorCodeType error = EnumErrorCodeType.NONE;
		// The balance comes as a decimal and is scaled by 100 and truncated. For example, 1.5
		// becomes 150 and 1.239 becomes 123, which is then compared with the integer prices below.
		int balance = (int) (JsonUtil.getDouble(jsonObject, "balance") * 100);
		int coin = JsonUtil.getInt(jsonObject, "coin");
		int price = JsonUtil.getInt(jsonObject, "price");
		int words = JsonUtil.getInt(jsonObject, "words");
		boolean sortType = JsonUtil.getBoolean(jsonObject, "sortType");
		int shortPrice = JsonUtil.getInt(jsonObject, "shortPrice");
		int originalPrice = JsonUtil.getInt(jsonObject, "originalPrice");
		String code = JsonUtil.getString(jsonObject, "code");
		String msg = JsonUtil.getString(jsonObject, "message");
		String chapterName = JsonUtil.getString(jsonObject, "title");
		String moneyUnit = "岩币";
		if (isAdded()) {
			moneyUnit = getString(R.string.money_unit_solviro);
		}
		// Default detail line with price, word count, balance and coins. The whole-book branch
		// replaces it.
		String chapterPrice = "价格：<font color='#e37300'>" + price + moneyUnit + "</font> / "
				+ words + getString(R.string.money_chapter_words) + "<br>"
				+ "余额：<font color='#e37300'>" + balance + moneyUnit + "</font>"
				+ " | <font color='#e37300'>" + coin + "赠币</font> (优先使用)";
		// This fallback text is only shown if the code is unknown to EnumInfo. A known code
		// replaces msg with its description.
		if (!StringUtil.strNotNull(msg)) {
			msg = "未知错误";
		}
		// An unknown code leaves error at NONE, and showErrorView then replaces the message with
		// read_unknown_error.
		EnumInfo info = EnumInfo.getEnum(code);
		if (info != null) {
			msg = info.getDesc();
			switch (info) {
			case ACCOUNTS_NO_LOGIN://用户没有登陆
				error = EnumErrorCodeType.NO_LOGIN;
				break;
			case PAYED_NEED://需要支付
				error = EnumErrorCodeType.PAY_NEED;
				// A whole-book sale compares only shortPrice with the balance. For example,
				// shortPrice 300 and balance 250 give PAY_NO_MONEY_SHORT_BOOK.
				if (sortType) {//如果是整本出售
					if (shortPrice > balance) {
						msg = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本。\n您余额不足，请充值";
						if (isAdded()) {
							msg = getString(R.string.chapter_need_buy_all_and_no_money);
						}
						error = EnumErrorCodeType.PAY_NO_MONEY_SHORT_BOOK;
					} else {
						msg = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本，不再收费";
						if (isAdded()) {
							msg = getString(R.string.chapter_need_buy_all);
						}
						error = EnumErrorCodeType.PAY_NEED_SHORT_BOOK;
					}
					//只有HEI_YAN站点显示赠币
					String originalPriceStr = "";
					if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
						originalPriceStr = "<span style=\"text-decoration:line-through;\">"
								+ "原价：" + originalPrice + moneyUnit + "</span>&nbsp;&nbsp;"
								+ "现价：<font color='#e37300'>" + shortPrice + moneyUnit + "</font><br/>"
								+ "余额：<font color='#e37300'>" + balance + moneyUnit + "</font>"
								+ " | <font color='#e37300'>" + coin + "赠币  (优先使用)</font>";
					} else {
						originalPriceStr = "<span style=\"text-decoration:line-through;\">"
								+ "原价：" + originalPrice + moneyUnit + "</span>&nbsp;&nbsp;"
								+ "现价：<font color='#e37300'>" + shortPrice + moneyUnit + "</font><br/>"
								+ "余额：<font color='#e37300'>" + balance + moneyUnit + "</font>";
					}
					chapterPrice = originalPriceStr;
				} else {//普通买章节
					// A single chapter is unaffordable only if neither the balance nor the coins
					// cover it. Price 20, balance 15 and coins 10 give PAY_NO_MONEY; with coins 25
					// it stays PAY_NEED.
					if (price > balance && price > coin) {
						msg = "";
						if (isAdded()) {
							msg = getString(R.string.chapter_need_buy_and_no_money);
						} else {
							msg = "您余额不足，请充值";
						}
						error = EnumErrorCodeType.PAY_NO_MONEY;
					}
				}
				break;
			case PAY_FAIL://支付失败
				error = EnumErrorCodeType.PAY_FAIL;
				break;
			case PAY_FAIL_SHORT_BOOK:
				error = EnumErrorCodeType.PAY_FAIL_SHORT_BOOK;
				break;
			case PAY_FAIL_FINISH_SALE://完本打折购买失败
				error = EnumErrorCodeType.PAY_NEED_FINISH_SALE;
				msg = "购买完本打折作品失败，请退出重新尝试";
				break;
			case OBJECT_NOT_EXIST://章节或作品不存在
				error = EnumErrorCodeType.NO_OBJECT;
				break;
			case PAY_MONEY_INSUFFICIENT://余额不足
				error = EnumErrorCodeType.PAY_NO_MONEY;
				break;
			// Any other known code is treated as a download error and also flags a network error.
			default:
				// 未知错误
				error = EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR;
				hasNetWorkError = true;
				break;
			}
		}
		// On the HEI_YAN site, a scaled balance under 200 shows the earn-coin view instead of
		// support-author. On other sites support-author is always shown.
		if (balance < 200 && EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
			ReadPageView readPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
			readPageView.tv_earn_yan_bi.setVisibility(View.VISIBLE);
			readPageView.support_author.setVisibility(View.GONE);
		} else {
			ReadPageView readPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
			readPageView.tv_earn_yan_bi.setVisibility(View.GONE);
			readPageView.support_author.setVisibility(View.VISIBLE);
		}
		showErrorView(error, msg, chapterPrice, chapterName);
	}

	/**
	 * Lays out the cached chapter for currChapterId and shows it, returning true only when pages
	 * were built. States 2 and 4 show errors, state 3 (not cached) starts a fetch only when
	 * isNeedBuy is true, and every other state is treated as readable content.
	 */
	protected boolean dealContent(boolean isNeedBuy) {
		Log.i("wz", "dealContent()--->初始化的 index=" + index);
		// Cleared here and not set again in this method. A later /chapter2 reply or the no-network
		// path sets it.
		isChapterLoadFinished = false;
		// The id is captured once so that the content and extras below come from the same chapter.
		int tempChapterId = currChapterId;

		ChapterResult result = ChapterService.getChapterContent(bookId, tempChapterId);

		ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId,
				tempChapterId);
		String title = "";
		String additional = "";

		if (extras != null) {
			title = extras.getTitle();
			additional = extras.getAdditional();
		}
		switch (result.getState()) {
		default:
			if (currChapterId != 0) {
				loadParagraphCommnetCount();
			}
			//获取评论数
			JSONObject obj = JsonUtil.getJSONObject(StringHelper.loadCacheString(getReviewCountUrl(tempChapterId), false));
			if (obj != null) {
				replyNum = JsonUtil.getInt(obj, "replyCount");
			}
			Bitmap b = getEndAdBitmap();
			// Layout uses the current worker, and the end-advert bitmap is passed in, which may be
			// null.
			pageList = PageManager.newDealContent(getCurrWorker(), title, replyNum, result.getData(), additional, width, height, vSpacing, fontSize, b,
					fontColor, theme);
			Bookmark bookmark = BookmarkService.getBookmark(bookId);
			int position = 0;
			// A bookmark position applies only when it belongs to this chapter. Otherwise reading
			// starts at position 0.
			if (bookmark != null && bookmark.getChapterId() == currChapterId) {
				position = bookmark.getPosition();
				System.out.println("书签--->position=" + position);
			}

			index = 0;

			// With no bookmark, isLastPage opens the last page. A chapter of 12 pages then opens
			// at index 11, as when paging back into it.
			if (position == 0) {
				if (isLastPage) {
					index = pageList.size() - 1;
				}
			} else {
				index = ReadService.getIndexByPosition(pageList, position);
			}
			// Opening from the chapter drawer, or with showFirstPage set, forces page 0 and clears
			// the flag, overriding the bookmark.
			if (isChapterSelectedByDrawer) {
				index = 0;
				isChapterSelectedByDrawer = false;
			}
			if (showFirstPage) {
				index = 0;
				showFirstPage = false;
			}
			// 引导页
			if (!ConfigService.getBooleanValue("key_read_idea_guide", false)) {
				List lineList = pageList.get(index).getList();
				String c = ((Word) ((Line) lineList.get(2)).getWlist().get(0)).getContent();
				if (StringUtil.strIsNull(c)) {
					c = ((Word) ((Line) lineList.get(3)).getWlist().get(0)).getContent();
				}
				if (StringUtil.strIsNull(c)) {
					c = getString(R.string.text_idea_guide);
				}
				ideaGuideLayout.setVisibility(View.VISIBLE);
				ideaGuideText.setText("        " + c);
				ConfigService.saveValue("key_read_idea_guide", true);
			} else {
				ideaGuideLayout.setVisibility(View.GONE);
			}
			// The pages are shown first and then any logo or error overlay left from an earlier
			// state is hidden.
			readView.initFirstPageView(index);
			readView.hideLogoTextAll();
			readView.hideErrorViewAll();
			loading = false;
			return true;

		// Reply handlers call dealContent(false), so a chapter that is still missing after a fetch
		// does not start another fetch.
		case 3:
			if (isNeedBuy) {
				buyChapter(false);
			}
			return false;

		case 2:
			showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR, EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc(), title);
			return false;

		case 4:
			showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(), title);
			return false;
		}
	}

	protected void buyChapter(boolean isBuy) {
		// The one-argument form never requests auto-buy.
		buyChapter(isBuy, false);
	}

	protected void buyChapter(boolean isBuy, boolean isAutoBuy) {
		Log.i("wz", "buyChapter 下一章节");
		if (isNetworkConnected()) {
			// Every chapter request also refreshes the review count and the book activity for the
			// current chapter.
			loadReviewCountData(currChapterId);
			loadBookActivity();
			isChapterLoadFinished = false;
			loading = true;
			buyChapter = isBuy;
			Map<String, Object> map = new HashMap<>();
			// The first load omits chapterId when currChapterId is 0 and lets the server pick the
			// chapter.
			if (isFirstLoad) {// 第一次加载调用接口
				if (currChapterId != 0) {
					map.put("chapterId", currChapterId);
				}
				map.put("buy", isBuy);
				map.put("auto", isAutoBuy);
				getChapter1("/chapter1/" + bookId, isAutoBuy ? 1 : 0, map);
			} else {
				// A running background preload is cancelled first, so only the foreground reply
				// renders.
				cancelThread(chapterContentThreadBg);
				// This is true for every flag except DOWNLOAD_FLAG_PRE. The initial 0 counts as
				// next.
				boolean isNextChapter = downloadNextOrPreFlag == DOWNLOAD_FLAG_NEXT || downloadNextOrPreFlag != DOWNLOAD_FLAG_PRE;
				map.put("next", isNextChapter);
				map.put("buy", isBuy);
				map.put("auto", isAutoBuy);
				// The direction goes out as arg1 and auto-buy as arg2, which is how
				// WHAT_CHAPTER_CONTENT_MORE reads them.
				chapterContentThread = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId,
						WHAT_CHAPTER_CONTENT_MORE, downloadNextOrPreFlag, isAutoBuy ? 1 : 0, map);
				chapterContentThread.execute(EnumMethodType.POST);
			}
		} else {
			// With no network, paging is unblocked at once and the page shows a retryable download
			// error.
			isChapterLoadFinished = true;
			hasNetWorkError = true;
			String str = isAdded() ? getString(R.string.network_check_error) : "网络不给力\\n点击屏幕重试";
			showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, str);
		}
	}

	protected void buyChapterShortBook() {
		if (isNetworkConnected()) {
			isChapterLoadFinished = false;
			loading = true;
			// The reply arrives as WHAT_CHAPTER_CONTENT_SHORT_BOOK, and a success re-fetches
			// through /chapter1.
			chapterContentThread = new StringSyncThread(handler, "/book/buy/" + bookId, WHAT_CHAPTER_CONTENT_SHORT_BOOK);
			chapterContentThread.execute(EnumMethodType.POST);
		} else {
			isChapterLoadFinished = true;
			hasNetWorkError = true;
			String str = isAdded() ? getString(R.string.network_check_error) : "网络不给力\\n点击屏幕重试";
			showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, str);
		}
	}

	protected void loadBookActivity() {
		// Sent with execute() and no method type, unlike the POST requests above.
		loadBookActivityTread = new StringSyncThread(handler, "/isSale/" + bookId, WHAT_CHAPTER_CONTENT_LOAD_ACTIVITY);
		loadBookActivityTread.execute();
	}

	/**
	 * isAutoBuy is passed on as arg1 of WHAT_CHAPTER_CONTENT_FINISH_SALE. With no network, 0 shows
	 * the page error view and anything else only toasts.
	 */
	protected void buyFinishSaleBook(int isAutoBuy) {
		// No loading or isChapterLoadFinished change here, so paging is not blocked while the
		// purchase runs.
		if (isNetworkConnected()) {
			chapterContentThread = new StringSyncThread(handler, "/buy/sale/" + bookId, WHAT_CHAPTER_CONTENT_FINISH_SALE, isAutoBuy);
			chapterContentThread.execute(EnumMethodType.POST);
		} else {
			String str = "网络不给力\\n点击屏幕重试";
			if (isAdded()) {
				str = getString(R.string.network_check_error);
			}
			if (isAutoBuy == 0) {
				showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, str);
			} else {
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void loadNextChapterBg() {
		if (!isNetworkConnected()) {
			LogUtil.logd(TAG, "--->没有网络访问，不预加载下一个章节");
			return;
		}
		// "next" true asks for the chapter after currChapterId.
		Map<String, Object> map = new HashMap<>();
		map.put("next", true);
		LogUtil.logd(TAG, "--->开始预加载下一个章节，currChapterId=" + currChapterId);
		// Uses WHAT_CHAPTER_CONTENT_PRE, so the reply is only cached and never replaces the shown
		// page.
		chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId, WHAT_CHAPTER_CONTENT_PRE,
				DOWNLOAD_FLAG_NEXT, 0, map);
		chapterContentThreadBg.execute(EnumMethodType.POST);
	}

	public void loadPreChapterBg() {
		if (!isNetworkConnected()) {
			LogUtil.logd(TAG, "--->没有网络访问，不预加载上一个章节");
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("next", false);
		LogUtil.logd(TAG, "--->开始预加载上一个章节");
		// Shares chapterContentThreadBg with loadNextChapterBg, so the field only keeps the last
		// preload started.
		chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/" + bookId
				+ "/" + currChapterId, WHAT_CHAPTER_CONTENT_PRE, DOWNLOAD_FLAG_PRE, 0, map);
		chapterContentThreadBg.execute(EnumMethodType.POST);
	}

	public void loadDanmakuAll(int chapterId) {
		if (!isNetworkConnected()) {
			return;
		}
		// loadDanmakuAll, loadDanmaku and sendDanmaku share barrageThread, so starting one cancels
		// any pending request of the others.
		cancelThread(barrageThread);
		barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_TOTAL + "/" + chapterId, WHAT_BARRAGE_ALL);
		barrageThread.execute(EnumMethodType.GET);
	}

	public void loadDanmaku(int chapterId) {
		if (!isNetworkConnected()) {
			return;
		}
		cancelThread(barrageThread);
		barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE + "/" + chapterId, WHAT_BARRAGE);
		barrageThread.execute(EnumMethodType.POST);
	}

	/**
	 * 加载每段弹幕数量
	 */
	public void loadDanmakuCount(int chapterId) {
		if (!isNetworkConnected()) {
			LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
			return;
		}
		cancelThread(barrageThreadCount);
		barrageThreadCount = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_COUNT + "/" + chapterId, WHAT_BARRAGE_COUNT);
		barrageThreadCount.execute(EnumMethodType.GET);
	}

	public void sendDanmaku(int chapterId, String content) {
		if (!isNetworkConnected()) {
			LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
			return;
		}
		cancelThread(barrageThread);
		Map<String, Object> params = new HashMap<>();
		params.put("content", content);
		// The content is posted as a form parameter, and the reply goes to the subclass through
		// onDanmakuSent.
		barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/add/4/" + chapterId, WHAT_BARRAGE_SEND_CHAPTER, params);
		barrageThread.execute(EnumMethodType.POST);
	}

	public void loadEndChapterComment(int chapterId) {
		if (!isNetworkConnected()) {
			LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
			return;
		}
		cancelThread(barrageThreadEndComment);
		// Fetches up to 100 replies, newest first. The reply shows them through
		// showEndChapterComments.
		barrageThreadEndComment = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/list/" + chapterId + "/4?pageSize=100&isAsc=false", WHAT_BARRAGE_CHAPTER_END);
		barrageThreadEndComment.execute(EnumMethodType.GET);
	}

	public void loadChapterList() {
		if (isNetworkConnected()) {
			cancelThread(syncThreadChapterList);
			// The flag tells the request whether a book record is already loaded. The reply comes
			// back as WHAT_CHAPTER_LIST.
			boolean isEmpty = (currentBook == null);
			syncThreadChapterList = new StringSyncThread(handler, "/book/" + bookId + "/chapter",
					WHAT_CHAPTER_LIST, isEmpty);
			syncThreadChapterList.execute();
			// The drawer's loading view is shown and its error view hidden until WHAT_CHAPTER_LIST
			// arrives.
			showLoadingViewDrawer();
			hideChapterListErrorView();
		} else {
			if (isAdded()) {
				Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void loadReviewCountData(int chapterId) {
		if (!isNetworkConnected()) {
			return;
		}
		// The chapter id travels as arg1, because the WHAT_REVIEW_COUNT handler keys the cache by it
		// rather than by currChapterId.
		chapterCommentNumSyncTread = new StringSyncThread(handler, getReviewCountUrl(chapterId), WHAT_REVIEW_COUNT, chapterId, true);
		chapterCommentNumSyncTread.execute();
		LogUtil.logd(TAG, "--->msg.arg1，" + chapterId + "chapterId=" + currChapterId);
	}

	@NonNull
	String getReviewCountUrl(int cId) {
		return Constants.ANDROID_URL_REVIEW + "/reply/count?bookId=" + bookId + "&chapterId=" + cId;
	}

	public boolean isPagingAvailable() {
		// Paging is refused while a chapter request or layout is in progress.
		return !loading;
	}

	public boolean hideMenu() {
		// Returns true when something was closed: the open menu first, otherwise auto-read mode.
		if (readView.isShowing()) {
			readView.dismiss();
			return true;
		}
		if (isAutoRead) {
			isAutoRead = false;
			showToast("退出自动阅读");
			return true;
		}
		return false;
	}

	protected void showErrorView(EnumErrorCodeType code, String errMsg) {
		showErrorView(code, errMsg, null, null);
	}

	protected void showErrorView(EnumErrorCodeType code, String errMsg,
								 String chapterTitle) {
		showErrorView(code, errMsg, null, chapterTitle);
	}

	private void showErrorView(EnumErrorCodeType code, String errMsg,
							 String reason, String chapterTitle) {
		// Pages are cleared before the isAdded check, so even a detached fragment loses its
		// laid-out pages.
		if (pageList != null) {
			pageList.clear();
		}
		if (!isAdded()) {
			return;
		}
		boolean hasBtn1 = true;
		boolean hasBtn2 = false;
		// 能否滑动章节
		boolean nextChapterEnable = true;
		String btnTxt2 = null;
		String btnText = null;
		// The title is stored and shown even when null, which hides the chapter title further
		// down.
		chapterName = chapterTitle;
		readView.setChapterName(chapterTitle);
		errorCodeType = code;
		// Cases that do not set errMsg keep the caller's message. PAY_NEED, for example, shows
		// dealError's text and price line.
		switch (code) {
		case NONE:
			String txt1 = getString(R.string.read_unknown_error);
			btnText = getString(R.string.read_download_again);
			errMsg = txt1;
			break;
		case NO_LOGIN:
			txt1 = getString(R.string.read_vip_need_login);
			btnText = getString(R.string.login);
			// Login errors drop the price line and disable swiping to the next chapter.
			reason = null;
			nextChapterEnable = false;
			errMsg = txt1;
			break;
		// Purchase pages show the auto-subscribe toggle as the second button, and it is reset to
		// unselected.
		case PAY_NEED:
			btnText = getString(R.string.read_buy_sure);
			hasBtn1 = false;
			hasBtn2 = true;
			btnTxt2 = getString(R.string.book_detail_button_auto_subscribe1);
			setAutoBuyImg(false);
			break;
		case PAY_FAIL:
			btnText = getString(R.string.read_download_again);
			break;
		case PAY_NEED_SHORT_BOOK:
			btnText = getString(R.string.read_buy_all_sure);
			break;
		case PAY_NO_MONEY:
			btnText = getString(R.string.money_pay);
			break;
		case PAY_NO_MONEY_SHORT_BOOK:
			btnText = getString(R.string.money_pay);
			break;
		case PAY_FAIL_SHORT_BOOK:
			btnText = getString(R.string.read_try_buy_again);
			break;
		case PAY_NEED_FINISH_SALE:
			errMsg = "完本打折购买失败";
			break;
		case DOWNLOAD_CHAPTER_CONTENT_ERROR:
			errMsg = getString(R.string.download_content_fail);
			btnText = getString(R.string.read_download_again);
			break;
		case CHECK_CHAPTER_CONTENT_ERROR:
			errMsg = getString(R.string.check_content_fail);
			btnText = getString(R.string.read_download_again);
			break;
		case CAN_NOT_READ_SDCARD:
			errMsg = getString(R.string.can_not_read_sdcard);
			btnText = getString(R.string.get_read_permission);
			break;
		case NO_OBJECT:
			txt1 = getString(R.string.chapter_not_exist);
			btnText = getString(R.string.read_download_again);
			errMsg = txt1;
			nextChapterEnable = true;
			break;
		}

		ReadPageView currentView = (ReadPageView) readView.getReadViewPager()
				.getCurrentView();
		currentView.getChapterText().setVisibility(View.VISIBLE);
		currentView.showError(reason, hasBtn1, errMsg, true, btnText, hasBtn2,
				btnTxt2, nextChapterEnable);
		// The current page view is tagged 0 while it shows an error.
		currentView.setTag(0);
		readView.hideLogoTextAll();
		// Text-to-speech is disabled, since an error page has no text to read.
		readView.setTTSEnabled(false);

		if (StringUtil.strNotNull(chapterTitle)) {
			currentView.getChapterText().setText(chapterTitle);
			currentView.getChapterText().setVisibility(View.VISIBLE);
			currentView.getChapterText().setTextColor(fontColor);
			// The title is drawn 6 px larger than the body font, in the current font colour.
			currentView.getChapterText().setTextSize(TypedValue.COMPLEX_UNIT_PX,
					fontSize + 6);
		} else {
			currentView.getChapterText().setVisibility(View.GONE);
		}

		// Clearing loading lets the user page away from the error.
		loading = false;
	}

	/**
	 * Called when a chapter reply was requested with auto-buy.
	 */
	abstract void autoBuy ();

	abstract void showMessage(String json);

	abstract void showDanmakuAll(JSONArray jsonArray);

	abstract void showDanmakuCounts(JSONArray array);

	abstract void onDanmakuSent(JSONObject jsonObject);

	abstract void showEndChapterComments(JSONArray jsonArray);

	/**
	 * Receives every failed chapter reply before the error page is drawn.
	 */
	abstract void updateBookPayInfo(JSONObject jsonObject);

	/**
	 * true when the finish-sale offer applies to this book.
	 */
	abstract void updateFinishSale(boolean isFinish);

	/**
	 * Called when paging past the last chapter fails.
	 */
	abstract void showNoMoreChapters();

	protected void setAutoBuyImg(boolean isAuto) {
		ReadPageView currentView = (ReadPageView) readView.getReadViewPager()
				.getCurrentView();
		currentView.getError_button_2_img().setBackgroundResource(
				isAuto ? R.drawable.icon_chapter_selected : R.drawable.icon_chapter_unselected);
	}

	protected boolean isNoPageList() {
		// Also true after showErrorView has cleared the list.
		return pageList == null || pageList.size() <= 0;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		readView.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelThread(chapterContentThread);
		cancelThread(chapterContentThreadBg);
		cancelThread(barrageThread);
		cancelThread(barrageThreadCount);
		cancelThread(barrageThreadEndComment);
		cancelThread(syncThreadChapterList);
		Activity hostActivity = getActivity();
		// Both receivers are unregistered only when the host activity and
		// preDownloadChapterReceiver are both non-null.
		if (hostActivity != null && preDownloadChapterReceiver != null) {
			hostActivity.unregisterReceiver(mqttReceiver);
			hostActivity.unregisterReceiver(preDownloadChapterReceiver);
		}
		dismiss(readView.getPopActionBar());
		dismiss(readView.getPopFontWindow());
		dismiss(readView.getPopMoreWindow());
	}

	public void middleSingleTap() {
		if (readView == null) {
			return;
		}
		// A tap first closes the font settings if they are open, and nothing else changes.
		PopupWindow settingView = readView.getPopFontWindow();
		if (settingView.isShowing()) {
			settingView.dismiss();
			return;
		}

		PopupWindow actionBarView = readView.getPopActionBar();
		PopupWindow footerView = readView.getPopFooter();
		PopupWindow autoWindow = readView.getPopAutoReadWindow();
		PopupWindow ttsWindow = readView.getPopTTSWindow();

		if (actionBarView.isShowing()) {
			LogUtil.logd(TAG, "点击中间，关闭阅读菜单");
			readView.showFullScreenAndShowStatusBar(false);
			readView.getPopFontWindow().dismiss();
			actionBarView.dismiss();
			footerView.dismiss();
		} else {
			LogUtil.logd(TAG, "点击中间，显示阅读菜单");
			exitBottomMenuLowProfile();
			// Auto-read shows its own panel and text-to-speech its own. Only normal reading shows
			// the action bar and footer.
			if (isAutoRead) {
				autoWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
			} else if (isTTSOpened){
				ttsWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				// Speech pauses while the panel is open, and onPopDismiss resumes it.
				if (mSpeechSynthesizer != null) {
					mSpeechSynthesizer.pause();
					isTTSPaused = true;
				}
			} else {
				// In full-screen mode the bar sits at the top. Otherwise it is pushed down by the
				// status bar height.
				if (ConfigService.getBooleanValue("config_read_fullscreen", true)) {
					actionBarView.showAtLocation(readView, Gravity.TOP, 0, 0);
				} else {
					actionBarView.showAtLocation(readView, Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
				}
				footerView.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				readView.getPopActionBarView().setBookName(bookName);
				setDayModelStatus();
				readView.showFullScreenAndShowStatusBar(true);
			}
		}
	}

	public void onPopDismiss() {
		// Resumes speech only if middleSingleTap paused it.
		enterBottomMenuLowProfile();
		if (mSpeechSynthesizer != null && isTTSPaused) {
			mSpeechSynthesizer.resume();
			isTTSPaused = false;
		}
	}

	protected void setDayModelStatus() {
		int mode = ConfigService.getIntValue("config_read_model");
		if (readView.getPopFooterView() != null) {
			// The footer is told day mode when config_read_model is 1.
			readView.getPopFooterView().setDayModel(mode == 1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void updateBookMark() {
		// Runs off the UI thread, so currChapterId is read whenever the task actually runs.
		singleThreadExecutor.execute(runnableBookmark);
	}

	/**
	 * 更新本地书签
     */
	private Runnable runnableBookmark = new Runnable() {
		@Override
		public void run() {
			// Posts ReadTimeStopEvent(false), then saves the position locally and in history. The
			// server is updated only when the chapter has changed.
			LogUtil.logd(TAG, "更新本地书签  " + "当前章节" + currChapterId);
			EventBus.getDefault().post(new ReadTimeStopEvent(false));
			int old = 0;
			Bookmark bookmark = BookmarkService.getBookmark(bookId);
			if (bookmark != null) {
				old = bookmark.getChapterId();
			}
			int position = getCurrentPosition();

			BookmarkService.updateBookmark(bookId, currChapterId, position);

			if (currentBook != null) {
				currentBook.setBookType(EnumBookType.BOOK.getValue());
				BookHistoryService.addOrUpdateHistory(currentBook);
			}
			// Uploads only when the chapter differs from the stored one and the user is logged in.
			// A page move within the same chapter stays local.
			if (old != currChapterId && isLogin()) {
				uploadBookmarkToServer(bookId, currChapterId, position);
			}
		}
	};

	protected void uploadBookmarkToServer(int bookId, int cp, int po) {
		LogUtil.logd(TAG, "同步书签到服务器");
		bookMarkSyncTread = new StringSyncThread(handler,
				NetUtil.getBookMarkSyncUrl(bookId, cp, po));
		bookMarkSyncTread.execute();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		middleSingleTap();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("-->requestCode=" + requestCode
				+ "-->resultCode=" + resultCode);
		// Any result, including a cancelled one, re-fetches the chapter through /chapter1 without
		// buying.
		isFirstLoad = true;
		buyChapter(false);
	}

	/**
	 * Any matching broadcast starts a background preload of the chapter after the current one.
	 */
	private BroadcastReceiver preDownloadChapterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadNextChapterBg();
		}
	};

	public void onSizeChange() {
		// Waits for layout so that the new size is read, then lays the chapter out again from the
		// cache.
		readView.post(new Runnable() {
			@Override
			public void run() {
				screenHeight = readView.getHeight();
				screenWidth = readView.getWidth();
				setSize();
				dealContent(true);
			}
		});
	}

	protected PageWorker getUnuseWorker() {
		// Returns the worker that getCurrWorker does not, so a layout can be prepared without
		// disturbing the current one.
		int unuseIndex = workerIndex == 0 ? 1 : 0;
		return workers[unuseIndex];
	}

	protected PageWorker getCurrWorker() {
		return workers[workerIndex];
	}

	protected void changeCurrWorker() {
		workerIndex = workerIndex == 0 ? 1 : 0;
	}

	/**
	 * Reacts only to messages for this book. Deleting the current chapter reloads with the
	 * previous chapter's id, and only a positive previous id causes a reload.
	 */
	private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("serverMsg");
			if (msg == null || msg.length() <= 0) {
				return;
			}
			ServerMsg message = ServerMsg.getServerMsg(msg);
			JSONObject main = JsonUtil.getJSONObject(message.getContent());
			int bookId = JsonUtil.getInt(main, "bookId");
			if (bookId == BaseReadFragment.this.bookId) {
				switch (message.getEnumMQTTType()) {
				case CHAPTER_DEL:
					int chapterId = JsonUtil.getInt(main, "chapterId");
					if (chapterId == currChapterId) {
						int newChapterId = preChapterId;
						if (newChapterId <= 0 && nextChapterId <= 0) {
							newChapterId = 0;
						}
						if (newChapterId > 0) {
							if (isAdded()) {
								// The new id is stored in the activity's intent under chapterId
								// before reloading.
								activity.getIntent().putExtra(
										"chapterId", newChapterId);
							}
							reloadContent();
							if (isAdded()) {
								Toast.makeText(getActivity(),
										R.string.read_chapter_del,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	public Bitmap getEndAdBitmap() {
		// Loaded from storage once and then reused. While the advert is disabled or the file is
		// missing it stays null and is tried again on the next call.
		if (endAdBitmap == null && ADService.isReadPageEndADEnable()) {
			endAdBitmap = BitmapUtil
					.getSDCardBitmap(ADService.AD_READ_END_IMAGE_NAME);
		}
		return endAdBitmap;
	}

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void setIsFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}
}

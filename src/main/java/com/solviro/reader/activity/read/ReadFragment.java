/*
 * Runs the book reading screen. It lays chapter text out into Page lists and draws them into the
 * pager's page views, and it tracks the previous, current and next chapter ids as the reader turns
 * past a chapter edge. On top of the pages it adds paragraph comments, scrolling danmaku, speech
 * reading, a chapter drawer, an end-of-book recommendation layer and the menu actions for themes,
 * fonts, votes, shelf and auto-subscribe. Requests made with StringSyncThread, speech-engine
 * callbacks and a downloaded-chapter thread all hand their results to the shared handler, and
 * handleMessage dispatches them by message code. drawOnView prepares tempPageList for the page
 * about to appear, and pageShownAtIndex later commits it to pageList and shifts the chapter ids,
 * so the two must run in that order.
 */
package com.solviro.reader.activity.read;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.SynthesizerTool;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.SendBarrageActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.activity.read.paragraphcomment.PopupWindowAllIdea;
import com.solviro.reader.activity.read.paragraphcomment.PopupWindowIdeaEdit;
import com.solviro.reader.activity.read.paragraphcomment.mvp.IParagraphView;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.DanmakuCountInfo;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.ReadTimeStopEvent;
import com.solviro.reader.mvp.entry.WxPayAndUpdateReadEvent;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.ReportReadTimeModel;
import com.solviro.reader.mvp.utils.HandlerUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.TTSParagraph;
import com.solviro.reader.page.Word;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.GestureDirection;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.BookFreeConfig;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.BookFinishSaleView;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.view.TTSView;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.CircleDrawable;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReadFragment extends BaseReadFragment implements ReadPageView.IReadPageViewListener, View.OnClickListener, View.OnTouchListener, SpeechSynthesizerListener, LayoutFactory.IOpenBookHolder, IdeaView.IdeaViewClickListener, PopupWindowAllIdea.PopWindowListener, PopupWindowIdeaEdit.PopWindowListener, IParagraphView, AutoReadView.IAutoReadViewListener, BookFinishSaleView.IFinishSaleListener, TTSView.ITTSViewListener, ReadFontView.IReadFontViewListener, ReadFooterView.IReadFooterViewListener, ReadSendDanmakuView.IReadSendDanmakuViewListener, ReadTopView.IReadTopViewListener, ReadMoreView.IReadMoreViewListener, ReadView.IReadViewAdapter {
    private static final String TAG = "ReadFragment";
    /**
     * arg1 values for a WHAT_SHOW_CHAPTER message. handleMessage uses them to decide whether to
     * move the pager forward into the next chapter or back into the previous one.
     */
    protected static final int SHOW_NEXT_CHAPTER = 82;
    protected static final int SHOW_PRE_CHAPTER = 83;
    /**
     * Message code for the book-detail request that onActivityCreated sends when no cached book
     * JSON could be turned into currentBook.
     */
    protected static final int WHAT_BOOK_PRE_LOAD = -100;
    protected static final int WHAT_SHOW_CHAPTER = 84;
    /**
     * arg1 values for WHAT_SHOW_PAGE messages. turnToNextPageHandle posts SHOW_NEXT_PAGE so that
     * speech reading can turn the page from the handler instead of from the current call stack.
     */
    private static final int SHOW_NEXT_PAGE = 11004;
    private static final int SHOW_PRE_PAGE = 11005;
    /**
     * Request codes passed to forceLogOutAndToLoginKeepBookMark, so that the login screen's result
     * can be traced back to the vote, auto-buy or follow action that needed it.
     */
    public static final int REQUEST_CODE_LOGIN_VOTE_DIAMOND = 221;
    public static final int REQUEST_CODE_LOGIN_AUTO_BUY = 220;
    public static final int REQUEST_CODE_LOGIN_VOTE_RECOMMEND = 222;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;
    public static final int REQUEST_CODE_CHAPTER_DOWNLOAD = 224;
    /**
     * Message codes for StringSyncThread requests. Each must differ from every other what value
     * handled in handleMessage, because the switch there dispatches on what alone.
     */
    public static final int WHAT_CHAPTER_END_RECOMMEDN_SYNC = 4;
    public static final int WHAT_BOOK_FOLLOW = 5;
    public static final int WHAT_BOOK_DEL_FOLLOW = 19;
    public static final int WHAT_BOOK_VOTE_DIAMOND = 6;
    public static final int WHAT_BOOK_VOTE_RECOMMEDN = 7;
    /**
     * Passed to the chapter-end recommendation request, which can therefore be answered from a
     * cached response.
     */
    private static boolean useCache = true;
    /**
     * Serves both as the request path and as the cache key for the chapter-end recommendation
     * list. The response is saved and later read back under this same string.
     */
    private static String chapterEndRecommandUrl;
    private Window win;
    /**
     * Margin adapters that let ObjectAnimator animate the read view's and status view's layout
     * margins through the "marginTop" and "marginBottom" property names.
     */
    private ViewWrap openStatusViewWrap;
    private ViewWrap readViewWrap;
    private RelativeLayout rl_read_layout;
    private View layout_read_inform;
    TextView chapter_reply_nofity;
    /**
     * States shown by setStatusText while the reader pulls the page up to open comments. CLOSE is
     * 0, which is also the starting value of lastStatusType.
     */
    public static final int REPLY_STATUS_CLOSE = 0;
    public static final int REPLY_STATUS_OPEN = 1;
    public static final int REPLY_STATUS_LOADING = 2;
    public static final int REPLY_STATUS_COMPLETE = 3;
    public static final int REPLY_STATUS_ERROR = -1;
    /**
     * Pixel constants for changeReadViewPosition. Gesture travel is scaled by ratio, the status
     * label is centred using openStatusHeight, and the label switches to the open prompt once the
     * scaled offset reaches noticeOpenHeight.
     */
    private int openStatusHeight = 80;
    private int noticeOpenHeight = 120;
    private float ratio = 0.6F;
    /**
     * Touch coordinates of the last down and up events on the end-recommendation layer.
     * hideEndRecommendPageLayout resets them to 10000 so that a stale pair cannot look like a
     * swipe.
     */
    public float downX;
    public float upX;
    public float downY;
    public float upY;
    private View chapterEndRecommendLayOut;
    private ListView chapterEndRecommendListView;
    public TextView chEndBack;
    private TextView chEndShare;
    private TextView chEndTextView;
    private LayoutFactory layoutFactory;
    /**
     * True while the end-of-book recommendation layer covers the reader. onTouch, clickPreChapter
     * and the back button on that layer only step back into the book while it is true.
     */
    private boolean isChEndRecommedShow = false;
    private StringSyncThread voteSyncThread;
    private StringSyncThread followSyncThread;
    /**
     * Ids of the chapters the reader has turned within, added in hasNext and hasPrev and in the
     * drawer click. clickBack uses the set's size as the count of chapters read in this session.
     */
    public HashSet<Integer> chapterIds = new HashSet<>();
    /**
     * True when the neighbouring chapter has no cached content. hasNext, hasPrev and drawOnView
     * set these flags; pageShownAtIndex reads them to decide whether the chapter ids may shift.
     */
    private boolean isNoNextCache = true;
    private boolean isNoPreCache = true;
    protected StringSyncThread syncThread;
    protected StringSyncThread bookThread;
    private StringSyncThread autoStatusSyncThread;
    DanmakuView mDanmakuView;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    private static final int WHAT_BOOK_AUTO_BUY_CHANGE = 1001;
    private static final int WHAT_BOOK_AUTO_BUY_STATUS = 1002;
    /**
     * Danmaku avatar size, paddings, corner radius and text size. They start in dp and are
     * replaced with pixel values when setSize runs in initDanmaku.
     */
    int BITMAP_WIDTH = 26, BITMAP_HEIGHT = 26;
    private int DANMU_TEXT_SIZE = 18;
    private int DANMU_PADDING = 5;
    private int DANMU_PADDING_INNER_LEFT = 4;
    private int DANMU_PADDING_INNER_TOP = 9;
    private int DANMU_PADDING_INNER_RIGHT = 5;
    private int DANMU_PADDING_INNER_BOTTOM = 4;
    private int DANMU_RADIUS = 15;
    int DANMU_IMG_MARGIN_R = 2;
    private PopupWindow popSendDanmaku;
    boolean isChapterReversed = false;//是否倒序
    StringSyncThread autoSyncThread;
    ProgressDialog pd;
    private TextView textView_name;
    private TextView timeTextView;
    BatteryView batteryView;
    private PopupWindow finishSaleWindow;
    /**
     * Message code used by GetDownloadedChapterThread. It fills downloadedChapterList on its
     * worker thread and then posts this code so that handleMessage can pass the list to the
     * chapter adapter.
     */
    private final int WHAT_GET_DOWNLOADED_CHAPTER_1 = 457703;
    private List<Integer> downloadedChapterList;

    public TextView openStatusView;
    public RelativeLayout comments;
    private View rootView;
    private View bottomInfoView;
    private ReadTopView toolbarView;
    private long danmakuPosition;
    /**
     * Makes the no-network and first-page toasts in hasNext and hasPrev show once per blocked
     * attempt. It is cleared when a turn is allowed again.
     */
    private boolean isFirstEnd;
    private boolean clickFullScreen = false;
    private int count = 9;
    // 跳转系统设置授予存储权限后，回到页面时重新加载内容
    boolean retryAfterPermission;

    /**
     * True while no reading timer is scheduled. startTimeService clears it and stopTimeService
     * sets it, so callers check it to avoid scheduling a second timer.
     */
    private boolean IS_TIMER_STOP = true;
    private int up_time_30 = 0;//累计在线时间，定时器每秒调用次数，30次执行一次上报
    private int turn_time_30 = 0;//累计未显示屏幕时间，定时器每秒调用次数，30次暂停定时器
    /**
     * Created lazily on the first 30-second report in reportReadTime, then reused for later
     * reports.
     */
    private ReportReadTimeModel reportReadTimeModel;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private View drakMask;//遮罩
    /**
     * Tracks which overlays want the dark mask: key 1 is the idea edit popup and key 2 is the idea
     * list popup. Both keys are seeded with false in onCreateView, so the Boolean unboxing in the
     * show callbacks never meets a missing key.
     */
    Map<Integer, Boolean> maskStates = new HashMap<>(16);
    /**
     * Keys for paragraph-comment state. PARAGRAPH is used to read a saved ParagraphEndInfo back
     * from the application's read instance state.
     */
    private final String PARAGRAPH = "paragraph";
    private final String SEND_TYPE = "send_type";
    private final String REPLAY_NAME = "reply_name";
    private final String REPLAY_CONTENT = "reply_content";
    private final String REPLAY_ID = "reply_id";
    private final String REPLAY_TYPE = "reply_type";

    /**
     * The last auto-subscribe status or change response. clickAutoBuy decides from it whether to
     * switch auto-subscribe off or offer to switch it on, so it must be refreshed after every
     * change.
     */
    private JSONObject autoBuyJson;

    /**
     * Proxy handed to setCacheStuffer together with BackgroundCacheStuffer. Both of its callbacks
     * do nothing, so danmaku resources need no extra preparation or release here.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * Time offset, in ms, of the last danmaku queued by showDanmakuAll. showEndChapterComments
     * starts its own entries after this offset so that they follow the chapter's danmaku instead
     * of overlapping them.
     */
    private int timeAdditional = 0;
    /**
     * Seven opaque ARGB text colours for danmaku. getRandomColor picks one uniformly.
     */
    private int[] colorArray = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xffff00ff, 0xffffffff, 0xff00ffff};
    /**
     * Per-paragraph danmaku counts keyed by pmd5, the MD5 of the paragraph's first word.
     * showDanmakuCounts appends to it, and drawCommentCount matches against it when drawing the
     * count badges.
     */
    private List<DanmakuCountInfo> countInfoList = new ArrayList<>();
    private Map<String, DanmakuCountInfo> countInfoMap = new HashMap<>();
    TextView EditBoard;

    ImageView button_reverse;
    TextView tvReverse;
    /**
     * Each paragraph's position in this list is also its utterance id as a decimal string, which
     * is how the speech callbacks find the paragraph again.
     */
    private List<TTSParagraph> paragraphList = new ArrayList<>();//段落列表
    private List<TTSParagraph> tempParagraphList = new ArrayList<>();//一页的所有段落
    /**
     * Stops the progress callbacks of one utterance from turning the page more than once. It is
     * cleared when an utterance finishes, or when a continuation page leaves nothing else to read.
     */
    private boolean canTurnPage = true;
    private boolean isFullParagraphEnd = false;//一页结束
    PopupWindowAllIdea popupWindowAllIdea;

    /**
     * Updates the battery view from the level extra of each battery broadcast; a missing extra
     * reads as 0.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (batteryView != null) {
                batteryView.setPower(intent.getIntExtra("level", 0));
            }
        }
    };

    /**
     * Refreshes the clock text on every time-tick broadcast, which the system sends once a minute.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTime(getNowTime());
        }
    };

    /**
     * Pauses speech on any phone-state broadcast while reading aloud is on, so the reading stops
     * when a call comes in.
     */
    private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isTTSOpened && mSpeechSynthesizer != null) {
                mSpeechSynthesizer.pause();
            }
        }
    };

    /**
     * Reloads the chapter's danmaku after a danmaku has been sent elsewhere, but only while
     * danmaku are open.
     */
    private BroadcastReceiver sendDanmakuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDanmakuOpened) {
                loadDanmakuAll(currChapterId);
            }
        }
    };

    /**
     * Re-checks the shelf state on "local_notify". handleBookFollowResult sends that same action,
     * so following the book also refreshes this fragment's own toolbar.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initBookFollowStatus();
        }
    };

    /**
     * Registers six receivers on the activity. onDestroy unregisters the same six, so any receiver
     * added here must also be removed there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        activity.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        activity.registerReceiver(phoneReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        activity.registerReceiver(sendDanmakuReceiver, new IntentFilter("action_send_danmaku_complete"));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
        activity.registerReceiver(ttsNotificationReceiver, new IntentFilter(ACTION_BUTTON));
    }

    /**
     * Loads the chapter-end list and the auto-subscribe state, then tries to build currentBook
     * from the cached book JSON. A network request is made only if that fails; its
     * WHAT_BOOK_PRE_LOAD result saves the cache and calls initShareListener again, because the
     * call at the end of this method has no book yet.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadChapterEndRecommandData();
        initAutoBuyStatus();
        if (currentBook == null) {
            JSONObject jsonObject = JsonUtil.getJSONObject(StringHelper.loadCacheString(getBookUrl(bookId)));
            JSONObject book = JsonUtil.getJSONObject(jsonObject, "book");
            currentBook = BookService.getBook(book);
        }
        // Still null after the cache lookup, either because nothing is cached or because the
        // cached JSON has no usable "book" object.
        if (currentBook == null) {
            bookThread = new StringSyncThread(handler, getBookUrl(bookId), WHAT_BOOK_PRE_LOAD);
            bookThread.execute();
        }
        initShareListener();
    }

    /**
     * Builds the reading screen on top of the base layout. It wires the pager, page listeners,
     * clock and battery, the chapter drawer with its list, the reverse toggle, themes, the
     * download button, the finish-sale window, the dark mask, the keyboard placeholder and the
     * all-ideas popup, and it starts the first chapter-list load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Seeded before anything else, because the popup callbacks unbox maskStates.get(1) and
        // get(2) and would fail on a missing key.
        maskStates.put(1, false);
        maskStates.put(2, false);

        // The base fragment inflates the layout and sets up readView and the danmaku widgets that
        // are used below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        rl_read_layout = (RelativeLayout) rootView.findViewById(R.id.rl_read_layout);
        layout_read_inform = rootView.findViewById(R.id.layout_read_inform);
        layout_read_inform.setOnClickListener(this);
        chapterEndRecommandUrl = SiteTypeUtil.getChapterEndRecommendUrl();

        // Makes this fragment the ReadView's adapter, which is why the IReadViewAdapter methods
        // below (hasNext, hasPrev, drawOnView, pageShownAtIndex and the animation flags) drive
        // paging.
        readView.setAdapter(this);

        ReadViewPager viewPager = readView.getReadViewPager();

        // Wraps readView so that closeComment can animate its margins back to zero.
        readViewWrap = new ViewWrap(readView);

        comments = (RelativeLayout) rootView.findViewById(R.id.comments);
        chapter_reply_nofity = (TextView) rootView.findViewById(R.id.chapter_reply_nofity);


        openStatusView = (TextView) rootView.findViewById(R.id.open_status);
        openStatusViewWrap = new ViewWrap(openStatusView);
        getScreenHeight();

        ((ReadPageView) viewPager.getUnUseView()).setIReadPageViewListener(this);
        ((ReadPageView) viewPager.getCurrentView()).setIReadPageViewListener(this);


        // The clock and battery take the theme's font colour now; changeDayModel and switchTheme
        // recolour them later.
        batteryView = (BatteryView) rootView.findViewById(R.id.batteryView);
        timeTextView = (TextView) rootView.findViewById(R.id.text_time);
        timeTextView.setTypeface(PageManager.fzlthTypeface);
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        bottomInfoView = rootView.findViewById(R.id.layout_read_info);
        setTime(getNowTime());
        initChaperEndRecommend(rootView);//初始化章节末推荐
        initBookFollowStatus();
        layout_sendDanmaku.setOnClickListener(this);
        imageView_closeDanmaku.setOnClickListener(this);

        loadingView = rootView.findViewById(R.id.loading_view);

        initShowDanmaku();


        // Paragraph-comment requests go through the presenter, and their results come back through
        // the IParagraphView callbacks implemented below.
        presenter.attachView(this);

        // The retry button hides the error view first and shows it again only if the device is
        // still offline; when online, loadChapterList replaces it with the list or its own error.
        View refreshView = rootView.findViewById(R.id.btn_chapter_list_refresh);
        if (refreshView != null) {
            refreshView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideChapterListErrorView();

                    if (isNetworkConnected()) {
                        loadChapterList();
                    } else {
                        showToast(getString(R.string.error_load));

                        showChapterListErrorView();
                    }
                }
            });
        }

        // Tapping the error view itself also retries, using the same online check as the refresh
        // button.
        chapterListErrorView = rootView.findViewById(R.id.error_view_chapter_list);
        if (chapterListErrorView != null) {
            chapterListErrorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isNetworkConnected()) {
                        loadChapterList();
                    } else {
                        showToast(getString(R.string.error_load));

                        showChapterListErrorView();
                    }
                }
            });
        }

        textView_name = (TextView) rootView.findViewById(R.id.textView_book_name);
        if (textView_name != null) {
            if (null != currentBook) {
                String bName = new StringBuilder().append("《").append(currentBook.getBookName()).append("》").toString();
                textView_name.setText(bName);
            }
            String bName = new StringBuilder().append("《").append(bookName).append("》").toString();
            textView_name.setText(bName);
        }

        // The drawer is locked closed so that edge swipes turn pages instead of opening it;
        // openDrawer and clickChapterList open it in code. Every time it opens, the chapter list
        // is reloaded.
        drawerLayout = (ChapterDrawerLayout) rootView.findViewById(R.id.root);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                loadChapterList();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        // The adapter starts without a ChapterProto. The offline branch below or showMessage fills
        // it in later.
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.list_view);
        epListAdapter = new MyExpandableListAdapter(
                getActivity(), null, currChapterId, true);
        expandableListView.setAdapter(epListAdapter);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Jumps to the tapped chapter. It sets the current id and title, zeroes the neighbour
            // ids so they are read again from that chapter's extras, marks a first load and drawer
            // selection, and calls dealContent(true). The old pages are dropped only when there is
            // no network error.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ChapterProto.Volume volume = epListAdapter.getChapterProto()
                        .getVolume(groupPosition);
                ChapterProto.Chapter chapter = volume.getChapter(childPosition);

                currChapterId = chapter.getChapterId();
                chapterName = chapter.getChapterTitle();

                clickChapter = true;
                //遮挡阅读界面
                showLoading((ReadPageView) readView.getReadViewPager().getCurrentView(), true);
                // With a network error pending, the current pages are kept so the reader still has
                // something on screen.
                if (pageList != null && pageList.size() != 0 && !hasNetWorkError) {
                    pageList.clear();
                }

                // Counts the picked chapter as read for clickBack's tally.
                chapterIds.add(currChapterId);

                drawerLayout.closeDrawer(Gravity.LEFT);
                nextChapterId = 0;
                preChapterId = 0;
                isFirstLoad = true;
                isChapterSelectedByDrawer = true;
                dealContent(true);
                return false;
            }
        });


        // Offline: the chapter list comes from the proto bytes that showMessage cached for this
        // book; without them the error view is shown.
        if (!isNetworkConnected()) {
            BookContent bc = BookContentService.getBookContent(bookId);

            if (bc != null) {
                content = bc.getContent();
            }

            if (content != null) {
                ChapterProto cp = null;

                cp = ChapterProto.parseFrom(content);

                hideChapterListErrorView();

                epListAdapter.setChapterProto(cp);
                epListAdapter.notifyDataSetChanged();

                dealChapterListPosition(true);
            } else {
                showChapterListErrorView();
            }
        } else {
            loadChapterList();
        }
        final View ll_chapter_list_reverse = rootView.findViewById(R.id.ll_chapter_list_reverse);
        button_reverse = (ImageView) rootView.findViewById(R.id.btn_chapter_list_reverse);
        tvReverse = (TextView) rootView.findViewById(R.id.tv_reverse);
        if (ll_chapter_list_reverse != null) {
            ll_chapter_list_reverse.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {


                    if (isChapterReversed) {

                        button_reverse.setImageDrawable(getResources().getDrawable(R.drawable.icon_chapter_reverse));

                    } else {

                        button_reverse.setImageDrawable(getResources().getDrawable(R.drawable.icon_chapter_normal));
                    }


                    if (theme == null) {
                        theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
                    }
                    LogUtil.logd(TAG, "章节目录颜色");
                    tvReverse.setTextColor(ContextCompat.getColor(ReaderApplication.getInstance(), theme.getFontColor()));
                    // Flips the flag before reversing, so showMessage keeps a later reload
                    // in the same order. Reversing the list twice restores the original order.
                    isChapterReversed = !isChapterReversed;
                    reverseChapterList(epListAdapter.getChapterProto());
                    epListAdapter.notifyDataSetChanged();
                    expandableListView.expandGroup(0);
                    expandableListView.setSelectedGroup(0);
                }

            });
        }

        // A saved model of 0 means no value was ever stored, so day mode (1) and the first theme
        // are written as defaults.
        int readModel = ConfigService.getIntValue("config_read_model");
        if (readModel == 0) {
            readModel = 1;
            ConfigService.saveValue("config_read_model", 1);
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
        }

        if (theme == null) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        }

        // Model 1 is day mode with the saved theme; any other value gets the night theme's colours
        // in the drawer.
        if (readModel == 1) {
            epListAdapter.setTheme(theme);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }

        } else {
            epListAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        epListAdapter.notifyDataSetChanged();

        // Pushes the drawer title below the status bar by that bar's height.
        TextView barTextView = (TextView) rootView.findViewById(R.id.textView_book_name);
        int height = ReaderApplication.getInstance().getStatusBarHeight();
        barTextView.setPadding(0, height, 0, 0);

        // Opens the download screen for a result; onActivityResult then reloads the
        // downloaded-chapter marks in the list.
        View downloadView = rootView.findViewById(R.id.textView_download);
        downloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChapterDownloadActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);

                startActivityForResult(intent, REQUEST_CODE_CHAPTER_DOWNLOAD);
            }
        });

        //列表页接口访问
        loadBookActivity();
        // The dismiss listener puts the window alpha back to 1, undoing the 0.4 dimming that
        // showfinishSaleView applies when it opens the window.
        finishSaleWindow = readView.getFinishSaleWindow();
        finishSaleWindow.setOutsideTouchable(true);
        finishSaleWindow.setFocusable(true);
        finishSaleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//在dismiss中恢复透明度
            }
        });
        // Subscribes the @Subscribe methods below (read-time stop and pay/update events);
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Half-transparent black overlay shown while either idea popup is open, according to
        // maskStates.
        drakMask = new View(activity);
        drakMask.setBackgroundColor(Color.parseColor("#80000000"));
        drakMask.setVisibility(View.GONE);
        rl_read_layout.addView(drakMask);
        // Grey block the height of the soft keyboard, shown under the idea edit popup. The height
        // comes from a saved config value and falls back to 320 dp when none is stored; in
        // landscape it is shifted right by the status-bar height.
        EditBoard = new TextView(activity);
        EditBoard.setBackgroundColor(Color.parseColor("#efefef"));
        int heightTMP = ConfigService.getIntValue("config_soft_input_height", 0);//软键盘高度
        int softInputHeight = (0 == heightTMP) ? DensityUtil.dip2px(320) : heightTMP;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softInputHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (ConfigService.getBooleanValue("config_read_horizscreen")) {
            params.leftMargin = ReaderApplication.getInstance().getStatusBarHeight();
        }
        EditBoard.setLayoutParams(params);
        EditBoard.setVisibility(View.GONE);
        rl_read_layout.addView(EditBoard);

        // A single all-ideas popup is reused for every paragraph; openParagraphComment only
        // changes its arguments.
        popupWindowAllIdea = new PopupWindowAllIdea(getActivity());
        popupWindowAllIdea.setWindowShowListener(this);
        return rootView;
    }

    /**
     * true shows the finish-sale window centred on the reader and dims the window to 0.4 (only
     * while attached to an activity); false dismisses it if it is showing, and its dismiss
     * listener restores full alpha.
     */
    final void showfinishSaleView(boolean isWindow) {
        if (isWindow) {
            if (getActivity() != null) {
                finishSaleWindow.showAtLocation(readView, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.4f);
            }
        } else {
            if (finishSaleWindow != null && finishSaleWindow.isShowing()) {
                finishSaleWindow.dismiss();
            }
        }
    }

    /**
     * Applies the alpha to the whole activity window and sets FLAG_DIM_BEHIND so the change is
     * drawn. Values run from 0 to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Refreshes state that may have changed while another screen was on top: shelf status, the
     * open edit popup, danmaku counts and playback, the reading timer, and a content reload once
     * storage permission has been granted.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogUtil.logd(TAG, "=============   onResume");
        initBookFollowStatus();

        // Shows the edit popup again if it was left open when another screen came to the front.
        if (ideaEditPopWindow != null && ideaEditPopWindow.isShowing()) {
            ideaEditPopWindow.show();
        }

        // Danmaku counts are fetched only when paragraph comments are enabled, because
        // drawCommentCount is the only place that draws them.
        if (isDanmakuEnabled) {
            loadDanmakuCount(currChapterId);
        }

        if (mDanmakuView != null) {
            mDanmakuView.resume();
        }

        // startTimeService can still decline to start the timer because of login, site, purchase
        // or config checks.
        if (IS_TIMER_STOP) {
            startTimeService();
        }

        // Set by clickRetry when it sends the user to app settings. The flag is cleared only after
        // permission has been granted and the content reloaded, so a resume without permission
        // keeps waiting.
        if (retryAfterPermission && ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dealContent(true);
            retryAfterPermission = false;
        }
    }

    /**
     * Pauses danmaku drawing and cancels the reading timer; onResume restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();

        LogUtil.logd(TAG, "  ================ onPause");
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }

        stopTimeService();
    }

    @Override
    public void onStop() {
        super.onStop();

        LogUtil.logd(TAG, "  ================ onStop");

        stopTimeService();
    }

    /**
     * Tears down in reverse of setup: the receivers from onAttach, the danmaku view, speech
     * (release and notification), the free-chapter config and the event bus registration from
     * onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.logd(TAG, "  ================ onDestroy");

        // These unregister calls must match the six registerReceiver calls in onAttach.
        getActivity().unregisterReceiver(batteryReceiver);

        getActivity().unregisterReceiver(timeReceiver);
        getActivity().unregisterReceiver(phoneReceiver);
        getActivity().unregisterReceiver(sendDanmakuReceiver);
        getActivity().unregisterReceiver(localReceiver);
        getActivity().unregisterReceiver(ttsNotificationReceiver);

        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
        }
        mDanmakuView = null;

        // Releases the speech engine and removes the reading notification, so it does not outlive
        // the screen.
        onClickTTSQuit();

        stopTimeService();

        // Clears the shared BookFreeConfig singleton so that its purchase data does not carry over
        // to the next book.
        BookFreeConfig.getInstance().clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A result code of 1 from any screen refreshes the auto-subscribe state. Returning from the
     * download screen re-reads the downloaded chapters on a worker thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            initAutoBuyStatus();
        }

        switch (requestCode) {
            case REQUEST_CODE_CHAPTER_DOWNLOAD:
                new GetDownloadedChapterThread().start();
                break;
            default:
                break;
        }
    }

    /**
     * Called when there is no further chapter: the reader is swapped for the recommendation layer,
     * its list is filled from cached data, and speech reading is stopped.
     */
    @Override
    void showNoMoreChapters() {
        showEndRecommendPageLayout();
        createEndRecommendPage();

        if (isTTSOpened) {
            onClickTTSQuit();
        }
    }

    /**
     * The share listener needs currentBook, so it is set only once the book is known and the
     * fragment is attached.
     */
    private void initShareListener() {

        ReadMoreView moreView = readView.getReadMoreView();
        if (moreView != null) {
            if (currentBook != null && isAdded()) {
                moreView.setShareBookListener(new ShareBookListener(getActivity(), currentBook));
            }
        }
    }

    /**
     * Treats the book as followed whenever it exists in the local book store, and mirrors that on
     * the toolbar and in the more menu. It returns early before readView exists.
     */
    final void initBookFollowStatus() {
        if (readView == null) {
            return;
        }
        toolbarView = readView.getPopActionBarView();
        Book book = BookService.getBook(bookId);
        if (book != null) {
            toolbarView.setBookFollowed();
            readView.getReadMoreView().setAddShelfSelected(true);
        } else {
            toolbarView.setBookUnFollowed();
            readView.getReadMoreView().setAddShelfSelected(false);
        }
    }

    /**
     * Requests the book's auto-subscribe flag; handleBookAutoBuyStatusResult stores the reply in
     * autoBuyJson and updates the more menu.
     */
    private void initAutoBuyStatus() {
        autoStatusSyncThread = new StringSyncThread(handler, "/book/" + bookId + "/autoSubscribe", WHAT_BOOK_AUTO_BUY_STATUS);

        autoStatusSyncThread.execute();
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * Fades the reply notice in over 800 ms. Fill-after keeps it fully opaque when the animation
     * ends, and it becomes visible as soon as the animation starts.
     */
    public void notifyReplyTips() {
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setFillEnabled(true);
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                chapter_reply_nofity.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setDuration(800);
        chapter_reply_nofity.startAnimation(aa);
    }


    /**
     * Caches the activity's window on first use for the full-screen helpers.
     */
    public Window getWin() {
        if (win == null) {
            win = getActivity().getWindow();
        }
        return win;
    }

    /**
     * Starts at 0, which is REPLY_STATUS_CLOSE, so a first setStatusText(CLOSE) returns early and
     * leaves the label's text unchanged.
     */
    private int lastStatusType;


    /**
     * 设置状态显示
     */
    public void setStatusText(int type) {
        // Visibility is handled before the duplicate check, so any status other than COMPLETE
        // re-shows the label even when the text does not change. The text and lastStatusType
        // change only on a new status: for example, OPEN after CLOSE sets the release prompt,
        // while a second OPEN returns early. COMPLETE hides the label.
        String text = "";
        if (type != REPLY_STATUS_COMPLETE) {
            if (!openStatusView.isShown()) {
                openStatusView.setVisibility(View.VISIBLE);
            }
        }

        if (lastStatusType == type) {
            return;
        }
        switch (type) {
            case REPLY_STATUS_CLOSE:
                text = "上拉打开评论";

                break;
            case REPLY_STATUS_OPEN:
                text = "松开加载评论";
                break;
            case REPLY_STATUS_LOADING:
                text = "正在加载评论";

                break;
            case REPLY_STATUS_ERROR:
                text = "加载评论失败";

                break;
            case REPLY_STATUS_COMPLETE:
                text = "加载完成";
                openStatusView.setVisibility(View.GONE);
                break;

        }
        lastStatusType = type;
        openStatusView.setText(text);
    }


    //评论相关

    private void initShowDanmaku() {
        // The paragraph-comment setting also decides whether danmaku exist at all, because
        // setShowPara copies it into isDanmakuEnabled.
        boolean showPara = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(showPara);
        layout_sendDanmaku.setVisibility(View.GONE);
        // The open call is posted with a delay of 0, so it runs after the current layout pass.
        // Whether danmaku open by default depends on the site type: the default is true only for
        // HEI_YAN.
        if (isDanmakuEnabled) {
            initDanmaku(rootView);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ConfigService.getBooleanValue("config_read_open_danmaku", EnumSiteType.HEI_YAN == Constants.SITE_TYPE)) {
                        openDanmaku();
                    }
                }
            }, 0);
        } else {
            isDanmakuOpened = false;
        }
    }

    /**
     * Converts the size fields to pixels first, then builds a context that allows at most 4 lines
     * of right-to-left scrolling danmaku and prevents overlap for scrolling and top-fixed ones.
     * The view is prepared with an empty parser, because content is added one item at a time
     * later.
     */
    private void initDanmaku(View rootView) {
        setSize(getActivity());

        // Pair maps keyed by danmaku type, as DanmakuContext expects.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(16);
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(16);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = (DanmakuView) rootView.findViewById(R.id.sv_danmaku);
        mContext = DanmakuContext.create();
        mContext.setDanmakuStyle(1, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.0f)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter) // 绘制背景使用BackgroundCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        if (mDanmakuView != null) {
            // A null stream gives a parser that returns an empty Danmakus, so preparing the view
            // loads nothing at first.
            mParser = createParser(null);

            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {

                }
            });

            // Tapping any danmaku opens the send screen for the current chapter with a bottom-up
            // entry animation. Long presses are not consumed.
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(BaseDanmaku latest) {
                    Intent intent = new Intent(getActivity(), SendBarrageActivity.class);
                    intent.putExtra("chapterId", currChapterId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_anim_bottom_top, android.R.anim.fade_out);
                    return true;
                }

                @Override
                public boolean onDanmakuLongClick(BaseDanmaku latest) {
                    return false;
                }
            });
            // The view must be prepared before isPrepared() can become true, which is what lets
            // showDanmakuAll and onDanmakuSent start it.
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * With no stream, returns a parser that yields an empty Danmakus collection. Otherwise it
     * loads the stream with the AcFun loader and feeds its data source to an AcFunDanmakuParser; a
     * load error is printed and the parser still gets whatever data source the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new AcFunDanmakuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Queues one right-to-left scrolling danmaku: a circular avatar placeholder followed by the
     * text with emoticons converted. time is an offset in ms from the view's current time, so for
     * example 10 shows it about 10 ms later. headerUrl is stored on the danmaku, while the image
     * drawn is the bundled head picture.
     */
    final void addDanmaKuShowTextAndImage(boolean islive, String text, String url, int time, int color) {
        MyDanmaku danmaku = (MyDanmaku) mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        // Resources are needed for the avatar, so it returns without adding anything once the
        // fragment is detached.
        if (!isAdded()) return;
        Bitmap bm_smallicon = BitmapFactory.decodeResource(getResources(), R.drawable.head_pic);
        if (bm_smallicon == null) return;
        CircleDrawable drawable = getCircleDrawable(bm_smallicon);
        // The extra DANMU_IMG_MARGIN_R on the width leaves a gap between the avatar and the text.
        drawable.setBounds(0, 0, BITMAP_WIDTH + DANMU_IMG_MARGIN_R, BITMAP_HEIGHT);
        danmaku.text = createSpannableWithDefaultHeaderAndEmoticon(drawable, text);
        danmaku.headerUrl = url;
        danmaku.padding = DANMU_PADDING;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = islive;
        // Danmaku times are on the view's own timeline, so the offset is added to getCurrentTime()
        // rather than to wall-clock time.
        danmaku.setTime(mDanmakuView.getCurrentTime() + time);
        System.out.println("--->弹幕时间=" + (mDanmakuView.getCurrentTime() + time));
        danmaku.textSize = DANMU_TEXT_SIZE;

        danmaku.textColor = color;
        danmaku.textShadowColor = 0;
        danmaku.underlineColor = 0;

        mDanmakuView.addDanmaku(danmaku);

    }

    /**
     * Acts as a check that also records: it returns true if an equal danmaku is already in the
     * list, otherwise it appends this one and returns false. A null list or danmaku returns false
     * and adds nothing.
     */
    private boolean containsDanmaku(List<MyDanmaku> list, MyDanmaku myDanmaku) {
        if (list == null || myDanmaku == null) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(myDanmaku)) {
                return true;
            }
        }

        // Recorded only on a miss, so a second call with an equal danmaku returns true.
        list.add(myDanmaku);

        return false;
    }

    /**
     * The six-character placeholder "bitmap" is covered by an ImageSpan, so the drawable shows in
     * its place before the text. The background span over the whole string uses colour 0, which is
     * fully transparent.
     */
    final SpannableStringBuilder createSpannableWithHeader(Drawable drawable, CharSequence text) {
        SpannableStringBuilder result = new SpannableStringBuilder("bitmap");
        ImageSpan span = new ImageSpan(drawable);
        result.setSpan(span, 0, "bitmap".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        result.append(text);


        // Inclusive on both ends, so text appended later also falls inside the span.
        result.setSpan(new BackgroundColorSpan(0), 0, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    /**
     * Same layout as createSpannableWithHeader, with two differences: a null drawable falls back
     * to the bundled avatar, and a null text becomes an empty string before emoticon codes are
     * turned into images.
     */
    private SpannableStringBuilder createSpannableWithDefaultHeaderAndEmoticon(Drawable drawable, String text) {
        if (drawable == null) {
            drawable = getCircleDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.head_pic));
        }

        if (text == null) {
            text = "";
        }

        SpannableStringBuilder result = new SpannableStringBuilder("bitmap");
        ImageSpan span = new ImageSpan(drawable);
        result.setSpan(span, 0, "bitmap".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        CharSequence text2 = EnumEmoticon.textToEmotion(text, getActivity());


        result.append(text2);


        result.setSpan(new BackgroundColorSpan(0), 0, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    /**
     * Scales the bitmap to BITMAP_WIDTH by BITMAP_HEIGHT before rounding it. For example, a
     * 100×100 source with a 26 px target uses scale 0.26 on both axes. A null bitmap uses the
     * bundled head picture unscaled.
     */
    final @NonNull
    CircleDrawable getCircleDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return new CircleDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.head_pic));
        } else {
            // Width and height are scaled separately, so a non-square source is stretched to the
            // target size rather than cropped.
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) BITMAP_WIDTH / w);
            float scaleHeight = ((float) BITMAP_HEIGHT / h);
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizedb = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            return new CircleDrawable(resizedb);
        }
    }

    /**
     * Closes the send-danmaku popup if one was created.
     */
    @Override
    public void clickClose() {
        if (popSendDanmaku != null) {
            popSendDanmaku.dismiss();
        }
    }

    /**
     * Replaces each dp field with the result of DensityUtil.dip2px. The fields hold the converted
     * values afterwards, so running this a second time would convert values that are already in
     * pixels.
     */
    private void setSize(Context context) {
        BITMAP_WIDTH = DensityUtil.dip2px(context, BITMAP_HEIGHT);
        BITMAP_HEIGHT = DensityUtil.dip2px(context, BITMAP_HEIGHT);
        DANMU_PADDING = DensityUtil.dip2px(context, DANMU_PADDING);
        DANMU_PADDING_INNER_LEFT = DensityUtil.dip2px(context, DANMU_PADDING_INNER_LEFT);
        DANMU_PADDING_INNER_TOP = DensityUtil.dip2px(context, DANMU_PADDING_INNER_TOP);
        DANMU_PADDING_INNER_RIGHT = DensityUtil.dip2px(context, DANMU_PADDING_INNER_RIGHT);
        DANMU_PADDING_INNER_BOTTOM = DensityUtil.dip2px(context, DANMU_PADDING_INNER_BOTTOM);
        DANMU_RADIUS = DensityUtil.dip2px(context, DANMU_RADIUS);
        DANMU_TEXT_SIZE = DensityUtil.dip2px(context, DANMU_TEXT_SIZE);
        DANMU_IMG_MARGIN_R = DensityUtil.dip2px(context, DANMU_IMG_MARGIN_R);
    }

    /**
     * Blank input only shows a prompt. Otherwise the danmaku is sent for the current chapter and
     * the loading view shows the sending text until onDanmakuSent hides it.
     */
    @Override
    public void clickSend(String text) {
        if (StringUtil.strNotNull(text)) {
            sendDanmaku(currChapterId, text);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);

                TextView tv = (TextView) loadingView.findViewById(R.id.text_view);
                if (tv != null) {
                    tv.setText(R.string.sending);
                }
            }
        } else {
            showToast("请输入内容");
        }
    }


    /**
     * Parses each element's count, hostId and pmd5 into countInfoList. The list is appended to,
     * not cleared. It then re-lays out the content so that drawCommentCount can place the new
     * badges.
     */
    @Override
    void showDanmakuCounts(JSONArray array) {
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = JsonUtil.getJSONObject(array, i);
            DanmakuCountInfo info = new DanmakuCountInfo();
            info.count = JsonUtil.getInt(object, "count");
            info.hostId = JsonUtil.getInt(object, "hostId");
            info.pmd5 = JsonUtil.getString(object, "pmd5");
            countInfoList.add(info);
        }

        // dealContent(false) redraws the pages, which is when the badges from countInfoList are
        // painted.
        dealContent(false);
    }

    /**
     * Handles the server reply to a sent danmaku. On success it starts the view if needed, shows
     * the sender's own text in white 10 ms later, closes the popup and clears the input. On
     * failure it asks for login, or shows the server message or a generic failure text.
     */
    @Override
    void onDanmakuSent(JSONObject object) {
        System.out.println("--->发送章节弹幕返回=" + object);

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        String message = JsonUtil.getString(object, "message");
        String code = JsonUtil.getString(object, "code");

        boolean result = JsonUtil.getBoolean(object, "result");

        // The view may still be stopped if danmaku were opened before it was prepared;
        // isDanmakuStarted keeps start() from being called twice.
        if (result) {
            if (mDanmakuView.isPrepared() && !isDanmakuStarted) {
                mDanmakuView.start();
                isDanmakuStarted = true;
            }
            JSONObject data = JsonUtil.getJSONObject(object, "data");
            String content = JsonUtil.getString(data, "content");
            String headerUrl = JsonUtil.getString(data, "iconUrlSmall");
            addDanmaKuShowTextAndImage(false, content, headerUrl, 10, 0xFFFFFFFF);

            showToast("发送成功");

            if (popSendDanmaku != null) {
                popSendDanmaku.dismiss();
            }

            if (readView.getPopSendDanmakuView() != null) {
                readView.getPopSendDanmakuView().clearEditText();
            }
        } else {
            // A response code of "ac-62", or a user who is not logged in, opens the login screen
            // with request code 2 instead of showing the server message.
            if ((StringUtil.strNotNull(code) && "ac-62".equals(code)) || !ReaderApplication.getInstance().userIsLogin()) {
                showToast("请先登录");

                if (isAdded()) {
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
                }
            } else {
                if (StringUtil.strNotNull(message)) {
                    showToast(message);
                } else {
                    showToast("发送失败");
                }
            }
        }

    }

    /**
     * Queues all of a chapter's danmaku with staggered times. It starts the view first even when
     * the array is empty, so a later send can show at once.
     */
    @Override
    void showDanmakuAll(JSONArray array) {
        // Reset first, so an empty reply leaves 0 for showEndChapterComments to build on.
        timeAdditional = 0;
        if (isDanmakuOpened && mDanmakuView != null) {
            if (mDanmakuView.isPrepared() && !isDanmakuStarted) {
                mDanmakuView.start();
                isDanmakuStarted = true;
                System.out.println("--->弹幕 执行start");
            }
            // Nothing to queue, but the view has already been started above.
            if (array == null || array.length() == 0) {
                return;
            }
            if (!mDanmakuView.isShown()) {
                mDanmakuView.show();
            }

            Random random = new Random();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtil.getJSONObject(array, i);


                String content = JsonUtil.getString(object, "content");
                String headerUrl = JsonUtil.getString(object, "iconUrlSmall");
                int length = 10;
                if (content != null) {
                    length = content.length();
                }
                // The spacing grows with text length. For example, a 20-character item at i = 3
                // gets (20·5+800)·3 = 2700 ms plus up to 799 ms of jitter; a null content counts
                // as length 10.
                int time = (length * 5 + 800) * i+random.nextInt(800);
                timeAdditional = time;

                addDanmaKuShowTextAndImage(false, content, headerUrl, time, getRandomColor(random));
            }


            System.out.println("--->添加全部弹幕完毕");

        }
    }
    /**
     * Returns one of colorArray's entries, chosen uniformly; white is the starting value.
     */
    private int getRandomColor(Random random) {
        int randomNum = random.nextInt(colorArray.length);
        int color = 0xffffffff;

        try {
            color = colorArray[randomNum];
        } catch (Exception e) {

        }
        return color;
    }

    /**
     * Turns danmaku on and saves that choice, loads this chapter's danmaku, and shrinks the read
     * view to make room for the danmaku strip below it.
     */
    final void openDanmaku() {
        isDanmakuOpened = true;
        ConfigService.saveValue("config_read_open_danmaku", true);
        getScreenHeight();
        loadDanmakuAll(currChapterId);
        // The page area becomes readViewRatio of the screen height. The view's own height adds the
        // top info bar, two top margins and the bottom margin around it.
        height = (int) (screenHeight * readViewRatio);
        int readViewHeight = height + activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height);
        readViewHeight += getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2;
        readViewHeight += getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);

        ViewGroup.LayoutParams params = getReadViewLPUp(readViewHeight);
        readView.setLayoutParams(params);
        System.out.println("--->得到readViewHeight=" + readViewHeight);

        layout_danmakuContainer.setVisibility(View.VISIBLE);

        timeTextView.setTextColor(Color.parseColor("#FF999999"));
        textView_sendDanmaku.setText(R.string.send_danmaku);
    }

    /**
     * Turns danmaku off and saves that choice, then clears and hides the danmaku view.
     */
    private void closeDanmaku(boolean flag) {
        isDanmakuOpened = false;
        isDanmakuStarted = false;
        ConfigService.saveValue("config_read_open_danmaku", false);
        getScreenHeight();
        // The page area goes back to the full screen minus the top info bar, two top margins and
        // the bottom margin; this is the same chrome that openDanmaku adds.
        height = screenHeight - (activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height)
                + activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2
                + activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin));

        // Passing true to removeAllDanmakus also drops danmaku that are already on screen, so
        // nothing is left when the strip is shown again.
        mDanmakuView.removeAllDanmakus(true);
        mDanmakuView.hide();
        int currentTheme = theme.getFontColor();

        // With flag false the read view keeps its current layout params, and only the height field
        // and the danmaku strip change.
        if (flag) {
            ViewGroup.LayoutParams lParams = getReadViewLPDown();
            readView.setLayoutParams(lParams);
        }

        layout_danmakuContainer.setVisibility(View.GONE);
        timeTextView.setTextColor(fontColor);
        textView_sendDanmaku.setText(R.string.open_danmaku);
    }


    /**
     * Bottom-aligned, content width, fixed pixel height.
     */
    private ViewGroup.LayoutParams getDanmakuViewLPUp(int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        return params;
    }

    /**
     * Bottom-right placement with a 20 dp right margin and a 2 dp bottom margin; -2 is
     * WRAP_CONTENT.
     */
    private ViewGroup.LayoutParams getBottomLPDown() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -2);
        params.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 2));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        return params;
    }

    /**
     * Full-size params that restore the read view after danmaku close.
     */
    private ViewGroup.LayoutParams getReadViewLPDown() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return params;
    }

    /**
     * Full width with the pixel height computed by openDanmaku.
     */
    private ViewGroup.LayoutParams getReadViewLPUp(int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        return params;
    }

    //语音朗读
    private void initialEnv() {
        // The model directory sits under the app's speech path. The three model files are copied
        // from assets only when they are missing (isCover false), so later sessions reuse the
        // files already copied.
        if (mSampleDirPath == null) {
            mSampleDirPath = ReaderApplication.getInstance().getTTSPath() + File.separator + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
    }


    /**
     * Asset names of the speech models, also used unchanged as the file names in the model
     * directory.
     */
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private String mSampleDirPath;

    /**
     * Creates the directory and any missing parents; the result of mkdirs is only logged.
     */
    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            boolean mkDirs = file.mkdirs();
            System.out.println("--->文件夹创建成功=" + mkDirs + ",path=" + dirPath);
        } else {
            System.out.println("--->文件夹已存在=" + ",path=" + dirPath);
        }
    }

    /**
     * Copies an asset to dest in 1024-byte chunks. When isCover is false an existing file is left
     * alone. Errors are printed, and both streams are closed in finally, each in its own try so
     * that one failing close does not skip the other.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // Reduces to isCover || !file.exists().
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; a read of 0 bytes writes
                // nothing and loops again.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void initialTts() {
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // 设置context
        mSpeechSynthesizer.setContext(getContext());
        // 设置语音合成状态监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 设置在线App ID, API Key, Secret Key
        mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        // Online credentials come from SiteTypeUtil, so they depend on the site type of the build.
        mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());

        // The saved voice id picks the speaker, with VOICE_0 as the fallback.
        EnumTTSVoice voice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId()));
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
                + TEXT_MODEL_NAME);
        // VOICE_0 and VOICE_4 load the female speech model file and every other voice loads the
        // male one; onClickTTSVoice applies the same split when the voice changes.
        if (voice == EnumTTSVoice.VOICE_0 || voice == EnumTTSVoice.VOICE_4) {

            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME);
        } else {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                   + SPEECH_MALE_MODEL_NAME);
        }
        // 设置合成模式及音频的编码格式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // AMR encoding at the 18.25 kbit/s rate.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");

        // 设置合成的语速
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        // Speed is passed as a string. It defaults to 5 and is saved by onChangeTTSSpeed.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);

        // 以混合模式初始化引擎
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        // Diagnostic logging only; it has no effect on the engine.
        printEngineInfo();
    }

    /**
     * Speech diagnostics go to the debug log under this fragment's tag.
     */
    private void toPrint(String str) {
        LogUtil.logd(TAG, "--->百度语音 :" + str);
    }

    /**
     * 打印引擎信息和model信息
     */
    private void printEngineInfo() {
        // Logs the engine version and info and the model info of the text model and the female
        // speech model.
        toPrint("EngineVersioin=" + SynthesizerTool.getEngineVersion());
        toPrint("EngineInfo=" + SynthesizerTool.getEngineInfo());
        toPrint("textModelInfo=" + SynthesizerTool.getModelInfo(mSampleDirPath + "/"
                + TEXT_MODEL_NAME));
        toPrint("speechModelInfo=" + SynthesizerTool.getModelInfo(mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME));
    }

    /**
     * 检测本地语音库
     */
    private List<EnumTTSVoice> checkLocalTTSModels() {
        // Lists the online voices whose offline model id is absent from the local Chinese models.
        // If the local bags are null it returns an empty list; if the local list parses empty it
        // returns every online voice. For example, with online voices A and B and only A's model
        // stored locally, it returns [B].
        List<EnumTTSVoice> list = new ArrayList<>();
        Conditions conditions = new Conditions();
        conditions.appendLanguage("chn");
        // get() blocks until the model manager answers.
        ModelBags modelBags = (ModelBags) mModelManager.getLocalModels(conditions).get();
        if (modelBags != null) {
            String modelList = modelBags.toJson().toString();
            toPrint("本地语音库=" + modelList);

            JSONArray jsonArr = JsonUtil.getJSONArray(modelList);

            List<EnumTTSVoice> listTemp = EnumTTSVoice.getOnlineVoice();
            // With no online voices there is nothing to compare, so the empty result is returned.
            if (listTemp == null) return list;

            // No local models at all, so every online voice is missing locally.
            if (jsonArr == null || jsonArr.length() == 0) return listTemp;

            // For each online voice, searches the local entries for an id equal to its offline id
            // and keeps the voice only if none matches.
            for (int i = 0; i < listTemp.size(); i++) {
                boolean isExist = false;
                EnumTTSVoice voice = listTemp.get(i);

                for (int j = 0; j < jsonArr.length(); j++) {
                    JSONObject jsonObj = JsonUtil.getJSONObject(jsonArr, j);

                    String id = JsonUtil.getString(jsonObj, "id");
                    if (voice.getVoiceIdOffLine().equals(id)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    list.add(voice);
                }
            }

        }
        return list;
    }

    /**
     * Handler codes for the engine callbacks. Each callback packs the utterance id into arg1 and
     * posts it, and the matching handleSpeech method then runs from handleMessage.
     */
    private static final int WHAT_TTS_START = 2540;
    private static final int WHAT_TTS_FINISH = 2541;
    private static final int WHAT_TTS_PROGRESS_CHANGE = 2542;
    private static final int WHAT_TTS_ERROR = 2543;

    /**
     * Starts reading the current page from its first paragraph.
     */
    private void speak() {
        speak(0);
    }

    /**
     * Rebuilds paragraphList from the current page and speaks its first paragraph.
     */
    private void speak(int index) {
        List<TTSParagraph> list = getTTSParagraph(readView.getCurrentIndex());
        if (list.size() > 0) {
            paragraphList.clear();
            paragraphList.addAll(list);

            // The utterance id comes back in the callbacks as a decimal string and is parsed into
            // a position in paragraphList.
            speak(paragraphList.get(0).getContent(), index + "");
        } else {
            // A page with no readable text counts as ending on a full paragraph, so when the next
            // page is drawn, getTempTTSParagraph starts speaking it.
            isFullParagraphEnd = true;
            turnToNextPageHandle();
        }
    }

    /**
     * Splits a page into speech paragraphs. A line that ends a paragraph closes a full paragraph
     * from the text gathered so far. Leftover text on the last line becomes a partial paragraph
     * marked last, whose lastWord is the number of characters on this page;
     * handleSpeechProgressChanged turns the page when progress reaches that count.
     */
    private List<TTSParagraph> getTTSParagraph(int index) {
        List<TTSParagraph> list = new ArrayList<>();
        // An index past tempPageList gives an empty list, which speak treats as a page with
        // nothing to read.
        if (index >= tempPageList.size()) return list;
        Page page = tempPageList.get(index);

        list.clear();
        boolean isLineEnd;
        String content = "";

        // 本页中是否已有完整结束的段落
        boolean hasPreParagraph = false;
        // Lines with a null string are skipped, but they still count for the last-line check
        // below.
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (line.getLineString() == null) {

            } else {
                // lastWord for a full paragraph is its whole length on this page.
                isLineEnd = line.isEnd();
                if (isLineEnd) {
                    content += line.getLineString();
                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(content);
                    paragraph.setFullParagraph(true);
                    paragraph.setLast(false);
                    paragraph.setLastWord(content.length());

                    list.add(paragraph);
                    content = "";

                    hasPreParagraph = true;
                } else {
                    content += line.getLineString();
                }
            }

            // On the last line, leftover text means the paragraph runs on to the next page.
            if (i == page.getList().size() - 1 && !"".equals(content)) {
                TTSParagraph paragraph = new TTSParagraph();
                // If no paragraph ended earlier on this page, the text is taken from the first
                // line's first word by getRestContent; otherwise it is taken from this line's
                // first word. In both cases lastWord stays the count of characters gathered on
                // this page.
                if (!hasPreParagraph) {
                    Word word = page.getList().get(0).getWlist().get(0);
                    paragraph.setContent(word.getRestContent());
                } else {
                    Word word = line.getWlist().get(0);
                    paragraph.setContent(word.getContent());
                }

                paragraph.setFullParagraph(false);
                paragraph.setLast(true);
                paragraph.setLastWord(content.length());
                list.add(paragraph);
                content = "";
            }
        }

        // If the page ended exactly on a paragraph end, the final full paragraph becomes the
        // page's last one, with lastWord equal to its full length.
        int size = list.size();

        if (size >= 1) {
            TTSParagraph last = list.get(size - 1);
            if (!last.isLast()) {
                last.setLast(true);
                last.setLastWord(last.getCountentLength());
            }
        }

        return list;
    }

    /**
     * Speaks without an utterance id, so the callbacks parse no index from it. A negative result
     * means the engine refused the request and is reported with a toast.
     */
    private void speak(String content) {
        int result = mSpeechSynthesizer.speak(content);
        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu" +
                    ".com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    /**
     * Returns silently after onClickTTSQuit has released the engine and set it to null. A negative
     * result is logged and shown with a toast.
     */
    private void speak(String content, String id) {
        if (mSpeechSynthesizer == null) return;
        int result = mSpeechSynthesizer.speak(content, id);
        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu" +
                    ".com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    @Override
    public void onSynthesizeStart(String s) {
        toPrint("初始化开始" + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        toPrint("初始化结束" + s);
    }

    /**
     * The callbacks only repackage their arguments into a handler message, so paragraphList and
     * readView are handled in handleMessage rather than inside the engine callback.
     */
    @Override
    public void onSpeechStart(String s) {
        int index = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_START;
        msg.arg1 = index;

        handler.sendMessage(msg);
    }

    /**
     * arg2 carries the engine's progress value for the utterance, which is compared with lastWord.
     */
    @Override
    public void onSpeechProgressChanged(String s, int i) {
        int index = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_PROGRESS_CHANGE;
        msg.arg1 = index;
        msg.arg2 = i;

        handler.sendMessage(msg);
    }

    @Override
    public void onSpeechFinish(String s) {
        int index = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_FINISH;
        msg.arg1 = index;

        handler.sendMessage(msg);
    }

    /**
     * The error text travels in obj; handleMessage passes it to handleSpeechError.
     */
    @Override
    public void onError(String s, SpeechError speechError) {
        toPrint("错误" + speechError);
        int index = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_ERROR;
        msg.arg1 = index;
        msg.obj = speechError.toString();

        handler.sendMessage(msg);
    }

    /**
     * Turns the page mid-utterance when the paragraph that runs on to the next page has been read
     * up to its last character on this page. For example, with lastWord 120, progress 120 turns
     * the page while the voice carries on into the rest of the paragraph.
     */
    private void handleSpeechProgressChanged(int s, int i) {
        if (s >= paragraphList.size()) return;
        TTSParagraph paragraph = paragraphList.get(s);

        // Only a partial, last paragraph turns the page from progress; full paragraphs wait for
        // their finish callback.
        if (paragraph.isLast() && !paragraph.isFullParagraph()
                && paragraph.getLastWord() <= i) {
            // Progress is reported many times for one utterance, so the flag lets only the first
            // report past lastWord turn the page.
            if (canTurnPage) {
                canTurnPage = false;
                System.out.println("---->本页结束， 翻页 progress=" + i + ",lastWord=" + paragraph.getLastWord());
                turnToNextPage();
            }
        }
    }

    private void handleSpeechStart(int s) {
        if (s >= paragraphList.size()) return;
        toPrint("第" + s + "句开始:" + paragraphList.get(s));
    }


    /**
     * Moves on to the next paragraph, or handles the end of the page's list. After a full
     * paragraph it flags the end and turns the page; the next page's getTempTTSParagraph then
     * starts speaking. After a partial paragraph the page has already turned, so the prepared
     * tempParagraphList takes over from its first paragraph.
     */
    private void handleSpeechFinish(int s) {
        toPrint("第" + s + "句结束:");
        canTurnPage = true;

        // More paragraphs remain on this page; the next one is spoken with its own position as the
        // id.
        if (s < paragraphList.size() - 1) {
            if (s + 1 >= paragraphList.size()) return;
            speak(paragraphList.get(s + 1).getContent(), (s + 1) + "");
        } else {
            toPrint("本页段落结束");
            if (s >= paragraphList.size()) return;
            // Ended exactly on a paragraph boundary.
            if (paragraphList.get(s).isFullParagraph()) {
                isFullParagraphEnd = true;
                turnToNextPage();
                System.out.println("---->本页结束， 翻页");
            } else {
                // tempParagraphList was filled when the next page was drawn, so its paragraphs are
                // ready even though the page turned mid-utterance.
                if (tempParagraphList.size() > 0) {
                    for (int i = 0; i < tempParagraphList.size(); i++) {
                        System.out.println("--->接下来段落" + i + "=" + tempParagraphList.get(i));
                    }
                    paragraphList.clear();
                    paragraphList.addAll(tempParagraphList);
                    speak(paragraphList.get(0).getContent(), "0");
                } else {
                    // The following page had nothing beyond the continued paragraph, so the reader
                    // moves another page.
                    isFullParagraphEnd = true;
                    turnToNextPage();
                    System.out.println("---->本页结束， 下页内容为空，翻页");
                }
            }
        }
    }

    /**
     * Any engine error ends reading aloud entirely, after a toast with the error text.
     */
    private void handleSpeechError(String error) {
        showToast("遇到异常:" + error);
        toPrint("遇到异常：" + error);
        onClickTTSQuit();
    }

    /**
     * Turns forward with no animations, called from handler-driven speech code.
     */
    public void turnToNextPage() {
        System.out.println("--->开始执行turnToNextPage");
        readView.showPage(true, false, false);
        System.out.println("--->结束执行turnToNextPage");
    }

    /**
     * Posts the turn to the handler instead of calling showPage now, which lets speak and
     * getTempTTSParagraph finish before the pager moves.
     */
    public void turnToNextPageHandle() {
        System.out.println("--->turnToNextPageHandle");
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PAGE;
        msg.arg1 = SHOW_NEXT_PAGE;

        handler.sendMessage(msg);
    }

    private static final int WHAT_SHOW_PAGE = 11003;

    /**
     * Stops the engine, applies and saves the new speed, and restarts from the current page's
     * first paragraph.
     */
    @Override
    public void onChangeTTSSpeed(int speed) {
        System.out.println("--->speed=" + speed);
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);
        speak(0);

        ConfigService.saveValue("config_tts_speed", speed);
    }

    /**
     * Loads the speech model file that goes with the chosen voice (female for VOICE_0 and VOICE_4,
     * male otherwise) together with the text model. It then restarts the page and saves the voice.
     */
    @Override
    public void onClickTTSVoice(EnumTTSVoice voice) {
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());

        // The same voice-to-file rule as in initialTts must hold here, or the speaker id and the
        // loaded model would disagree.
        if (voice == EnumTTSVoice.VOICE_0 || voice == EnumTTSVoice.VOICE_4) {
            mSpeechSynthesizer.loadModel(mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        } else {
            mSpeechSynthesizer.loadModel(mSampleDirPath + "/"
                    + SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        }
        speak(0);

        ConfigService.saveValue("config_tts_voice", voice.getId());
        readView.setTTSVoice(voice);
    }

    /**
     * Stops reading aloud completely: closes the speech popup, releases the engine, and removes
     * the notification with id 5.
     */
    @Override
    public void onClickTTSQuit() {
        readView.getPopTTSWindow().dismiss();
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
        }
        // Nulled so that speak(content, id) returns early if a late callback asks for more speech.
        mSpeechSynthesizer = null;
        isTTSOpened = false;
        clearControlNotification();
    }

    /**
     * Built by showTTSNotification and reused by changeTTSNotification, which therefore needs
     * showTTSNotification to have run first.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    RemoteViews mRemoteViews;

    /**
     * Broadcast action for the notification's play button; the same string is used for the
     * PendingIntent and for the receiver's filter in onAttach.
     */
    public static final String ACTION_BUTTON = "com.solviro.reader.NotificationButtonClick";

    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    /**
     * Posts the ongoing reading notification with id 5. The play button fires ACTION_BUTTON with
     * ButtonId 1 and request code 2, and tapping the body opens ReadActivity. When currentBook is
     * set, the notification is posted only after the cover image finishes loading; otherwise it is
     * posted at once with bookName as the title.
     */
    public void showTTSNotification(Book book, String content, boolean isPlaying) {
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getContext());

        // The RemoteViews is created once and kept, so later updates change the same layout.
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.tts_notification);
        }
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }

        //点击的事件处理
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        // ButtonId 1 is the only value the receiver acts on.
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, 1);
        //这里加了广播，所及INTENT的必须用getBroadcast方法
        PendingIntent intent_play = PendingIntent.getBroadcast(getActivity(), 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.imageView_tts_notification_play, intent_play);

        // A launcher-style intent with RESET_TASK_IF_NEEDED, so the reading screen comes back to
        // the front in a new or existing task.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setComponent(new ComponentName(getActivity().getPackageName(), ReadActivity.class.getName()));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);
        mBuilder.setContent(mRemoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker("正在朗读")
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher_1);

        // The cover's arrival is what posts the notification in this branch, so it appears only
        // after the image has loaded.
        if (currentBook != null) {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, book.getBookName());
            String imageUri = book.getIconUrlSmall();
            ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mRemoteViews.setImageViewBitmap(R.id.imageView_book, loadedImage);
                    mNotificationManager.notify(5, mBuilder.build());
                }
            });
        } else {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, bookName);
            mNotificationManager.notify(5, mBuilder.build());
        }
    }

    /**
     * Updates the text and the play/pause icon and reposts notification id 5 with the same
     * builder.
     */
    public void changeTTSNotification(String content, boolean isPlaying) {
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }
        mNotificationManager.notify(5, mBuilder.build());
    }

    /**
     * Cancels notification id 5, the id used by both methods above.
     */
    public void clearControlNotification() {
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(5);
    }

    /**
     * Toggles speech from the notification: if the engine is playing it pauses, otherwise it
     * resumes. The icon is updated to match, with the chapter name as the text.
     */
    public BroadcastReceiver ttsNotificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //监听按钮点击事件
            if (intent.getAction().equals(ACTION_BUTTON)) {
                // Intents without ButtonId read as 0 and are ignored.
                switch (intent.getIntExtra(INTENT_BUTTONID_TAG, 0)) {
                    case 1:
                        // 播放/暂停按钮
                        if (mSpeechSynthesizer.isPlaying()) {
                            mSpeechSynthesizer.pause();
                            changeTTSNotification(chapterName, false);
                        } else {
                            mSpeechSynthesizer.resume();
                            changeTTSNotification(chapterName, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    //语音朗读结束

    private void getTempTTSParagraph(Page page) {
        // Prepares speech for a newly drawn page while reading aloud is on. A first line whose
        // first word does not start at 0 means the page opens in the middle of the previous page's
        // last paragraph. That piece is removed, and its length is added to the lastWord of the
        // paragraph still being spoken; for example, 120 characters before and 180 after gives
        // 300, so progress must reach 300 before another page turn.
        tempParagraphList.clear();
        boolean isLineEnd;
        String content = "";

        boolean hasPreParagraph = false;

        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (line.getLineString() == null) {

            } else {
                // Checked only on the first line: a non-zero start means the page begins inside a
                // paragraph that started on the previous page.
                if (i == 0) {
                    if (line.getWlist().get(0).getStart() != 0) {
                        hasPreParagraph = true;
                    }
                }

                isLineEnd = line.isEnd();
                if (isLineEnd) {
                    content = content + line.getLineString();
                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(content);
                    paragraph.setFullParagraph(true);
                    paragraph.setLast(false);
                    paragraph.setLastWord(content.length());

                    tempParagraphList.add(paragraph);
                    content = "";
                } else {
                    content = content + line.getLineString();
                }
            }

            // Leftover text on the last line becomes a partial last paragraph, built the same way
            // as in getTTSParagraph.
            if (i == page.getList().size() - 1 && !"".equals(content)) {
                TTSParagraph paragraph = new TTSParagraph();
                Word word = line.getWlist().get(0);

                paragraph.setContent(word.getContent());
                paragraph.setFullParagraph(false);
                paragraph.setLast(true);
                paragraph.setLastWord(content.length());
                tempParagraphList.add(paragraph);
                content = "";
            }
        }

        // If the page ends exactly on a paragraph end, the final paragraph is marked last with its
        // full length.
        int size = tempParagraphList.size();
        if (size >= 1) {
            TTSParagraph last = tempParagraphList.get(size - 1);
            if (!last.isLast()) {
                last.setLast(true);
                last.setLastWord(last.getCountentLength());
            }
        }

        // The leading piece continues the paragraph being spoken, so it is not read again as a new
        // paragraph.
        System.out.println("--->hasPreParagraph=" + hasPreParagraph);
        //有上页残留段落
        if (hasPreParagraph && tempParagraphList.size() > 0) {
            //获取该残余段落
            TTSParagraph paragraph = tempParagraphList.remove(0);
            System.out.println("--->本页与上页重复的段落内容是=" + paragraph
                    + ",长度=" + paragraph.getLastWord());

            //修改上页段落内容

            if (paragraphList.size() > 0) {
                // Extends the end point of the utterance still playing, so the next
                // progress-driven turn waits for the rest of the paragraph on this page.
                TTSParagraph oldParagraph = paragraphList.get(paragraphList.size() - 1);
                System.out.println("--->旧的段落内容=" + oldParagraph + ",长度" + oldParagraph.getLastWord());
                oldParagraph
                        .setLastWord(paragraph.getLastWord() + oldParagraph.getLastWord());
                System.out.println("--->修改后的段落内容=" + oldParagraph);
            }

            // When the page has more paragraphs after the continued one, the old paragraph stops
            // being last, so its progress can no longer turn the page; when it finishes,
            // handleSpeechFinish swaps in this page's list.
            if (tempParagraphList.size() > 0) {
                if (paragraphList.size() > 0) {
                    TTSParagraph oldParagraph = paragraphList.get(paragraphList.size() - 1);
                    oldParagraph.setLast(false);
                    System.out.println("--->设置isLast = false,内容=" + oldParagraph);
                }

            } else {
                // The whole page is continuation; the old paragraph stays last with its longer
                // lastWord, so progress may turn the page again.
                canTurnPage = true;
            }
        }

        // Speech starts here only when the previous page ended on a full paragraph; after a
        // partial paragraph, handleSpeechFinish starts the new list when the utterance ends.
        if (tempParagraphList.size() > 0) {
            if (isFullParagraphEnd) {
                isFullParagraphEnd = false;

                for (int i = 0; i < tempParagraphList.size(); i++) {
                    System.out.println("--->接下来段落" + i + "=" + tempParagraphList.get(i));
                }
                paragraphList.clear();
                paragraphList.addAll(tempParagraphList);
                speak(paragraphList.get(0).getContent(), "0");
            }
        } else {
            // The page held no text at all, so it is skipped.
            if (!hasPreParagraph) {
                System.out.println("--->本页没有新的内容，翻页");
                turnToNextPageHandle();
            }
        }
    }


    /**
     * Watches for a swipe on the end-recommendation layer. A release more than 8 px to the right
     * of the press hides the layer and moves back into the last chapter by drawing index -1 and
     * committing it. It always returns true, so the layer consumes every touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 当屏幕检测到第一个触点按下之后就会触发到这个事件。
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP: // 当屏幕上唯一的触点松开时触发的事件

                upX = event.getX();
                upY = event.getY();
                // Absolute horizontal distance between press and release.
                int dis = downX - upX > 0 ? (int) (downX - upX) : (int) (upX - downX);

                //判断是否继续阅读。
                if (dis > 8 && downX < upX) {
                    if (isChEndRecommedShow) {
                        hideEndRecommendPageLayout();

                        drawOnView(readView.getViewPager().getUnUseView(), -1);
                        pageShownAtIndex(-1);
                    }
                }
                break;
            default:
                break;
        }
        return true;

    }


    /**
     * Ordinary page draws are not the first open, so a backward draw lands on the previous
     * chapter's last page.
     */
    @Override
    public void drawOnView(View view, int index) {
        drawOnView(view, index, false);
    }

    /**
     * Prepares the page at index into view. A negative index lays out the previous chapter in the
     * unused worker and shows its last page, or page 0 on the first open. An index inside pageList
     * reuses the current chapter. Anything past the end lays out the next chapter and shows its
     * page 0. Only tempPageList changes here; pageShownAtIndex later makes it pageList.
     */
    @Override
    public void drawOnView(View view, int index, boolean isFirstOpen) {
        LogUtil.logi("ReadTrace", "ReadFragment--->执行 drawOnView " + index);
        String extras = "";
        chapterName = "";

        Bitmap bitmap = getEndAdBitmap();
        PageWorker pageWorker;
        //上翻页
        if (index < 0) {

            // A neighbouring chapter is laid out in the spare worker, so the current chapter's
            // worker keeps its pages until the turn is committed.
            pageWorker = getUnuseWorker();
            int loadChapterId = preChapterId;
            // When the previous id equals the current one, it is cleared so that another backward
            // turn does not load the same chapter again.
            if (preChapterId == currChapterId) {
                //避免继续上翻
                preChapterId = 0;
            }
            ChapterResult result = ChapterService.getChapterContent(bookId, loadChapterId);
            System.out.println("--->获取章节ID = " + loadChapterId + " 的内容，上翻");
            String content = result.getData();
            ChapterCacheExtras cce = ChapterService
                    .getChapterExtras(bookId, loadChapterId);
            if (null != cce) {
                chapterName = cce.getTitle();
                extras = cce.getAdditional();
            } else {
                System.out.println("--->extras=null 2");
            }

            // Records whether the previous chapter is cached, for pageShownAtIndex to check.
            if (null != content) {
                isNoPreCache = false;
            } else {
                isNoPreCache = true;
            }

            // The reply count comes only from the cached review-count response; with nothing
            // cached it is 0.
            JSONObject jObject = JsonUtil
                    .getJSONObject(StringHelper.loadCacheString(
                            getReviewCountUrl(loadChapterId), false));
            if (jObject != null) {
                replyNum = JsonUtil.getInt(jObject, "replyCount");
            } else {
                replyNum = 0;
            }

            // Lays the chapter out with the current page size, spacing, font, colours and theme,
            // plus the end-of-chapter image from getEndAdBitmap.
            tempPageList = PageManager.newDealContent(pageWorker, chapterName, replyNum,
                    content, extras, width, height, vSpacing, fontSize, bitmap,
                    fontColor, theme);
            //首次进入阅读页释放
            if (isFirstOpen) {
                // On the first open the previous-chapter draw starts at page 0 instead of the
                // chapter's last page.
                index = 0;
            } else {
                if (tempPageList.size() > 0) {
                    index = tempPageList.size() - 1;
                }
            }

        }
        else if (index < pageList.size()) {
            // Drawing a page of the loaded chapter clears the network error flag.
            hasNetWorkError = false;
            tempPageList = pageList;
            pageWorker = getCurrWorker();
            ChapterCacheExtras cce = ChapterService
                    .getChapterExtras(bookId, currChapterId);
            if (null != cce) {
                chapterName = cce.getTitle();
            }
        } else {
            //下翻页
            System.out.println("--->drawOnView中检测到翻下一章");
            // The next chapter is laid out in the spare worker, and its first page is shown.
            pageWorker = getUnuseWorker();

            int loadChapterId = nextChapterId;
            if (nextChapterId == currChapterId) {
                nextChapterId = 0;
            }
            ChapterResult result = ChapterService.getChapterContent(bookId, loadChapterId);
            System.out.println("--->获取章节ID = " + loadChapterId + " 的内容，下翻");
            String content = result.getData();

            if (null != content) {
                isNoNextCache = false;
            } else {
                isNoNextCache = true;
            }

            ChapterCacheExtras cce = ChapterService
                    .getChapterExtras(bookId, loadChapterId);
            if (null != cce) {
                chapterName = cce.getTitle();
                extras = cce.getAdditional();
            } else {
                System.out.println("--->extras=null 3");
            }

            JSONObject jObject = JsonUtil
                    .getJSONObject(StringHelper.loadCacheString(
                            getReviewCountUrl(loadChapterId), false));
            if (jObject != null) {
                replyNum = JsonUtil.getInt(jObject, "replyCount");
            } else {
                replyNum = 0;
            }

            tempPageList = PageManager.newDealContent(pageWorker, chapterName, replyNum,
                    content, extras, width, height, vSpacing, fontSize, bitmap,
                    fontColor, theme);

            // Whatever index was passed, the next chapter starts on its first page.
            index = 0;
        }
        // Remembered so that getParagraphCommentCountSuccess can redraw the same page with the
        // same choice of worker.
        drawPageIndex = index;

        readView.setChapterName(chapterName);
        drawView(pageWorker, view, tempPageList, index, chapterName);
        // clickPreChapter and clickNextChapter are ignored until a draw has finished.
        isChapterLoadFinished = true;
    }

    private int drawPageIndex;

    /**
     * Puts page index of pageList into the page view, or shows the loading state when the index is
     * out of range. It then stops the timer for an unbought chapter on HEI_YAN and shows the
     * report link only on the chapter's last page.
     */
    private void drawView(PageWorker worker, View view, List<Page> pageList, int index, String chapterName) {
        ReadPageView readPageView = (ReadPageView) view;

        // The size > index check also covers an empty list.
        if (pageList != null && pageList.size() != 0 && pageList.size() > index) {//绘制页面文字
            readView.hideLogoText(false);
            readView.hideErrorView(false);
            readView.setTTSEnabled(true);
            Page page = pageList.get(index);
            //绘制评论数量
            if (isDanmakuEnabled) {
                drawCommentCount(readPageView, page, chapterName);
            }

            drawParagraphComment(page);

            TextView nameText = readPageView.getNameText();
            // The header chapter name is blank on the first page and shows on later pages.
            nameText.setText(index == 0 ? "" : chapterName);
            // Page counter, for example "3/12" for index 2 of 12 pages.
            String numText = (index + 1) + "/" + pageList.size();
            readPageView.getNumText().setText(numText);
            readPageView.setTag(index);
            readPageView.getPageView().setPageContent(worker, page);
            readPageView.getPageView().invalidate();



            // Prepares speech for the page being drawn, so reading can continue onto it.
            if (isTTSOpened) {
                getTempTTSParagraph(page);
            }
        } else {//隐藏文字
            showLoading(readPageView, false);

            readView.setTTSEnabled(false);

        }
        LogUtil.loge("BookFreeConfig", "stop-------------------currChapterId:" + BookFreeConfig.getInstance().isNoBuy("" + currChapterId));
        // On HEI_YAN, reading time is not counted for a chapter that has not been bought.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            if (BookFreeConfig.getInstance().isNoBuy("" + currChapterId)) {
                stopTimeService();
            }
        }

        // Visible on the last page only: index 11 of 12 shows the link, while index 10 hides it.
        if (pageList.size() != 0 && (index + 1) < pageList.size()) {
            layout_read_inform.setVisibility(View.INVISIBLE);
        } else {
            layout_read_inform.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Commits a turn that the pager has shown. Past the end, the next chapter becomes current;
     * below 0, the previous one does. Either way tempPageList becomes pageList, the workers swap,
     * and the following chapter is bought or preloaded. A turn within the chapter only refreshes
     * the neighbour ids. The bookmark, the drawer position and the edge-turn limits are updated
     * after every turn.
     */
    @Override
    public void pageShownAtIndex(int index) {  //翻页
        Log.i("ReadTrace", "翻页 pageShownAtIndex()");
        ChapterCacheExtras cce;
        // The next-chapter branch; drawOnView has already laid that chapter out.
        if (index >= pageList.size()) {
            System.out.println("--->翻到下一章");

            // Paragraph comment counts are fetched again for the new chapter.
            loadParagraphCommnetCount();

            downloadNextOrPreFlag = 1;
            boolean isNextLoad = false;

            //下载下一章失败，重新加载下一章
            if (isDownloadChapterFailed && !isNoNextCache) {
                // After a failed download of the next chapter whose content is now cached, the ids
                // shift straight from nextChapterId, and isNextLoad stops the shift below from
                // running a second time.
                preChapterId = currChapterId;
                currChapterId = nextChapterId;
                nextChapterId = 0;
                isDownloadChapterFailed = false;
                isNextLoad = true;
            }
            // Extras of the current chapter give the id to move to.
            cce = ChapterService.getChapterExtras(bookId,
                    currChapterId);
            System.out.println("--->获取 currChapterId=" + currChapterId + " 的extras");
            if (null != cce) {
                // 把下一章变成当前章
                System.out.println("--->isNoNextCache="+isNoNextCache);
                // The ids shift only when the next chapter has cached content; otherwise the
                // current chapter stays as it is.
                if(!isNoNextCache) {
                    if (!isNextLoad) {
                        preChapterId = currChapterId;
                        // A next id of -1 leaves currChapterId unchanged.
                        if (cce.getNextChapterId() != -1) {
                            currChapterId = cce.getNextChapterId();
                        }
                    }
                    nextChapterId = 0;

                    // The new current chapter's extras provide the following next id, or 0 stays
                    // if they are missing.
                    cce = ChapterService.getChapterExtras(bookId,
                            currChapterId);
                    if (null != cce) {
                        nextChapterId = cce.getNextChapterId();
                    }
                    System.out.println("---->pageShownAtIndex执行把 currChapterId赋值给preChapterId=" + preChapterId + "，把 getNextChapterId赋值给currChapterId=" + currChapterId
                            + "，设置nextChapterId=0");
                }
            } else {
                System.out.println("--->extras=null");
            }

            // The pages prepared by drawOnView become the current chapter only now, after the
            // pager has shown them.
            pageList = tempPageList;
            // Swaps the workers so that the chapter just shown owns the current worker and the old
            // one is free for the next draw.
            changeCurrWorker();
            isLastPage = false;
            if (isNoPageList()) {
                // 先购买当前章节，购买一章节成功后预加载下一章
                buyChapter(false);
            } else {
                // 预加载下一章
                loadNextChapterBg();
            }
            // The notification text follows the chapter name set by drawOnView.
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
        } else if (index < 0) {
            System.out.println("--->向上一章翻");

            loadParagraphCommnetCount();

            downloadNextOrPreFlag = -1;
            boolean isPreLoad = false;

            //下载上一章失败，重新加载上一章
            if (isDownloadChapterFailed && !isNoPreCache && !isLastChapter) {
                // After a failed download of the previous chapter that is now cached, the ids
                // shift from preChapterId directly.
                nextChapterId = currChapterId;
                currChapterId = preChapterId;
                preChapterId = 0;
                isDownloadChapterFailed = false;
                isPreLoad = true;
            }
            // Shifts only with extras present, previous content cached, and isLastChapter false.
            cce = ChapterService.getChapterExtras(bookId, currChapterId);
            // preChapterId is zeroed first and refilled from the new current chapter's extras
            // below.
            if (null != cce && !isLastChapter && !isNoPreCache) {
                // 把上一章变成当前章
                preChapterId = 0;

                if (!isPreLoad) {
                    nextChapterId = currChapterId;
                    currChapterId = cce.getPreChapterId();
                }

                cce = ChapterService.getChapterExtras(bookId,
                        currChapterId);
                if (null != cce) {
                    preChapterId = cce.getPreChapterId();

                    if (cce.isFirst()) {
                        firstChapterID = currChapterId;
                    }
                }
            }

            // isLastPage true marks that the reader arrived on the chapter from its end.
            pageList = tempPageList;
            changeCurrWorker();
            // The flag is set after the page list swap.
            isLastPage = true;
            if (isNoPageList() || isLastChapter) {
                // 先购买当前章节，购买一章节成功后预加载上一章
                buyChapter(false);
            } else {
                // No previous chapter exists before the first one, so nothing is preloaded there.
                if (currChapterId != firstChapterID) {
                    // 预加载上一章
                    loadPreChapterBg();
                }
            }
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }

        } else {
            //只翻页 没有翻章
            System.out.println("只翻页 没有翻章");
            // Within a chapter, the neighbour ids are refreshed from extras in case a chapter
            // change left them at 0.
            cce = ChapterService.getChapterExtras(bookId, currChapterId);
            if (null != cce) {
                preChapterId = cce.getPreChapterId();
                nextChapterId = cce.getNextChapterId();
                System.out.println("---->pageShownAtIndex没有翻章 preChapterId="+preChapterId+
                ",currChapterId="+currChapterId+",nextChapterId="+nextChapterId);
                if (cce.isFirst()) {
                    firstChapterID = currChapterId;
                }
            }
        }
        // The bookmark is saved on each real turn, but not for the redraw caused by a full-screen
        // toggle; clickReadFullScreen sets clickFullScreen, and this consumes it once.
        if (pageList != null && pageList.size() > 0 && !isLastChapter) {
            if (clickFullScreen) {
                clickFullScreen = false;
            }
            else {
                updateBookMark();
            }
        }

        // Both flags apply only to the turn just handled.
        isLastChapter = false;
        isFirstLoad = false;
        // Keeps the drawer's highlight and scroll position on the chapter now shown.
        dealChapterListPosition(true);

        // 设置翻页监听状态
        readView.setPreChapterEnabled(true);
        // Both directions are enabled again before the first and last checks, so a chapter that is
        // no longer first or last can be left in that direction again.
        readView.setNextChapterEnabled(true);

        if (currChapterId == firstChapterID) {
            // 要看的不能向前翻页
            readView.setPreChapterEnabled(false);
        }
        if (currChapterId == lastChapterId) {
            // 要看的不能向后翻页
            readView.setNextChapterEnabled(false);
        }
    }

    /**
     * Blanks the page view: no name, number or content, tag 0, and a redraw. toLoading shows the
     * logo text and hides the error view; false does the reverse.
     */
    @SuppressWarnings("deprecation")
    protected void showLoading(ReadPageView pageView, boolean toLoading) {
        readView.showLogoText(toLoading);
        readView.hideErrorView(toLoading);
        pageView.getNameText().setText("");
        pageView.getNumText().setText("");
        pageView.getPageView().setPageContent(null, null);
        pageView.setTag(0);
        pageView.getPageView().invalidate();
    }

    /**
     * Attaches comment-count views and underlines to lines whose first word's MD5 matches an entry
     * in paragraphCommentList. Counts are shown only on paragraph-ending lines with at least one
     * comment and are capped at "999+" (1234 shows as 999+). A line gets an underline where the
     * user has commented.
     */
    private void drawParagraphComment(Page page) {
        int countColor = Color.parseColor("#ff6b6b6b");
        // Model 2 is the night model, which uses a lighter count colour and the selected
        // background state.
        int readModel = ConfigService.getIntValue("config_read_model", 1);

        switch (readModel) {
            case 2:
                countColor = Color.parseColor("#9E9E9E");
                break;
        }

        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            // Old markers are cleared first, so a paragraph that lost its entry is not left with
            // an old count or underline.
            line.setBottomLine(false);
            line.setEndView(null);

            if (line == null || line.getWlist() == null || line.getWlist().size() == 0) {
                continue;
            }

            Word word = line.getWlist().get(0);
            // Paragraphs are keyed by the MD5 of the line's first word, the same key
            // drawCommentCount stores as pmd5.
            String key = MD5.MD5(word.getContent());
            // 匹配段落的段评信息
            for (int j = 0; j < paragraphCommentList.size(); j++) {
                ParagraphEndInfo info = paragraphCommentList.get(j);
                if (key.equals(info.pmd5)) {
                    // Only the line that ends a paragraph carries the count, so a paragraph spread
                    // over several lines shows it once.
                    if (line.isEnd() && info.commentCount > 0) {
                        String text = info.commentCount + "";
                        if (info.commentCount > 999) {
                            text = "999+";
                        }
                        View view = LayoutInflater.from(ReaderApplication.getInstance().getApplicationContext()).inflate(R.layout.line_end_view, null);

                        TextView tvIdeaCount = (TextView) view.findViewById(R.id.tv_idea_count);
                        tvIdeaCount.setText(text);
                        tvIdeaCount.setGravity(Gravity.CENTER);
                        tvIdeaCount.setBackgroundResource(R.drawable.selector_paragraph_comment_bg);
                        // The selected state on the night model lets the selector background
                        // switch to its night variant.
                        tvIdeaCount.setSelected(readModel == 2);
                        tvIdeaCount.setTextColor(countColor);
                        line.setEndView(view);
                    }

                    if (info.MineComment)//底部添加线条
                        line.setBottomLine(true);
                }
            }
        }
        LogUtil.logi(TAG, "段落评论drawParagraphComment");
    }

    /**
     * 展示段评长按弹窗
     *
     * @param paragraphEndInfo
     */
    public void showLongClickPopWindow(ParagraphEndInfo paragraphEndInfo) {
        // Marks a new comment as the send type and notes whether the paragraph already carries the
        // user's underline, so addIdeaClick can refuse a second idea. The float popup is placed at
        // the paragraph's floatX and floatY over a transparent background.
        this.sendType = SEND_TYPE_COMMENT;
        if (paragraphEndInfo != null) isCommentedPar = paragraphEndInfo.hasBottomLine();
        PopupWindow ideaFloatPopWindow = readView.getIdeaFloatPopWindow();
        ideaFloatPopWindow.setOutsideTouchable(true);
        ideaFloatPopWindow.setFocusable(true);
        // A transparent background drawable set together with outside-touchable lets a tap outside
        // close the popup.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        ideaFloatPopWindow.setBackgroundDrawable(cd);
        ideaFloatPopWindow.showAtLocation(readView, Gravity.TOP, paragraphEndInfo.floatX, paragraphEndInfo.floatY);
    }

    /**
     * 点击添加想法
     */
    @Override
    public void addIdeaClick() {
        // Starts a new idea for the selected paragraph using type 102, the code onClickSend treats
        // as a new comment. A paragraph that already has the user's idea gets a toast instead.
        if (isCommentedPar) {
            SolviRoToast.showToast("不可重复添加想法");
            readView.dismiss();
            return;
        }
        // Nothing to comment on without a selected paragraph.
        ParagraphEndInfo paragraphEndInfo = readView.getSelectedParagraph();
        if (paragraphEndInfo == null) return;
        showIdeaEditWindow(102, "记录一下此刻的想法…", paragraphEndInfo.content, paragraphEndInfo);
        readView.dismiss();
    }


    /**
     * Exposes a view's top and bottom margins as getter and setter pairs for ObjectAnimator. Each
     * call reads the current LayoutParams again and casts them to RelativeLayout params, so the
     * wrapped view must sit in a RelativeLayout.
     */
    public class ViewWrap {
        private View view;
        private RelativeLayout.LayoutParams rl;

        ViewWrap(View view) {
            this.view = view;
        }

        /**
         * Sets the new top margin and keeps the other three; setLayoutParams triggers the
         * relayout.
         */
        public void setMarginTop(int value) {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(rl.leftMargin, value, rl.rightMargin, rl.bottomMargin);
            view.setLayoutParams(rl);
        }

        /**
         * Read back live, so the animator starts from whatever margin the pull gesture left.
         */
        public int getMarginTop() {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return rl.topMargin;
        }

        public void setMarginBottom(int value) {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(rl.leftMargin, rl.topMargin, rl.rightMargin, value);
            view.setLayoutParams(rl);
        }

        public int getMarginBottom() {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return rl.bottomMargin;
        }
    }

    /**
     * Created fresh by each showIdeaEditWindow call; onResume re-shows it if it was open.
     */
    private PopupWindowIdeaEdit ideaEditPopWindow;
    /**
     * Send types; SEND_TYPE_REPLY is the type onClickSend checks for replies, while new ideas use
     * 102.
     */
    private final int SEND_TYPE_COMMENT = 0;
    private final int SEND_TYPE_REPLY = 1;
    /**
     * Paragraph comment info for the chapter. getParagraphCommentCountSuccess replaces it, and
     * sendParagraphCommentResult updates it locally so the count rises without a reload.
     */
    private List<ParagraphEndInfo> paragraphCommentList = new ArrayList<>();
    private boolean isCommentedPar;
    int sendType;//发送类型
    /**
     * The reply target, set by onReplyIdea and read by onClickSend when it builds a reply.
     */
    int replyType = 0;
    int replyId = 0;
    String replyName;

    /**
     * 打开段落评论
     *
     * @param paragraphEndInfo
     */
    public void openParagraphComment(ParagraphEndInfo paragraphEndInfo) {
        // Shows every idea for the paragraph in the shared popup. Choosing reply on an idea stores
        // its type, author name and id, and opens the edit popup in reply mode with a hint built
        // from the name. A null paragraph does nothing.
        if (paragraphEndInfo != null) {
            popupWindowAllIdea.setArguments(paragraphEndInfo, currChapterId);
            popupWindowAllIdea.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            // The listener is set again on each open, so it captures this paragraph.
            popupWindowAllIdea.setOnClickEventListener(new PopupWindowAllIdea.OnClickEventListener() {
                @Override
                public void onReplyIdea(int commentType, String name, int commentId) {
                    replyType = commentType;
                    replyName = name;
                    replyId = commentId;
                    showIdeaEditWindow(SEND_TYPE_REPLY, "答复" + replyName, "", paragraphEndInfo);
                }

            });
        }
    }

    /**
     * 展示段落写想法
     *
     * @param type
     * @param hintContent
     * @param headerContent 被回复的内容
     */
    final void showIdeaEditWindow(int type, String hintContent, String headerContent, ParagraphEndInfo paragraphEndInfo) {
        // Opens a new edit popup. On send, type 102 posts a new idea for the captured paragraph's
        // text; SEND_TYPE_REPLY posts a reply for the paragraph selected in readView, carrying
        // replyId and replyType; any other type only closes the popup. Each request sends
        // statusTag 1.
        ideaEditPopWindow = new PopupWindowIdeaEdit(getActivity());
        ideaEditPopWindow.setWindowShowListener(this);
        ideaEditPopWindow.setContent(type, hintContent, headerContent);
        ideaEditPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        ideaEditPopWindow.setIdeaEditClickListener(new PopupWindowIdeaEdit.IdeaEditClickListener() {
            /**
             * 发送想法
             *
             * @param content
             */
            @Override
            public void onClickSend(String content) {
                // A new idea; the presenter answers through sendParagraphCommentResult.
                if (type == 102) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("paragraph", paragraphEndInfo.content);
                    params.put("chapterId", String.valueOf(currChapterId));
                    params.put("statusTag", String.valueOf(1));
                    params.put("content", content);
                    presenter.sendParagraphComment(params);
                } else if (type == SEND_TYPE_REPLY) {
                    // A reply; the presenter answers through paragraphReplySeccess, which then
                    // reopens the idea list.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("paragraph", readView.getSelectedParagraph().content);//段落内容
                    params.put("chapterId", String.valueOf(currChapterId));
                    params.put("statusTag", String.valueOf(1));
                    params.put("content", content);
                    params.put("replyId", String.valueOf(replyId));
                    params.put("replyType", String.valueOf(replyType));
                    presenter.sendParagraphReply(params, paragraphEndInfo);
                } else {
                    // Types other than 102 and SEND_TYPE_REPLY, including SEND_TYPE_COMMENT, only
                    // close the popup.
                    ideaEditPopWindow.dismiss();
                }
            }

        });
    }

    /**
     * Shows the keyboard placeholder 300 ms after the edit popup opens and hides it at once on
     * close. The dark mask then follows whether either idea popup is open.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void ideaEditPopWindowShow(View view, boolean isShow) {
        if (isShow) {
            // Delayed so the placeholder does not appear before the popup and keyboard start
            // moving.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditBoard.setVisibility(View.VISIBLE);
                }
            }, 300);

        } else {
            EditBoard.setVisibility(View.GONE);
        }
        // Records this popup's state under key 1, then shows the mask if either key is true.
        maskStates.put(1, isShow);
        if (maskStates.get(1) || maskStates.get(2)) {
            drakMask.setVisibility(View.VISIBLE);
        } else {
            drakMask.setVisibility(View.GONE);
        }
    }

    /**
     * The idea list reports under key 2, and the mask stays up while the edit popup (key 1) is
     * also open.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void ideaListPopWindowShow(boolean isBackgroundChange) {
        maskStates.put(2, isBackgroundChange);
        if (maskStates.get(1) || maskStates.get(2)) {
            drakMask.setVisibility(View.VISIBLE);
        } else {
            drakMask.setVisibility(View.GONE);
        }
    }

    /**
     * After a reply is sent, closes the editor and reopens the idea list with fresh arguments so
     * that the new reply shows.
     */
    @Override
    public void paragraphReplySeccess(ParagraphEndInfo paragraphEndInfo) {
        ideaEditPopWindow.dismiss();
        if (paragraphEndInfo != null) {
            popupWindowAllIdea.setArguments(paragraphEndInfo, currChapterId);
            popupWindowAllIdea.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Closes the editor. On success it shows the returned message and raises the paragraph's count
     * locally: an equal entry in paragraphCommentList gets count + 1 and the mine flag, otherwise
     * the paragraph is added with those values. Then the current page is redrawn so the new count
     * and underline show.
     */
    @Override
    public void sendParagraphCommentResult(boolean result, String errorInfo) {
        ideaEditPopWindow.dismiss();
        // Either way the server's text is shown; only success changes the counts.
        if (result) {
            SolviRoToast.showToast(errorInfo);
            ReadPageView readPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
            ParagraphEndInfo paragraphEndInfo = readView.getSelectedParagraph();
            // Falls back to the paragraph saved in the read instance state when readView no longer
            // holds a selection.
            if (paragraphEndInfo == null) {
                paragraphEndInfo = (ParagraphEndInfo) ReaderApplication.getInstance().getReadInstanceState().getSerializable(PARAGRAPH);
            }
            boolean flag = false;
            // Matching uses ParagraphEndInfo.equals, so the local update lands on the same entry
            // the server list supplied.
            for (int i = 0; i < paragraphCommentList.size(); i++) {
                ParagraphEndInfo info = paragraphCommentList.get(i);
                if (paragraphEndInfo.equals(info)) {
                    info.commentCount++;
                    info.MineComment = true;
                    flag = true;
                    break;
                }
            }

            // A paragraph with no entry yet starts at its own count plus one.
            if (!flag) {
                paragraphEndInfo.commentCount++;
                paragraphEndInfo.MineComment = true;
                paragraphCommentList.add(paragraphEndInfo);
            }

            readView.dismiss();
            // Redraws the current pager page with the updated list.
            drawOnView(readPageView, readView.getCurrentIndex());

        } else {
            SolviRoToast.showToast(errorInfo);
        }
    }

    /**
     * 获取段落评论数
     *
     * @param list
     */
    @Override
    public void getParagraphCommentCountSuccess(List<ParagraphEndInfo> list) {
        // Replaces the chapter's paragraph comment info and redraws the page drawn last, at
        // drawPageIndex. The worker is chosen with the same index rule as drawOnView: a negative
        // index or one past tempPageList uses the unused worker, and one inside it uses the
        // current worker.
        Log.i("ReadTrace", "获取段落评论数成功");
        paragraphCommentList.clear();
        paragraphCommentList.addAll(list);
        ReadPageView readPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();

        PageWorker pageWorker;
        // drawView reads tempPageList, which holds whichever chapter drawOnView laid out last.
        if (drawPageIndex < 0) {
            pageWorker = getUnuseWorker();
        }else if (drawPageIndex < tempPageList.size()) {
            pageWorker = getCurrWorker();
        } else {
            pageWorker = getUnuseWorker();
        }

        drawView(pageWorker, readPageView, tempPageList, drawPageIndex, chapterName);
    }

    /**
     * 处理当前书籍在章节目录中的位置
     */
    final void dealChapterListPosition(boolean doExpandGroup) {
        // Marks the current chapter in the drawer list. With doExpandGroup set and the change not
        // coming from a drawer click, it searches every volume for the current chapter, then
        // expands and selects it, or falls back to the first group. Without doExpandGroup it
        // always shows the first group.
        LogUtil.logd(TAG, "执行 dealChapterListPosition  " + doExpandGroup);
        if (epListAdapter == null || expandableListView == null) {
            return;
        }
        epListAdapter.setCurrChapterId(currChapterId);
        epListAdapter.notifyDataSetChanged();
        ChapterProto proto = epListAdapter.getChapterProto();

        // No list loaded yet, so there is nothing to position.
        if (proto == null || proto.getVolumeCount() == 0) {
            return;
        }

        if (doExpandGroup) {
            // After a drawer click the list is already where the user tapped, so no scroll is
            // done; clickChapter is cleared at the end for the next call.
            if (!clickChapter) {
                for (int i = 0; i < proto.getVolumeCount(); i++) {
                    ChapterProto.Volume volume = proto.getVolume(i);

                    if (volume == null) {
                        continue;
                    }

                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);

                        if (chapter == null) {
                            continue;
                        }

                        if (chapter.getChapterId() == currChapterId) {
                            expandableListView.expandGroup(i);
                            expandableListView.setSelectedChild(i, j, true);

                            return;
                        }
                    }
                }

                // The current chapter is not in the list, so the first group is shown.
                expandableListView.expandGroup(0);
                expandableListView.setSelectedGroup(0);
            }
        } else {
            expandableListView.expandGroup(0);
            expandableListView.setSelectedGroup(0);
        }

        // Also reached when the match loop found nothing or no expansion was asked for.
        clickChapter = false;
    }

    /**
     * Helpers for the left drawer holding the chapter list.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Reverses in place: first the chapters inside each volume, then the order of the volumes. For
     * example, [A:1,2][B:3,4] becomes [B:4,3][A:2,1]. A null proto or an empty volume list is left
     * alone.
     */
    final void reverseChapterList(ChapterProto cp) {
        if (cp == null) {
            return;
        }

        List<ChapterProto.Volume> volumeList = cp.getVolumeList();

        if (volumeList == null || volumeList.size() == 0) {
            return;
        }

        // Chapter lists are reversed before the volume list, which gives the same final order as
        // reversing one flat list.
        for (int i = 0; i < volumeList.size(); i++) {
            ChapterProto.Volume volume = volumeList.get(i);
            List<ChapterProto.Chapter> chapterList = volume.getChapterList();
            Collections.reverse(chapterList);
        }

        Collections.reverse(volumeList);
    }

    /**
     * 显示章节目录
     */
    @Override
    void showMessage(String object) {
        // Parses the downloaded chapter list. The proto is turned into bytes and parsed back so
        // that the adapter gets a fresh object, and it is reversed when the user has chosen
        // reverse order. The same bytes are then stored as the book's cached content, which is
        // what the offline path in onCreateView reads back.
        System.out.println("--->章节目录下载完毕");
        JSONObject jo = JsonUtil.getJSONObject(object);
        boolean result = JsonUtil.getBoolean(jo, "result");
        if (result) {
            JSONObject list = JsonUtil.getJSONObject(jo, "list");
            String content = JsonUtil.getString(list, "content");

            ChapterProto cp = BookContentService.parseContent(content);

            if (cp != null) {
                // These bytes are what gets cached below, so the offline path reads exactly what
                // was parsed here.
                byte[] protoObj = cp.toByteArray();
                if (null != protoObj && null != epListAdapter) {
                    cp = ChapterProto.parseFrom(protoObj);

                    if (cp != null) {
                        // Reversing a freshly parsed list keeps the user's chosen order across
                        // reloads.
                        if (isChapterReversed) {
                            reverseChapterList(cp);
                        }

                        epListAdapter.setChapterProto(cp);
                        epListAdapter.notifyDataSetChanged();

                        // In reversed order the list is shown from its first group instead of
                        // being scrolled to the current chapter.
                        dealChapterListPosition(!isChapterReversed);
                    }
                }

                // Cached whether or not the adapter was updated, as long as parsing succeeded.
                BookContent bc = new BookContent();
                bc.setBookId(bookId);
                bc.setContent(protoObj);
                BookContentService.setBookContentAsync(bc);

            } else {
                showChapterListErrorView();
            }
        } else {
            showChapterListErrorView();
        }
    }

    /**
     * Pay info changes can move the current chapter, so the drawer position is refreshed.
     */
    @Override
    void updateBookPayInfo(JSONObject object) {

        dealChapterListPosition(true);
    }

    /**
     * 绘制评论数量
     *
     * @param readPageView
     * @param page
     */
    private void drawCommentCount(ReadPageView readPageView, Page page, String chapterName) {
        // Builds an invisible tap target under each paragraph end on the page, stopping at the
        // author's-note label line. A paragraph with a danmaku count in countInfoList gets a
        // visible white count on a solid background; the others keep transparent 10 sp placeholder
        // text. Tapping opens that paragraph's ideas and, when online, reloads the counts.
        List<ParagraphEndInfo> paragraphEndInfos = new ArrayList<>();
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (line.isEnd() && line.getWlist() != null && line.getWlist().size() > 0) {
                Word word = line.getWlist().get(0);
                String wordContent = word.getContent();
                // Paragraphs from the author's-note label onward get no comment targets.
                if ("作者的话：".equals(wordContent)) break;
                ParagraphEndInfo info = new ParagraphEndInfo();
                info.floatY = line.getY();
                info.content = word.getContent();
                // The same MD5 key that drawParagraphComment and countInfoList use.
                info.pmd5 = MD5.MD5(word.getContent());

                paragraphEndInfos.add(info);
            }
        }
        // Old targets are removed even when the fragment is detached, so a later draw does not
        // stack them.
        RelativeLayout rlContainer = readPageView.getLayoutParagraphComment();
        if (rlContainer != null) {
            rlContainer.removeAllViews();
        }
        // New TextViews need the activity as context.
        if (!isAdded()) {
            return;
        }

        for (int i = 0; i < paragraphEndInfos.size(); i++) {
            ParagraphEndInfo info = paragraphEndInfos.get(i);

            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The placeholder keeps a tappable size while staying invisible, because its text
            // colour is fully transparent.
            textView.setText("01");
            textView.setTag(info);
            textView.setTextColor(0x00000000);
            textView.setTextSize(10);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openParagraphComment((ParagraphEndInfo) v.getTag());
                    if (isNetworkConnected())
                        loadParagraphCommnetCount();
                }
            });

            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_read_paragraph_bg_grey);
            int padding = DensityUtil.dip2px(getActivity(), 0);
            textView.setPadding(padding, padding, padding, padding);
            // Placed 19 dp below the paragraph's last line.
            textView.setY(info.floatY + DensityUtil.dip2px(getActivity(), 19));

            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(params);

            // A later matching entry overwrites an earlier one, because countInfoList is appended
            // to without deduplication.
            for (int j = 0; j < countInfoList.size(); j++) {
                DanmakuCountInfo countInfo = countInfoList.get(j);
                if (countInfo.pmd5.equals(info.pmd5)) {
                    textView.setText(String.valueOf(countInfo.count));
                    textView.setTextColor(0xffffffff);
                    textView.setTextSize(15);
                    textView.setBackgroundResource(R.drawable.shape_read_paragraph_bg);
                }
            }
            if (rlContainer != null) {
                rlContainer.addView(textView);
            }
        }
    }

    /**
     * Finds the end-recommendation views and routes touches on the layer and its list to onTouch
     * for the back-swipe. The back button returns to the last chapter, and share works only once
     * currentBook is loaded.
     */
    private void initChaperEndRecommend(View rootView) {
        chapterEndRecommendListView = (ListView) rootView.findViewById(R.id.chapter_end_recommend_list);
        chapterEndRecommendLayOut = rootView.findViewById(R.id.chapter_end_recommend);
        chEndBack = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_back);
        chEndShare = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_share);
        chEndTextView = (TextView) chapterEndRecommendLayOut.findViewById(R.id.chapter_end_rec_text);
        // The layer and its list both report touches to onTouch, so a swipe on either goes back.
        chapterEndRecommendLayOut.setOnTouchListener(this);
        chapterEndRecommendListView.setOnTouchListener(this);
        // Same return path as the swipe: hide the layer, draw index -1 and commit it.
        chEndBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEndRecommendPageLayout();
                drawOnView(readView.getViewPager().getUnUseView(), -1);
                pageShownAtIndex(-1);
            }
        });

        chEndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBook != null) {
                    showShareBookDialog();//分享
                } else {
                    SolviRoToast.showToast("网络不给力，加载分享数据。。");
                }
            }
        });
        // LayoutFactory builds the recommendation rows and sends their touches here as well, so a
        // swipe on a row also counts.
        layoutFactory = new LayoutFactory(getActivity(), this);
        layoutFactory.setOnTouchListenerForEndRecommand(this); //设置触摸事件监听
    }


    /**
     * Fills the end-recommendation list from the cached response, and does nothing when there is
     * none.
     */
    public void createEndRecommendPage() {
        JSONArray jsonArray = getChapterEndRecommandLocalData();
        // One-element int array passed to createPage; its value is 4.
        int[] ar = new int[1];
        ar[0] = 4;
        if (jsonArray == null) return;
        layoutFactory.createPage(jsonArray, ar, chapterEndRecommendListView, true);
    }

    /**
     * Hides the reader, comments and status label and slides the recommendation layer in from the
     * right. A finished book gets its own heading. Background colours follow night mode (model 2)
     * or the theme. It always returns true.
     */
    public boolean showEndRecommendPageLayout() {
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.INVISIBLE);
        // the last page's report link goes with the page, under the end layer
        layout_read_inform.setVisibility(View.INVISIBLE);
        chapterEndRecommendLayOut.setVisibility(View.VISIBLE);

        Animation readviewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
        Animation chapterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
        readView.setAnimation(readviewAnim);
        chapterEndRecommendLayOut.setAnimation(chapterAnim);

        openStatusView.setVisibility(View.INVISIBLE);


        isChEndRecommedShow = true;
        // The finished heading is used only when the book is known and its finished value is 1;
        // otherwise the layout's default text stays.
        if (currentBook != null) {
            if (currentBook.getFinished() == 1) {//已完结
                chEndTextView.setText(R.string.chapter_end_rec_is_finished);
            }
        }

        if (isAdded()) {
            if (theme != null) {
                // Model 2 uses the night background; every other model uses the current theme's
                // background.
                int readModel = ConfigService.getIntValue("config_read_model");
                if (readModel == 2) {
                    chapterEndRecommendLayOut.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color));
                    chapterEndRecommendListView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color));
                } else {
                    chapterEndRecommendLayOut.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                    chapterEndRecommendListView.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                }
            }
        }

        return true;
    }

    /**
     * Reverses showEndRecommendPageLayout: the reader slides back in and the layer is hidden. It
     * always returns true.
     */
    public boolean hideEndRecommendPageLayout() {
        // Far-off sentinel coordinates, so the next touch must bring a new press and release
        // before it can count as a swipe.
        downX = 10000;
        upX = 10000;
        downY = 10000;
        upY = 10000;
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.VISIBLE);
        Animation readviewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        Animation chapterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
        readView.setAnimation(readviewAnim);
        chapterEndRecommendLayOut.setAnimation(chapterAnim);
        chapterEndRecommendLayOut.setVisibility(View.INVISIBLE);
        openStatusView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = false;

        return true;
    }

    /**
     * 添加本地的章节末推荐
     */
    public JSONArray getChapterEndRecommandLocalData() {

        // Reads the response that handleMessage saved under chapterEndRecommandUrl. It returns
        // null when nothing is cached, when the result is false, or when data is missing or empty.
        String local = StringHelper.loadCacheString(chapterEndRecommandUrl);
        if (local == null) return null;
        JSONObject jsonObject = JsonUtil.getJSONObject(local);
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
            if (null != jsonArray && jsonArray.length() > 0) {
                return jsonArray;
            }
        }
        return null;
    }

    /**
     * Queues the chapter-end comments as danmaku after the chapter's own danmaku, with the same
     * start rules as showDanmakuAll.
     */
    @Override
    void showEndChapterComments(JSONArray array) {
        if (isDanmakuOpened && mDanmakuView != null) {
            System.out.println("--->isPrepared=" + mDanmakuView.isPrepared() + ",isDanmakuStarted=" + isDanmakuStarted);
            if (mDanmakuView.isPrepared() && !isDanmakuStarted) {
                mDanmakuView.start();
                isDanmakuStarted = true;
                System.out.println("--->章末 执行start");
            }
            if (array == null || array.length() == 0) {
                return;
            }
            if (!mDanmakuView.isShown()) {
                mDanmakuView.show();
            }

            Random random = new Random();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtil.getJSONObject(array, i);
                String content = JsonUtil.getString(object, "content");
                String headerUrl = JsonUtil.getString(object, "iconUrlSmall");

                // Starts after the last chapter danmaku and spaces items 900 to 1399 ms apart. For
                // example, i = 2 with a jitter of 100 gives 2000 ms plus timeAdditional.
                int time = (random.nextInt(500) + 900) * i + timeAdditional;

                addDanmaKuShowTextAndImage(false, content, headerUrl, time, getRandomColor(random));
            }


            System.out.println("--->添加章末评论完毕");

        }
    }

    /**
     * Requests the chapter-end list only when a URL was configured; the reply is cached in
     * handleMessage.
     */
    public void loadChapterEndRecommandData() {
        if (StringUtil.strNotNull(chapterEndRecommandUrl)) {
            syncThread = new StringSyncThread(handler, chapterEndRecommandUrl, WHAT_CHAPTER_END_RECOMMEDN_SYNC, useCache);
            syncThread.execute();
        }
    }

    /**
     * Both follow requests show a cancelable progress dialog and call the same path with add=true
     * or add=false; the results arrive as WHAT_BOOK_FOLLOW or WHAT_BOOK_DEL_FOLLOW.
     */
    private void follow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);

        followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
        followSyncThread.execute();

    }

    /**
     * Removes the book from the shelf on the server.
     */
    private void delFollow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);

        followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW);
        followSyncThread.execute();
    }

    /**
     * Handles the reply to an auto-subscribe change. It stores the reply so that clickAutoBuy
     * toggles from the latest state and updates the menu switch on success. A response code of
     * "ac-62" forces a fresh login and marks a first load; any other failure shows the server
     * message or a default.
     */
    private void handleBookAutoBuyChangeResult(JSONObject object) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        // Stored before checking the result, so clickAutoBuy also sees failed replies and their
        // codes.
        this.autoBuyJson = object;
        boolean result = JsonUtil.getBoolean(object, "result");
        LogUtil.logd(TAG, "切换自动订阅状态,结果是：" + object);

        if (result) {
            boolean auto = JsonUtil.getBoolean(object, "auto");

            readView.getReadMoreView().setAutobuySelected(auto);
            if (auto) {
                showToastCenter("自动订阅设置成功");
            } else {
                showToastCenter("取消自动订阅成功");
            }
        } else {
            String code = JsonUtil.getString(object, "code");

            // The same code is treated as needing a login in every result handler of this class.
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_auto_buy);
                forceLogOutAndToLoginKeepBookMark();
                isFirstLoad = true;
            } else {
                String message = JsonUtil.getString(object, "message");

                if (StringUtil.strIsNull(message)) {
                    message = "自动订阅设置失败";
                }

                showToastCenter(message);
            }
        }
    }

    /**
     * Stores the status reply and updates the menu switch only when its result is true.
     */
    private void handleBookAutoBuyStatusResult(JSONObject object) {
        LogUtil.logd(TAG, "同步自动订阅状态，结果是：" + object);
        this.autoBuyJson = object;

        boolean result = JsonUtil.getBoolean(object, "result");

        if (result) {
            boolean auto = JsonUtil.getBoolean(object, "auto");
            readView.getReadMoreView().setAutobuySelected(auto);
        }
    }

    /**
     * Closes the progress dialog, then shows success, asks for login on "ac-62", or shows the
     * server message or a default failure.
     */
    private void handleBookVoteRecommendResult(JSONObject object) {
        if (pd != null) {
            pd.dismiss();
        }

        boolean result = JsonUtil.getBoolean(object, "result");

        if (result) {
            showToastCenter("投票成功");
        } else {
            String code = JsonUtil.getString(object, "code");

            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_vote);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String message = JsonUtil.getString(object, "message");

                if (StringUtil.strIsNull(message)) {
                    message = "投票失败";
                }

                showToastCenter(message);
            }
        }
    }

    /**
     * Same handling as the recommendation vote, for the diamond vote.
     */
    private void handleBookVoteDiamondResult(JSONObject object) {
        if (pd != null) {
            pd.dismiss();
        }

        boolean result = JsonUtil.getBoolean(object, "result");

        if (result) {
            showToastCenter("投票成功");
        } else {
            String code = JsonUtil.getString(object, "code");

            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_vote);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String message = JsonUtil.getString(object, "message");

                if (StringUtil.strIsNull(message)) {
                    message = "投票失败";
                }

                showToastCenter(message);
            }
        }
    }

    /**
     * On success, saves the returned book locally with the current time as its shelf position,
     * broadcasts a shelf-add notice, and marks the toolbar and menu as followed. A reply without a
     * usable book counts as a failure; a failed reply asks for login on "ac-62" or shows a
     * message.
     */
    private void handleBookFollowResult(JSONObject object) {
        if (pd != null) {
            pd.dismiss();
        }

        String code = JsonUtil.getString(object, "code");
        String message = JsonUtil.getString(object, "message");

        if (JsonUtil.getBoolean(object, "result")) {
            Book book = BookService.getBook(JsonUtil.getJSONObject(object, "data"));

            if (book != null) {
                // The shelf position is the current time in ms.
                book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                BookService.addOrUpdateBook(book);

                // This fragment's own localReceiver also picks up this broadcast and re-reads the
                // follow state.
                Intent intent = new Intent("local_notify");
                intent.putExtra("bookId", book.getBookId());
                intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                getActivity().sendBroadcast(intent);

                showToastCenter("加入书架成功");

                ReadTopView bar = readView.getPopActionBarView();

                if (bar != null) {
                    bar.setBookFollowed();
                }

                ReadMoreView moreView = readView.getReadMoreView();

                if (moreView != null) {
                    moreView.setAddShelfSelected(true);
                }
            } else {
                showToastCenter("加入书架失败");
            }
        } else {
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_follow);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                if (StringUtil.strIsNull(message)) {
                    message = "加入书架失败";
                }

                showToastCenter(message);
            }
        }
    }

    /**
     * On success, marks the UI as unfollowed, deletes the local copy of the book, and asks the
     * shelf to reload from the database; the broadcast is sent only while attached.
     */
    private void handleBookDelFollowResult(JSONObject object) {
        if (pd != null) {
            pd.dismiss();
        }

        String code = JsonUtil.getString(object, "code");
        String message = JsonUtil.getString(object, "message");

        if (JsonUtil.getBoolean(object, "result")) {
            ReadTopView bar = readView.getPopActionBarView();
            if (bar != null) {
                bar.setBookUnFollowed();
            }

            ReadMoreView moreView = readView.getReadMoreView();
            if (moreView != null) {
                moreView.setAddShelfSelected(false);
            }

            // Removing the local copy is what makes initBookFollowStatus and clickFollow treat the
            // book as unfollowed from now on.
            BookService.delBook(bookId);

            // Carries no bookId, only the reload type.
            Intent intent = new Intent("local_notify");

            intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());

            if (isAdded()) {
                getActivity().sendBroadcast(intent);
            }

            showToastCenter("已从书架中移除");
        } else {
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_del_follow);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                if (StringUtil.strIsNull(message)) {
                    message = "操作失败";
                }

                showToastCenter(message);
            }
        }
    }


    /**
     * Dispatches every request, speech and page message by what. It returns false, without
     * touching views, once the fragment is destroyed or detached, and it passes every other
     * message on to the base class afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Late replies after teardown are dropped here.
        if (onDestory || !isAdded()) {
            return false;
        }

        // obj is read as a String for every message; messages without a payload give a null string
        // and a null JSONObject.
        String obj = (String) msg.obj;

        JSONObject jo = JsonUtil.getJSONObject(obj);

        switch (msg.what) {
            // Only a successful chapter-end reply is cached, so a failed fetch keeps the last good
            // list.
            case WHAT_CHAPTER_END_RECOMMEDN_SYNC:
                boolean result4 = JsonUtil.getBoolean(jo, "result");
                if (result4) { // 服务器章末推荐数据正常返回
                    StringHelper.saveCacheString(obj, chapterEndRecommandUrl);
                }
                break;

            // Caches the book JSON for next time, builds currentBook, and now sets the share
            // listener that onActivityCreated had to skip.
            case WHAT_BOOK_PRE_LOAD:
                if (JsonUtil.getBoolean(jo, "result")) {
                    StringHelper.saveCacheString(obj, getBookUrl(bookId));
                    currentBook = BookService.getBook(JsonUtil.getJSONObject(jo, "book"));
                    initShareListener();
                }
                break;

            case WHAT_BOOK_FOLLOW:
                handleBookFollowResult(jo);
                break;

            case WHAT_BOOK_DEL_FOLLOW:
                handleBookDelFollowResult(jo);
                break;
            // Moves the pager into the next chapter with the current animation settings, or back
            // to the previous one without animation.
            case WHAT_SHOW_CHAPTER:
                if (msg.arg1 == SHOW_NEXT_CHAPTER) {
                    readView.showPage(tempPageList.size(), true, showCurAnimation(), showNextAnimation());
                } else if (msg.arg1 == SHOW_PRE_CHAPTER) {
                    readView.showPage(false, false, false);
                }
                break;
            case WHAT_BOOK_VOTE_DIAMOND:
                handleBookVoteDiamondResult(jo);
                break;
            case WHAT_BOOK_VOTE_RECOMMEDN:
                handleBookVoteRecommendResult(jo);
                break;
            case WHAT_BOOK_AUTO_BUY_STATUS:
                handleBookAutoBuyStatusResult(jo);
                break;
            case WHAT_BOOK_AUTO_BUY_CHANGE:
                handleBookAutoBuyChangeResult(jo);
                break;
            case WHAT_TTS_START:
                handleSpeechStart(msg.arg1);
                break;
            case WHAT_TTS_FINISH:
                handleSpeechFinish(msg.arg1);
                break;
            case WHAT_TTS_PROGRESS_CHANGE:
                handleSpeechProgressChanged(msg.arg1, msg.arg2);
                break;
            case WHAT_TTS_ERROR:
                handleSpeechError(obj);
                break;
            // Posted by turnToNextPageHandle during speech; these turns run without animation.
            case WHAT_SHOW_PAGE:
                if (msg.arg1 == SHOW_NEXT_PAGE) {
                    readView.showPage(true, false, false);
                } else if (msg.arg1 == SHOW_PRE_PAGE) {
                    readView.showPage(false, false, false);
                }
                System.out.println("--->结束执行turnToNextPageHandle");
                break;
            // downloadedChapterList was written by GetDownloadedChapterThread before it posted
            // this message.
            case WHAT_GET_DOWNLOADED_CHAPTER_1:
                if (epListAdapter != null) {
                    epListAdapter.setDownloadedChapterAll(downloadedChapterList);
                }
                break;
        }

        // The base class also sees each message, including those handled above.
        return super.handleMessage(msg);
    }

    /**
     * Used only for log timestamps in the timer methods.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    final void setTime(String time) {
        timeTextView.setText(time);
    }

    /**
     * Stops the reading timer on a stop event; otherwise restarts it if it is not running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadTimeStop(ReadTimeStopEvent event) {
        if (event.isStop()) {
            stopTimeService();
        } else if (IS_TIMER_STOP) {
            startTimeService();
        }
    }

    /**
     * Runs once a second on the Timer thread. Every 30th tick of up_time_30 sends a reading-time
     * report. turn_time_30 counts ticks since the last page turn, because hasNext and hasPrev
     * reset it, and it stops the timer once it reaches 30. For example, 30 ticks with no turn send
     * a report and then stop the timer.
     */
    public void reportReadTime() {
        up_time_30++;
        turn_time_30++;
        LogUtil.logd(TAG, "定时器计时。。。" + timeFormat.format(new Date()) + "=========待转:" + turn_time_30 + "----up_time_30:" + up_time_30 + "余数:" + (up_time_30 % 30));
        if (up_time_30 % 30 == 0) {//正常阅读超过30s后，有效反馈上报
            if (reportReadTimeModel == null)
                reportReadTimeModel = new ReportReadTimeModel();
            reportReadTimeModel.reportReadTime();
        }

        // The timer stops after about 30 s with no page turn and restarts on the next turn.
        if (turn_time_30 >= 30) {//超过30s关闭定时器
            LogUtil.logd(TAG, "定时器超时暂停：" + (timeFormat.format(new Date())));

            stopTimeService();
        }
    }

    /**
     * Schedules the one-second timer only when the user is logged in, the site is not RUO_CHU, the
     * current chapter is not an unbought one, and the read task is enabled in config. A cancelled
     * Timer or TimerTask cannot be scheduled again, so stopTimeService nulls them and new ones are
     * made here.
     */
    private void startTimeService() {
        if (!isLogin() || EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            return;
        }
        // No reading time is counted for a chapter that has not been bought.
        if (BookFreeConfig.getInstance().isNoBuy(currChapterId + "")) {
            return;
        }
        // Without the read task enabled in config, no time is tracked.
        if (!ConfigService.getBooleanValue("novice_open_read_task")) {
            return;
        }
        // Cleared before scheduling, so hasNext and hasPrev stop calling this again.
        IS_TIMER_STOP = false;
        if (timer == null)
            timer = new Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    reportReadTime();
                }
            };
        }
        // The first tick comes after 1 s, then one every 1 s.
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 1000, 1000);//延迟1000ms，间隔1000ms调用
    }

    /**
     * Cancels and drops both the Timer and the TimerTask, so the next start makes new ones, and
     * marks the timer as stopped.
     */
    private void stopTimeService() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        IS_TIMER_STOP = true;
    }

    //自动翻页

    private int autoReadSpeed = 6;

    /**
     * Lowers the speed by one and passes the new value straight to the auto-read view.
     */
    @Override
    public void onClickAutoSlowDown() {
        readView.getAutoReadView().setSpeed(--autoReadSpeed);
    }

    @Override
    public void onClickAutoSpeedUp() {
        readView.getAutoReadView().setSpeed(++autoReadSpeed);
    }

    /**
     * Clears the auto-read flag before closing the window and leaving auto-read mode on the view.
     */
    @Override
    public void onClickAutoQuit() {
        isAutoRead = false;

        hideAutoReadWindow();
        readView.closeAutoReadMode();
    }

    public void hideAutoReadWindow() {
        PopupWindow popupWindow = readView.getPopAutoReadWindow();

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    //自动翻页结束

    @Override
    public void clickAutoRead() {
        LogUtil.logd(TAG, "--->clickAutoRead");
    }

    /**
     * Refuses when there are no pages or paging is not available. Otherwise it creates the model
     * manager, copies the models, configures and starts the engine, speaks the current page, marks
     * reading aloud as on, closes the menus and posts the notification.
     */
    @Override
    public void clickTTS() {
        MobclickAgent.onEvent(getActivity(), "clickTTS", "点击TTS");

        // The same checks as changeFontSize: speech needs laid-out pages.
        if (isNoPageList() ||!isPagingAvailable()) {
            showToast("语音朗读暂时不可用");
            return;
        }

        //初始化语音模块

        mModelManager = new ModelManager(getContext());
        // The model files must exist before initialTts points the engine at them.
        initialEnv();
        initialTts();
        printEngineInfo();

        speak();

        isTTSOpened = true;
        readView.dismiss();
        showTTSNotification(currentBook, chapterName, true);

        MobclickAgent.onEvent(getActivity(), "openTTS", "开启TTS");
    }

    /**
     * A text-language change re-lays out the current content.
     */
    @Override
    public void clickTextLanguage() {
        dealContent(false);
    }

    @Override
    public void clickSale() {
        showfinishSaleView(true);
    }

    @Override
    public void clickPageVolume(boolean isOpen) {
        LogUtil.logd(TAG, "--->clickPageVolume");

        ConfigService.saveValue("config_read_volume_turn_page", isOpen);
    }

    /**
     * Marks the next pageShownAtIndex as caused by the full-screen toggle so that it does not save
     * a bookmark, then applies and saves the setting.
     */
    @Override
    public void clickReadFullScreen(boolean isOpen) {
        clickFullScreen = true;

        setFullScreen(isOpen);

        ConfigService.saveValue("config_read_fullscreen", isOpen);
    }

    /**
     * The bookmark is saved before the orientation change re-lays out the pages.
     */
    @Override
    public void clickReadHorizScreen(boolean isOpen) {
        LogUtil.logd(TAG, "--->clickReadHorizScreen");
        updateBookMark();

        setHorizScreen(isOpen);

        ConfigService.saveValue("config_read_horizscreen", isOpen);
    }

    @Override
    public void onCancelClick() {
        showfinishSaleView(false);
    }

    /**
     * Closes the sale window and starts buying the whole book with argument 1 while showing the
     * loading state.
     */
    @Override
    public void onBuyClick() {
        showfinishSaleView(false);
        loading();
        buyFinishSaleBook(1);
    }

    @Override
    void autoBuy() {
        LogUtil.logd(TAG, "--->点击了阅读页面的自动订阅按钮");
        initAutoBuyStatus();
    }

    /**
     * Retries according to the last error type, and only when online. Login and balance errors
     * open the login or recharge screen. Purchase and download errors buy again with a first load.
     * A storage-read error opens the app's settings page and sets retryAfterPermission so that
     * onResume reloads once permission is granted.
     */
    @Override
    public void clickRetry() {
        if (isNetworkConnected()) {
            switch (errorCodeType) {
                case NONE:
                    buyChapter(false);
                    break;
                case NO_LOGIN:
                    startActivityForResult(new Intent(getActivity(),
                            UserLoginActivity.class), 2);
                    break;
                case PAY_NO_MONEY:
                case PAY_NO_MONEY_SHORT_BOOK:
                    Intent intent = new Intent(getActivity(), MoneyActivity.class);
                    intent.putExtra("config_recharge_bookid", bookId);
                    intent.putExtra("config_recharge_chapterid", currChapterId);

                    startActivityForResult(intent, 1);
                    break;
                case NO_OBJECT:
                case PAY_FAIL:
                case PAY_NEED:
                    isFirstLoad = true;
                    buyChapter(true);
                    break;
                case PAY_NEED_SHORT_BOOK:
                case PAY_FAIL_SHORT_BOOK:
                    isFirstLoad = true;
                    buyChapterShortBook();
                    break;
                case DOWNLOAD_CHAPTER_CONTENT_ERROR:
                case CHECK_CHAPTER_CONTENT_ERROR:
                    isFirstLoad = true;
                    buyChapter(false);
                    break;
                // The reload itself happens in onResume, after the user returns with the
                // permission granted.
                case CAN_NOT_READ_SDCARD:
                    retryAfterPermission = true;
                    Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    intent1.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    /**
     * Asks for confirmation, then turns auto-subscribe on with a POST; the reply arrives as
     * WHAT_BOOK_AUTO_BUY_CHANGE.
     */
    @Override
    public void clickRetry2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(R.string.open_auto_buy_message);
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                pd = ProgressDialog.show(getActivity(),
                        getString(R.string.dialog_title),
                        getString(R.string.open_auto_waiting), true,
                        true);

                String url = "/book/" + bookId
                        + "/autoSubscribe" + "?auto=true";

                autoSyncThread = new StringSyncThread(handler, url,
                        WHAT_BOOK_AUTO_BUY_CHANGE);

                autoSyncThread.execute(EnumMethodType.POST);

                MobclickAgent.onEvent(getActivity(), "openAutoBuy", "开启自动订阅");
            }
        });
        builder.setNegativeButton("取消", null);

        builder.show();
    }

    @Override
    public void clickBaoyue() {

        startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
    }

    @Override
    public void clickDazhe() {
        showfinishSaleView(true);
    }

    @Override
    public void clickBale(int baleId) {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        intent.putExtra("baleId", baleId);
        startActivity(intent);
    }

    @Override
    public void clickInvite() {
        ActivityUtils.goInviteActivity(getActivity());
    }

    /**
     * Moves the read view up with a pull-up gesture, using 0.6 of the finger travel, and centres
     * the status label in the space that opens below it. For example, with screenHeight 1920 and
     * travel 250, offset 150 sets the label top to 1770 + (150 - 80) / 2 = 1805, and since 150 is
     * at least 120 the label shows the release prompt.
     */
    public void changeReadViewPosition(GestureDirection.GestureInfo gestureInfo) {
        int offsetY;
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) readView.getLayoutParams();

        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) openStatusView.getLayoutParams();

        // A downward pull counts as no offset.
        if (gestureInfo.offsetY >= 0) {
            offsetY = (int) (gestureInfo.offsetY * ratio);
        } else {
            offsetY = 0;
        }

        // A negative top margin and an equal bottom margin shift the view up without resizing it.
        rlParams.setMargins(0, -offsetY, 0, offsetY);
        statusParams.setMargins(0, (screenHeight - offsetY) + (offsetY - openStatusHeight) / 2, 0, 0);

        readView.setLayoutParams(rlParams);
        openStatusView.setLayoutParams(statusParams);

        // Below noticeOpenHeight the label keeps the pull prompt; at or above it, the release
        // prompt.
        if (offsetY < noticeOpenHeight) {
            setStatusText(0);
        } else {
            setStatusText(1);
        }
    }

    /**
     * Opens the chapter's comments. The author id is included only when the book has been loaded.
     */
    public void openComment() {
        Intent intent = new Intent(getActivity(), ChapterReviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", currChapterId);

        if (null != currentBook) {
            intent.putExtra("authorId", currentBook.getAuthorId());
        }

        startActivity(intent);
    }

    /**
     * Hides the end layer, resumes speech if it is on, restores full-screen from config (default
     * on), and animates both read-view margins back to 0 over 400 ms.
     */
    public void closeComment() {
        (chapterEndRecommendLayOut).setVisibility(View.INVISIBLE);

        // Speech is resumed, not restarted, so it continues from where it was paused.
        if (isTTSOpened) {
            mSpeechSynthesizer.resume();
        }
        // Animated through readViewWrap's marginTop and marginBottom properties, from whatever
        // margins the pull gesture left.
        ObjectAnimator topAnimator = ObjectAnimator.ofInt(readViewWrap, "marginTop", 0);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofInt(readViewWrap, "marginBottom", 0);

        boolean isHide = ConfigService.getBooleanValue("config_read_fullscreen", true);
        setFullScreen(isHide);

        AnimatorSet set = new AnimatorSet();

        set.playTogether(topAnimator, bottomAnimator);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chapterEndRecommendLayOut.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Clears both flags that enterFullScreen sets.
     */
    public void exitFullScreen() {

        getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the content extend under the system bars while in full screen.
     */
    public void enterFullScreen() {

        getWin().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Closes the menus, opens the drawer (whose open callback reloads the list), and refreshes the
     * downloaded-chapter marks in the background.
     */
    @Override
    public void clickChapterList() {
        readView.dismiss();
        drawerLayout.openDrawer(Gravity.LEFT);

        new GetDownloadedChapterThread().start();
    }

    @Override
    public void clickFont() {
        LogUtil.logd(TAG, "--->clickFont");
        middleSingleTap();
        readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickDonate() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * Asks for login first when needed. Otherwise, when online, it posts a vote of the site's
     * support type for this book. Any earlier vote request is cancelled first, and a null vote
     * type does nothing.
     */
    @Override
    public void clickRecommend() {
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_RECOMMEND);
        } else {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                EnumBookVoteType voteType = SiteTypeUtil.getVoteSupportType();

                if (voteType == null) return;
                //直接使用服务器上的类型

                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);

                // Only one vote request runs at a time; the older one is cancelled before the new
                // one starts.
                cancelThread(voteSyncThread);
                Map<String, Object> params = new HashMap<>();
                params.put("type", String.valueOf(voteType.getValue()));

                voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE
                        + "/" + bookId, WHAT_BOOK_VOTE_RECOMMEDN, params);
                voteSyncThread.execute(EnumMethodType.POST);
            } else {
                showToastCenter(R.string.network_fail);
            }
        }
    }

    /**
     * The same flow as clickRecommend, with the diamond vote type and its own login request code.
     */
    @Override
    public void clickDiamond() {
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_DIAMOND);
        } else {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                EnumBookVoteType voteType = SiteTypeUtil.getVoteDiamondType();

                if (voteType == null) return;

                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);

                cancelThread(voteSyncThread);

                Map<String, Object> params = new HashMap<>();
                params.put("type", String.valueOf(voteType.getValue()));

                voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE
                        + "/" + bookId, WHAT_BOOK_VOTE_DIAMOND, params);
                voteSyncThread.execute(EnumMethodType.POST);
            } else {
                showToastCenter(R.string.network_fail);
            }
        }
    }

    /**
     * Ignored until a chapter has finished loading. From the end layer it returns to the last
     * chapter; otherwise it asks the pager for page 0 with showFirstPage set.
     */
    @Override
    public void clickPreChapter() {
        if (isChapterLoadFinished) {
            // The end layer sits after the last chapter, so "previous" here means going back into
            // the book.
            if (isChEndRecommedShow) {
                hideEndRecommendPageLayout();
                drawOnView(readView.getViewPager().getUnUseView(), -1);
                pageShownAtIndex(-1);
            } else {
                showFirstPage = true;
                readView.showPage(0, false, true, false, false);
            }
        }
    }

    /**
     * Ignored until a chapter has finished loading.
     */
    @Override
    public void clickNextChapter() {
        if (isChapterLoadFinished) {
            readView.showPage(10000, true, true, false, false);
        }
    }

    /**
     * Switches between day (1) and night (2): a saved 1 becomes 2 and any other value becomes 1.
     * Day mode restores the saved theme's colours, and night mode uses THEME_NIGHT. Both then
     * recolour the clock, battery, danmaku strip and drawer, save the model, and re-lay out the
     * pages.
     */
    @Override
    public void changeDayModel() {
        final int readType = ConfigService.getIntValue("config_read_model");

        final int model;

        // A stored 0 or any other value goes to day mode, not night.
        if (readType == 1) {
            model = 2;
        } else {
            model = 1;
        }

        // The theme is read back from config, because switchTheme saves it whenever it changes.
        if (model == 1) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
            if (isAdded()) {
                int color = ContextCompat.getColor(getContext(), theme.getFontColor());
                fontColor = color;
            }

            ConfigService.saveValue("config_read_theme", theme.getId());
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
            epListAdapter.setTheme(theme);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            // Night mode replaces the theme field itself, so later code that reads theme sees
            // THEME_NIGHT.
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());

            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_danmaku_bg_color));
            epListAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        timeTextView.setTextColor(fontColor);
        this.batteryView.setColor(fontColor);
        epListAdapter.notifyDataSetChanged();
        // The read view switches mode before the theme is applied, and the pages are re-laid out
        // last with the new colours.
        readView.changeReadMode(model);
        readView.setReadTheme(theme, (model == 2));
        ConfigService.saveValue("config_read_model", model);
        setDayModelStatus();
        dealContent(false);
    }

    public void showAutoReadWindow() {
        readView.getPopAutoReadWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }
    private ShareBookDialog shareBookDialog;

    /**
     * Created once on first use; it stays null while the fragment is detached.
     */
    private ShareBookDialog getShareBookDialog() {
        if (shareBookDialog == null) {
            if (isAdded())
                shareBookDialog = new ShareBookDialog(getActivity(), R.style.setting_dialog);
        }
        return shareBookDialog;
    }

    /**
     * Sharing needs the loaded book; without it nothing happens.
     */
    public void showShareBookDialog() {
        if (currentBook != null && isAdded()) {
            LogUtil.logd(TAG, "showShareBookDialog");
            ShareBookDialog shareBookDialog = getShareBookDialog();
            if (shareBookDialog != null) {
                shareBookDialog.setListener(new ShareBookListener(getActivity(), currentBook));
                shareBookDialog.show();
            }
        }
    }

    /**
     * Opens the detail screen by id; clickBookDetail uses this for the current book.
     */
    @Override
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * Opens the detail screen with the whole Book object as a serializable extra.
     */
    public void open(Book book) {
        if (!isAdded() || book == null) {
            return;
        }

        Bundle b = new Bundle();
        b.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void clickBookDetail() {
        openBook(bookId);
    }

    /**
     * Decides from the last auto-subscribe reply. With no reply it shows a failure toast; if
     * auto-subscribe is on it posts auto=false straight away; if it is off it asks for
     * confirmation before posting auto=true. A failed reply asks for login on "ac-62" or shows its
     * message.
     */
    @Override
    public void clickAutoBuy() {
        // initAutoBuyStatus has not replied yet, or the request never returned.
        if (autoBuyJson == null) {
            showToastCenter(R.string.load_autosubscribe_fail);
        } else {
            boolean result = JsonUtil.getBoolean(autoBuyJson, "result");

            if (result) {
                boolean auto = JsonUtil.getBoolean(autoBuyJson, "auto");

                // Switching off needs no confirmation.
                if (auto) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.autosubscribe_canceling), true, true);

                    String url = "/book/" + bookId + "/autoSubscribe" + "?auto=false";

                    autoSyncThread = new StringSyncThread(handler, url,
                            WHAT_BOOK_AUTO_BUY_CHANGE);

                    autoSyncThread.execute(EnumMethodType.POST);
                } else {
                    // Switching on charges future chapters, so the user confirms it in a dialog
                    // first.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.dialog_title_friendly);
                    builder.setMessage(R.string.open_auto_buy_message);
                    builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            pd = ProgressDialog.show(getActivity(),
                                    getString(R.string.dialog_title),
                                    getString(R.string.open_auto_waiting), true,
                                    true);

                            String url = "/book/" + bookId
                                    + "/autoSubscribe" + "?auto=true";

                            autoSyncThread = new StringSyncThread(handler, url,
                                    WHAT_BOOK_AUTO_BUY_CHANGE);

                            autoSyncThread.execute(EnumMethodType.POST);

                            MobclickAgent.onEvent(getActivity(), "openAutoBuy",
                                    "开启自动订阅");
                        }
                    });
                    builder.setNegativeButton("取消", null);

                    builder.show();
                }
            } else {
                // The stored reply was a failure, so its code decides the message.
                String code = JsonUtil.getString(autoBuyJson, "code");

                if ("ac-62".equals(code)) {
                    showToast(R.string.login_before_auto_buy);
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_AUTO_BUY);
                } else {
                    String message = JsonUtil.getString(autoBuyJson, "message");

                    if (StringUtil.strIsNull(message)) {
                        message = "自动订阅设置失败";
                    }

                    showToastCenter(message);
                }
            }
        }
    }

    /**
     * 点击弹出的“更多”窗口中间
     */
    @Override
    public void clickMiddle() {
        // A tap in the middle of the more window closes it.
        dismiss(readView.getPopMoreWindow());
    }

    /**
     * Closes the more window and shows the footer again while the action bar is still up, so the
     * two panels take turns at the bottom.
     */
    @Override
    public void clickCancelBtn() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooterWindow = readView.getPopFooter();
        PopupWindow popActionBarWindow = readView.getPopActionBar();

        if (popMoreWindow != null) {
            popMoreWindow.dismiss();
            if (popFooterWindow != null && popActionBarWindow != null && popActionBarWindow.isShowing()) {
                popFooterWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * The shelf button follows or unfollows, the same as the toolbar's follow action.
     */
    @Override
    public void clickAddShelf() {
        clickFollow();
    }

    /**
     * Flips the paragraph-comment setting, saves it, and reloads so pages are drawn with or
     * without comment targets.
     */
    @Override
    public void clickShowPara() {
        boolean showPara = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(!showPara);
        ConfigService.saveValue("config_read_show_para_comment", !showPara);
        reloadContent();
    }

    /**
     * The same flag turns on both paragraph comments and danmaku.
     */
    public void setShowPara(boolean showPara) {
        this.isDanmakuEnabled = showPara;
        readView.getReadMoreView().setShowParaSelected(showPara);
    }

    @Override
    public void clickFontAdd() {
        changeFontSize(true);
    }

    @Override
    public void clickFontSub() {
        changeFontSize(false);
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    /**
     * A manual brightness change turns off following the system brightness, once, and updates the
     * switch.
     */
    @Override
    public void changeLight(int brightness) {
        super.changeLight(brightness);

        // The default is true, so the first manual change always switches following off.
        if (ConfigService.getBooleanValue("config_read_follow_system_light", true)) {
            ConfigService.saveValue("config_read_follow_system_light", false);

            readView.setSystem(false);
        }
    }

    /**
     * Following the system passes -1.0 to ScreenBrightnessManager; otherwise the saved brightness
     * (default 100) is applied and shown on the slider.
     */
    @Override
    public void clickSystem(boolean isSystem) {
        if (isSystem) {
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0F, false);
        } else {
            int brightness = ConfigService.getIntValue("config_read_brightness", 100);

            ScreenBrightnessManager.setBrightness(getActivity(), brightness, false);

            readView.setBrightness(brightness);
        }

        ConfigService.saveValue("config_read_follow_system_light", isSystem);
    }

    /**
     * Applies a day theme: it saves the theme, forces model 1, recolours the font, clock, battery,
     * danmaku strip, close icon and drawer, and re-lays out the pages.
     */
    @Override
    public void switchTheme(ReadFontView.EnumReadTheme theme) {
        LogUtil.logd(TAG, "切换至主题" + theme);

        ConfigService.saveValue("config_read_theme", theme.getId());

        // Picking a theme always leaves night mode.
        ConfigService.saveValue("config_read_model", 1);
        if (isAdded()) {
            int color = ContextCompat.getColor(getContext(), theme.getFontColor());
            fontColor = color;
        }

        readView.changeReadMode(1);
        this.theme = theme;
        readView.setReadTheme(theme);

        timeTextView.setTextColor(fontColor);
        this.batteryView.setColor(fontColor);

        layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
        imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
        epListAdapter.setTheme(theme);
        epListAdapter.notifyDataSetChanged();
        if (isAdded()) {
            drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
            textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
        }
        setDayModelStatus();

        dealContent(false);
    }

    /**
     * Saves the spacing and re-lays out the pages with it.
     */
    @Override
    public void switchSpacing(ReadFontView.EnumReadVerticalSpacing verticalSpacing) {
        LogUtil.logd(TAG, "切换至间距" + verticalSpacing);

        ConfigService.saveValue("config_read_vertical_spacing", verticalSpacing.getId());

        this.vSpacing = verticalSpacing;

        readView.setReadVerticalSpacing(verticalSpacing);
        dealContent(false);
        System.out.println("--->height = " + height);

    }

    /**
     * Only TIMEOUT3 keeps the screen on; TIMEOUT0 to TIMEOUT2 clear the flag. The choice is saved
     * and shown in the settings view.
     */
    @Override
    public void switchScreenTimeOut(ReadFontView.EnumReadScreenTimeOut screenTimeOutBase) {
        LogUtil.logd(TAG, "切换至时间" + screenTimeOutBase);

        // TIMEOUT0, TIMEOUT1 and TIMEOUT2 behave the same here.
        switch (screenTimeOutBase) {
            case TIMEOUT0:
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT1:
            case TIMEOUT2:
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT3://不锁屏  阅读页设置不锁屏
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }

        ConfigService.saveValue("config_read_TIMEOUT", screenTimeOutBase.getId());

        readView.setScreenTimeOut(screenTimeOutBase);
    }

    /**
     * The effect chosen here is what isSlideNextView, showCurAnimation and showNextAnimation read.
     */
    @Override
    public void switchEffect(ReadFontView.EnumReadEffect effectBase) {
        LogUtil.logd(TAG, "切换至效果" + effectBase);

        this.effect = effectBase;

        ConfigService.saveValue("config_read_EFFECT", effectBase.getId());

        readView.setEffect(effectBase);
    }

    /**
     * Closes the open popups and tallies this session's chapters into a saved count until the
     * total reaches 10, at which point a one-time flag is set instead; for example, 7 saved plus 4
     * read sets the flag. If at least one chapter was read and the book is not on the shelf, it
     * asks the activity to offer following and does not finish.
     */
    @Override
    public void clickBack() {
        readView.dismiss();
        if (shareBookDialog != null) {
            shareBookDialog.dismiss();
        }
        showfinishSaleView(false);

        // chapterIds is created at field declaration.
        if (chapterIds != null) {

            int size = chapterIds.size();
            // Once the flag is set, the count is no longer updated.
            if (!ConfigService.getBooleanValue("config_upload_chapter_read_count", false)) {
                int count = ConfigService.getIntValue("config_chapter_read_count");

                System.out.println("--->读过 之前=" + count);
                System.out.println("--->读过 之后=" + (count + size));
                // At 10 or more the count is not saved; only the flag is.
                if (count + size < 10) {
                    ConfigService.saveValue("config_chapter_read_count", count + size);
                } else {
                    ConfigService.saveValue("config_upload_chapter_read_count", true);
                    System.out.println("--->读过 发送事件");
                }
            } else {
                System.out.println("--->读过 已发送过事件");
            }
            // Leaving is handed to the activity's follow dialog instead of finishing here.
            if (size >= 1 && !hasFollowedCurrentBook(bookId)) {//读过一章以上，没有加入书架
                ((ReadActivity) getActivity()).followBookDialog();
                return;
            }
        }
        // Reached when no chapter was read or the book is already on the shelf.
        activity.finish();

    }

    @Override
    public void clickReview() {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("book", currentBook);
        startActivity(intent);
    }

    /**
     * Asks for login first; otherwise it follows when the book is not stored locally and unfollows
     * when it is.
     */
    @Override
    public void clickFollow() {
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
        } else {
            // Local storage is treated as the follow state, the same test as initBookFollowStatus.
            Book book = BookService.getBook(bookId);

            if (book == null) {
                follow();
            } else {
                delFollow();
            }
        }
    }

    /**
     * Toggles the more window. Opening it hides the footer; closing it brings the footer back
     * while the action bar is showing.
     */
    @Override
    public void clickMore() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooterWindow = readView.getPopFooter();
        PopupWindow popActionBarWindow = readView.getPopActionBar();
        if (popMoreWindow != null) {
            // Closing path, same as clickCancelBtn.
            if (popMoreWindow.isShowing()) {
                popMoreWindow.dismiss();
                if (popFooterWindow != null && popActionBarWindow != null && popActionBarWindow.isShowing()) {
                    popFooterWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                }
            } else {
                popMoreWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                if (popFooterWindow != null) {
                    popFooterWindow.dismiss();
                }
            }
        }
    }


    /**
     * Shows the finish-sale window 100 ms later, once per book, using a per-book config key.
     */
    @Override
    void updateFinishSale(boolean flag) {
        if (flag
                && !ConfigService.getBooleanValue(bookId + "_finish_show", false)) {
            // Delayed so the window opens after the current pass; the key is saved only when it is
            // actually shown.
            HandlerUtils.postDelay(new Runnable() {

                @Override
                public void run() {
                    showfinishSaleView(true);
                    ConfigService.saveValue(bookId + "_finish_show", true);
                }
            }, 100);
        }
    }

    /**
     * The first tap closes any open menu instead of turning the page.
     */
    public void showNext() {
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(true, showCurAnimation(), showNextAnimation());
    }

    /**
     * Same as showNext, backwards.
     */
    public void showPrev() {
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(false, showCurAnimation(), showNextAnimation());
    }

    /**
     * Lets the pager go forward. Each call resets the idle counter and restarts the timer if
     * needed. At the chapter's last page it checks whether the next chapter is cached, and it
     * blocks the turn when there is a network error or no connection and no cache. Allowed turns
     * record the current chapter as read.
     */
    @Override
    public boolean hasNext(int currIndex) {//是否有下一章
        turn_time_30 = 0;//触摸后累计时间清空
        if (IS_TIMER_STOP)
            startTimeService();//如果定时器停止，则开启定时器
        // currIndex at or past the last page means this turn would enter the next chapter.
        boolean isJumpIntoNextChapter = false;
        if (currIndex >= pageList.size() - 1) {
            System.out.println("--->hasNext 检测到翻到下一章...");
            isJumpIntoNextChapter = true;
        } else {
            System.out.println("--->hasNext 检测到向下翻页...");
        }

        // The cache lookup is timed and logged; isNoNextCache records its result for
        // pageShownAtIndex.
        if (isJumpIntoNextChapter) {
            System.out.println("--->检测下一章cache...");
            long timeBegin = System.currentTimeMillis();
            ChapterResult result = ChapterService.getChapterContent(bookId,
                    nextChapterId);
            long timeEnd = System.currentTimeMillis();
            long timeCost = timeEnd - timeBegin;
            System.out.println("--->检测下一章cache耗时=" + timeCost + "毫秒");

            if (StringUtil.strIsNull(result.getData())) {
                isNoNextCache = true;
                System.out.println("--->检测下一章cache...null=true");
            } else {
                isNoNextCache = false;
                System.out.println("--->检测下一章cache...null=false");
            }
        }
        System.out.println("--->hasNetWorkError=" + hasNetWorkError + ",isNoNextCache="
                + isNoNextCache + ",isJumpIntoNextChapter=" + isJumpIntoNextChapter);
        // A pending network error with no cached next chapter blocks the turn silently.
        if (hasNetWorkError && isJumpIntoNextChapter && isNoNextCache) {
            LogUtil.logd(TAG, "--->发生网络错误，没有下一章缓存，且发生翻章，不能翻页");

            return false;
        }

        // Offline with no cache: the toast shows only on the first blocked try.
        if (!isNetworkConnected() && isJumpIntoNextChapter && isNoNextCache) {
            if (!isFirstEnd) {
                isFirstEnd = true;
                showToastCenter("请检查网络连接");
            }

            return false;
        }

        // A successful turn clears the once-only toast flag.
        isFirstEnd = false;
        if (currChapterId > 0) {
            chapterIds.add(currChapterId);
        }

        return true;
    }

    /**
     * 检测是否可以往前一页翻页
     *
     * @param currIndex
     */
    @Override
    public boolean hasPrev(int currIndex) {
        turn_time_30 = 0;//触摸后累计时间清空
        if (IS_TIMER_STOP)
            startTimeService();//如果定时器停止，则开启定时器
        // Mirrors hasNext for the backward direction. It also stops on the first chapter's first
        // page with a once-only toast, and that check comes before any network check.
        boolean isJumpIntoPreChapter = false;

        // currIndex 0 or less means this turn would enter the previous chapter.
        if (currIndex <= 0) {
            System.out.println("--->hasPrev 检测到翻到上一章...");
            isJumpIntoPreChapter = true;
        } else {
            System.out.println("--->hasPrev 检测到向前翻页");
        }

        if (isJumpIntoPreChapter) {
            System.out.println("--->检测上一章cache...");

            long timeBegin = System.currentTimeMillis();
            ChapterResult result = ChapterService.getChapterContent(
                    bookId, preChapterId);
            long timeEnd = System.currentTimeMillis();
            long timeCost = timeEnd - timeBegin;
            System.out.println("--->检测上一章cache耗时=" + timeCost + "毫秒");

            if (StringUtil.strIsNull(result.getData())) {
                isNoPreCache = true;
                System.out.println("--->检测上一章cache...null=true");
            } else {
                isNoPreCache = false;
                System.out.println("--->检测上一章cache...null=false");
            }

        }

        // The first page of the first chapter is blocked whether or not the content is cached.
        if ((currIndex <= 0) && (currChapterId == firstChapterID)) {
            if (!isFirstEnd) {
                isFirstEnd = true;
                showToastCenter(R.string.first_page_yet);
            }

            return false;
        }

        System.out.println("--->hasNetWorkError=" + hasNetWorkError + ",isNoPreCache="
                + isNoPreCache + ",isJumpIntoPreChapter=" + isJumpIntoPreChapter + ",isNetworkConnected=" + isNetworkConnected());

        // Only a chapter change without cached content needs the network; turns within the chapter
        // pass.
        if (isJumpIntoPreChapter && isNoPreCache) {
            if (hasNetWorkError) {
                LogUtil.logd(TAG, "--->发生网络错误，没有上一章缓存，且发生翻章，不能翻页");

                return false;
            }

            if (!isNetworkConnected()) {
                if (!isFirstEnd) {
                    isFirstEnd = true;
                    showToastCenter("请检查网络连接");
                }

                return false;
            }
        }

        // Clears the toast flag and counts the chapter as read, as in hasNext.
        isFirstEnd = false;
        if (currChapterId > 0) {
            chapterIds.add(currChapterId);
        }

        return true;
    }

    /**
     * A centre tap opens or closes the menus through middleSingleTap.
     */
    @Override
    public void middleTap() {
        middleSingleTap();
    }

    /**
     * Only EFFECT0 slides the next view in.
     */
    @Override
    public boolean isSlideNextView() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    /**
     * Every effect except EFFECT3 animates the outgoing page.
     */
    @Override
    public boolean showCurAnimation() {
        return effect != ReadFontView.EnumReadEffect.EFFECT3;
    }

    /**
     * Only EFFECT0 also animates the incoming page.
     */
    @Override
    public boolean showNextAnimation() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    /**
     * Steps the font by 3 in either direction and re-lays out the pages. A step past maxFontSize
     * or minFontSize sets fontSize to that bound, shows a toast, and returns before saving or
     * re-laying out. For example, 40 plus 3 with a max of 42 gives 42 and the max toast.
     */
    private void changeFontSize(boolean isSuccessive) {
        if (isNoPageList() || !isPagingAvailable()) {
            return;
        }

        int size;

        // Up and down both move by 3.
        if (isSuccessive) {
            size = fontSize + 3;
        } else {
            size = fontSize - 3;
        }

        // Bounds are checked after the step, so a step is never applied past the limit.
        if (size > maxFontSize) {
            this.fontSize = maxFontSize;

            showToastCenter(R.string.font_size_max_error);

            return;
        }

        // The same clamp for the minimum.
        if (size < minFontSize) {
            this.fontSize = minFontSize;

            showToastCenter(R.string.font_size_min_error);

            return;
        }

        this.fontSize = size;

        ConfigService.saveValue("config_read_font_size", fontSize);

        readView.setFontSize(fontSize);

        dealContent(false);
    }

    /**
     * Handles the danmaku close button, the danmaku send/open button and the report link at the
     * bottom of the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_danmaku_close:
                closeDanmaku(true);
                break;
            // While danmaku are open this opens the send screen; while they are closed it opens
            // them instead.
            case R.id.layout_send_danmaku:
                if (isDanmakuOpened && isAdded()) {
                    Intent intent = new Intent(getActivity(), SendBarrageActivity.class);
                    intent.putExtra("chapterId", currChapterId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_anim_bottom_top, android.R.anim.fade_out);
                } else {
                    openDanmaku();
                }
                break;
            case R.id.layout_read_inform://底部举报
                showInformDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the report dialog. Commit only shows a success toast and closes; the close button just
     * closes. The dialog cannot be cancelled with back or an outside tap.
     */
    private void showInformDialog(){
        View view = View.inflate(getActivity(), R.layout.dialog_read_inform, null);
        View btnInform = view.findViewById(R.id.tv_commit);
        View ivClose =  view.findViewById(R.id.close_btn);
        // setCancelable(false) makes the two buttons the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        dialog.show();
        btnInform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("举报成功");
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the page at the pager's current index from tempPageList, or null when that list is
     * null, empty or shorter than the index.
     */
    @Override
    public Page getCurrentPage() {
        int i = readView.getReadViewPager().getCurrentIndex();
        // tempPageList may hold a neighbouring chapter laid out by drawOnView but not yet
        // committed.
        if (tempPageList == null || tempPageList.size() == 0 || tempPageList.size() <= i) {
            return null;
        } else {
            Page page = tempPageList.get(i);
            return page;
        }
    }

    /**
     * 显示阅读页底部信息时间电量等
     */
    final void showReadBottomInfo() {
        bottomInfoView.setVisibility(View.VISIBLE);
    }

    /**隐藏阅读页底部信息时间电量等 */
    private void hideReadBottomInfo() {
        bottomInfoView.setVisibility(View.GONE);
    }
    /**
     * Clock text in 24-hour HH:mm, also used by the time-tick receiver.
     */
    final String getNowTime() {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String nowTime = sdf.format(dt);
        return nowTime;
    }

    /**
     * 点击章末阅读更多
     */
    public void clickReadEndAD() {
        // Opens the end-of-chapter link in the web view, skipping an empty URL or the literal
        // string "null".
        if (!isAdded()) {
            return;
        }
        JSONObject jsonObject = ADService.getReadPageEndAD();
        String targetAdrress = JsonUtil.getString(jsonObject, "url");

        // A missing JSON value can come back as the text "null", so that string is treated like an
        // empty one.
        if (!TextUtils.isEmpty(targetAdrress) && !targetAdrress.equals("null")) {
            ActivityUtils.showWeb(getActivity(), targetAdrress, "");
        }
    }

    /**
     * Asks for confirmation before opening the end-of-chapter link with ACTION_VIEW, with the
     * item's name in the message.
     */
    public void showDownLoadEndAdApkDailog() {
        JSONObject jsonObject = ADService.getReadPageEndAD();
        final String url = JsonUtil.getString(jsonObject, "url");
        String name = JsonUtil.getString(jsonObject, "name");

        if (!isAdded()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton(R.string.cancel,
                null);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(String.format("确认下载%s吗？", name));
        builder.show();

    }

    /**
     * Following is judged only by the book being in the local store.
     */
    public boolean hasFollowedCurrentBook(int currBookId) {
        Book book = BookService.getBook(currBookId);
        if (book != null) {
            return true;
        }
        return false;
    }

    /**
     * Blocks all touches on the window while attached; enableClick clears the same flag.
     */
    public void disableClick() {
        if (isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Restores touches blocked by disableClick.
     */
    public void enableClick() {
        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Raw audio chunks are not used; playback is left to the engine.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
    }

    /**
     * Any non-null pay/update event reloads the current content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResultAndUpdateContent(WxPayAndUpdateReadEvent event) {
        if (event != null) {
            reloadContent();
        }
    }

    /**
     * Reads the downloaded chapter ids off the main thread, stores them in downloadedChapterList,
     * and then posts WHAT_GET_DOWNLOADED_CHAPTER_1 so that handleMessage hands the list to the
     * adapter.
     */
    class GetDownloadedChapterThread extends Thread {

        private GetDownloadedChapterThread() {
        }

        @Override
        public void run() {
            // The field is written before the message is sent, so the handler reads the finished
            // list.
            downloadedChapterList = ChapterService.getAllDownloadedChapters(bookId);

            // This message carries no obj, so handleMessage works with a null string for it.
            Message msg = handler.obtainMessage();
            msg.what = WHAT_GET_DOWNLOADED_CHAPTER_1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Left empty, so calls to it change nothing on this screen.
     */
    @Override
    public void setLoadingViewVisibility(int visible) {
    }

    /**
     * Paints each danmaku on a rounded, mostly opaque black background. The box is inset by the
     * inner paddings and uses DANMU_RADIUS corners; all of these are in pixels once setSize has
     * run.
     */
    class BackgroundCacheStuffer extends SpannedCacheStuffer {
        // 通过扩展SpannedCacheStuffer绘制弹幕圆角背景
        final Paint paint = new Paint();

        /**
         * Constructed only inside this fragment, in initDanmaku.
         */
        private BackgroundCacheStuffer() {
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        /**
         * The box runs from the left plus the left inset to the danmaku's paint width plus the
         * right inset, and from the top plus the top inset to the paint height minus the bottom
         * inset.
         */
        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            paint.setColor(0xdd000000);
            // With setSize's pixel values, the top inset is larger than the bottom one, so the box
            // sits lower than the text's top edge.
            RectF rectF = new RectF(left + DANMU_PADDING_INNER_LEFT, top + DANMU_PADDING_INNER_TOP, left + danmaku.paintWidth + DANMU_PADDING_INNER_RIGHT, top + danmaku.paintHeight - DANMU_PADDING_INNER_BOTTOM);
            canvas.drawRoundRect(rectF, DANMU_RADIUS, DANMU_RADIUS, paint);
        }
    }

}

/*
 * Comic reader screen: it shows a chapter's page images in a vertical zoomable list and pulls in
 * the next or previous chapter when the reader stops at either end. It also offers a chapter
 * drawer, top and bottom toolbars, brightness, sharing, likes, collecting and donations. Every
 * network call is a StringSyncThread tagged with a WHAT_ code, and each reply lands in
 * handleMessage on the shared handler, which edits `list`, the rows behind ComicReadAdapter. Each
 * row is a JSON object carrying its chapter's previous, current and next ids, name and position;
 * scrolling, bookmarking and the footer buttons read these back. chapterSet and noPaySet record
 * which chapters already have rows, so a reply can't add a chapter twice, and resetChapterList
 * empties all three together.
 */
package com.solviro.reader.activity.comicDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter23;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.read.BaseReadFragmentSuper;
import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.activity.setting.Hooked.ZoomRecyclerView;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.dao.ComicMarkDao;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.LoadImageService;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.ComicDonateView;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ErrorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click target for toolbar and popup views, for rows of the reader and
 * recommendation adapters, for taps on the zoom list, for the donate panel and for the full-screen
 * error view's refresh.
 */
public class ComicReadFragment extends BaseReadFragmentSuper implements
        View.OnClickListener,
        ComicReadAdapter.ComicReadItemClickListener,
        ViewAdapter23.ComicBookItemClickListener, ZoomRecyclerView.OnGestureListener,
        ComicDonateView.IComicDonateViewListener,ErrorView.IErrorViewListener{
    private static final String TAG="ComicReadFragment";
	BatteryView batteryView;
	ImageView button_reverse;
	private TextView textView_time;
	TextView textView_chapter;
	
	/**
	 * Each request passes one of these codes to its StringSyncThread, and handleMessage switches
	 * on message.what to pick the branch that parses the reply.
	 */
	private static final int WHAT_COMIC_READ = 610;//阅读章节
	private static final int WHAT_COMIC_CHAPTER = 611;//目录
	private static final int WHAT_COMIC_GOOD = 612;//点赞
	private static final int WHAT_COMIC_LIKE = 613;//收藏
	private static final int WHAT_COMIC_END_RECOMM = 614;// 章节尾部推荐数据
	private static final int WHAT_COMIC_ACCOUNT = 615;//打赏个人信息
	private static final int WHAT_COMIC_DONATE = 616;//打赏请求


    /**
     * There is one field per request kind, and each call overwrites it with a fresh thread, so the
     * field only ever references the newest request of that kind.
     */
    private StringSyncThread comicReadThread;
    private StringSyncThread comicChapterThread;
    private StringSyncThread comicGoodThread;
    private StringSyncThread comicLikeThread;
    private StringSyncThread comicEndRecomThread;
    private StringSyncThread comicAccountThread;
    private StringSyncThread comicDonateThread;


    ComicReadAdapter adapter;
    private TextView chapterListName;
    private ImageView chEndImgView;
    private ListView chapterListView;
    private TextView chapterEndListTitle;
    private TextView chapterEndToolTitle;
    private View chapterEndToolback;
    private View chapterEndRecomView;


    private SeekBar seekBar;
    private CheckBox tButton_systemBrightness;

    /**
     * Runs runnableBookmark, which onPause queues, so the local mark is written off the calling
     * thread and writes happen one at a time in submission order. onDestroy shuts it down; queued
     * saves still run after that.
     */
    protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();// 单线程

    private ZoomRecyclerView recyclerView;
    /**
     * Rows shared with ComicReadAdapter: page images, the review row that ends each chapter, and
     * paywall rows. Every change here is followed by notifyDataSetChanged so the adapter stays in
     * step.
     */
    List<JSONObject> list = new ArrayList<>();

    private ComicDonateView donateView;
    private PopupWindow donatePopupWindow;

    private BaseShelf baseShelf;
    private DraweeController draweeController;
    private DraweeController draweeflagController;
    private SimpleDraweeView draweeBgView;
    private SimpleDraweeView draweeflagView;
    private View donateResultView;
    private ImageView donateResultImg;

    private RecyclerView chapterEndRecommendListView;// 小说推荐列表
    private ViewAdapter23 chapterEndRecommAdapter;// 小说推荐适配器数据

    private LayoutFactory layoutFactory;

    private ShareBookView shareBookView;
    private PopupWindow sharePopupWindow;
    /**
     * The chapter the next getData call requests. Scrolling, the drawer, the footer arrows, the
     * paywall buy and onActivityResult all set it before calling getData.
     */
    int currChapterId;
    int comicId;
    Comic comic;
    private String comicName = "";
    boolean isChapterReversed = false;
    View networkToastView;
    /**
     * The row the bookmark and the share action read chapter and position from. It is set to the
     * last visible row when a scroll settles, and to the newly added row after a load.
     */
    JSONObject comicMarkObj;
    int markPosition;
    List<JSONObject> chapterList = new ArrayList<>();
    ComicChapterAdapter chapterAdapter;
    TextView topChapterTv;
    TextView chapterTv;
    private View rootView;
    /**
     * Chapter ids, as strings, whose page rows are in `list`; noPaySet holds ids whose paywall row
     * is in `list`. A chapter moves out of noPaySet once its content loads. A combined size above
     * 1 is the test for having opened more than one chapter.
     */
    private Set<String> chapterSet = new HashSet<>();
    private Set<String> noPaySet = new HashSet<>();
    /**
     * Ids of the neighbouring chapters from the latest reply or scrolled row; -1 means there is no
     * chapter in that direction.
     */
    int preChapterId;
    int nextChapterId;
    public TextView chEndBack;
    /**
     * Set and cleared only by showEndRecommendPageLayout and hideEndRecommendPageLayout.
     */
    public boolean isChEndRecommedShow = false;
    private boolean showing;
    private boolean mobileCanLoading = false;
    String chapterName;
    int currPosition;
    /**
     * After a login or a recharge, a result with LOGIN_COMIC or CHARGE_COMIC makes
     * onActivityResult reload the chapter. LOGIN_FOLLOW does not trigger a reload.
     */
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;
    public static final int REQUEST_CODE_LOGIN_COMIC = 224;
    public static final int REQUEST_CODE_CHARGE_COMIC = 225;
    private PopupWindow footerPopWindow;
    private PopupWindow topPopWindow;
    private PopupWindow nightPopWindow;
    private View footerView;
    private View topView;
    private View nightView;
    private ImageView likeBtn,goodBtn;

    /**
     * Saves a local reading mark only for guests; for logged-in users it just logs. A mark is
     * written only once more than one chapter, counting paid and paywall chapters, has been added.
     * Example: opening chapter 5 and scrolling into chapter 6 gives 1 + 1 = 2, so the mark is
     * saved. Opening chapter 5 alone saves nothing.
     */
    private Runnable runnableBookmark = new Runnable() {

        @Override
        public void run() {
            if (isLogin()) {
                LogUtil.logi("runnableBookmark==","你是登陆用户");
            } else {
                LogUtil.logi("runnableBookmark==","你是一步用户");
                // If a local mark already exists it is moved to comicMarkObj's chapter and
                // position. Otherwise the else branch creates one stamped with the current time.
                if (chapterSet != null && noPaySet != null && (chapterSet.size() + noPaySet.size()) > 1 && ComicMarkService.hasMark(comicId)) {
                    LogUtil.logi("runnableBookmark==","你有阅读记录，更新它");
                    updateMark(comicMarkObj);
                } else if (chapterSet.size() + noPaySet.size() > 1) {
                    LogUtil.logi("runnableBookmark==","你是新用户，建立阅读记录");
                    addOrUpdateMark(true, Calendar.getInstance().getTimeInMillis(), comicMarkObj);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run first: the init methods below read comicId, currChapterId and
        // comicName. initNetworkErrorView also sends the first chapter request.
        rootView = inflater.inflate(R.layout.fragment_comic_read, container, false);
        initData();
        initRecyclerView();
        initDonate();
        initNetworkErrorView();
        initBatteryView();
        initPopView(inflater);
        initDrawLayout();
        initChaperEndRecommend(rootView);
        networkToastView = rootView.findViewById(R.id.comic_net_toast);
        // The network notice view is touched only when there is no Wi-Fi.
        if (!ReaderApplication.getInstance().isWifiConnected()) {
            showNetworkView();
        }
        return rootView;
    }

    private void initData() {
        // Missing extras give 0. A chapterId of 0 takes the fallback in getData. If the Comic
        // extra is absent, comicName stays empty and comic stays null.
        comicId = getActivity().getIntent().getIntExtra("comicId", 0);
        currChapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
        currPosition = getActivity().getIntent().getIntExtra("position", 0);
        comic = (Comic) getActivity().getIntent().getSerializableExtra("comic");
        if (comic!=null){
            comicName = comic.getComicName();
        }
    }

    private void initRecyclerView() {
        recyclerView = (ZoomRecyclerView) rootView.findViewById(R.id.comic_read_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComicReadAdapter(getActivity(), list);
        adapter.setComicReadItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnGestureListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
        });
        // Drives chapter paging. When scrolling settles it loads the next chapter at the bottom
        // edge or the previous one near the top, then updates the bookmark row and the chapter
        // labels.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.logi(TAG+"===STATE", newState + "");
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Acts only once scrolling is idle, the list is non-empty and the manager is
                // linear, because the row lookups below need list.get on a valid position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && list != null && list.size() != 0 && manager instanceof LinearLayoutManager) {
                    LogUtil.logi("getScrollY==", recyclerView.computeVerticalScrollOffset() + "");
                    //判断是否需要上拉加载或下拉加载,不能上下都拉
                    currPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    String str = "";
                    // Bottom edge: the first visible row is the last one, or the list can't scroll
                    // further down. The chapter ids are then read from the last visible row, the
                    // one the reader is actually at.
                    if ((list.size() - 1) == currPosition || !recyclerView.canScrollVertically(1)) {//到达底部时上拉加载
                        currPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        JSONObject jsonObject = list.get(currPosition);
                        preChapterId = JsonUtil.getInt(jsonObject, "preChapterId");
                        nextChapterId = JsonUtil.getInt(jsonObject, "nextChapterId");
                        currChapterId = JsonUtil.getInt(jsonObject, "currChapterId");
                        // Example: with 20 rows and last visible position 19, 19 >= 20 - 1, so
                        // paging forward is considered.
                        if (currPosition >= adapter.getItemCount() - 1) {
                            str = preChapterId + "+" + currChapterId + "+" + nextChapterId + "^^^" + recyclerView.getScrollY() + "";
                            LogUtil.logi("strid==", str);
                            if (nextChapterId != currChapterId) {
                                // No next chapter: hide the toolbars and show the end
                                // recommendation page. That method always returns true, so the
                                // return skips the label and bookmark update below.
                                if (nextChapterId == -1) {
                                    showOrHideToolbar(false);
                                    if (showEndRecommendPageLayout()) {
                                        return;
                                    }
                                } else {
                                    currChapterId = nextChapterId;
                                    // Mode 1 appends the next chapter's rows after the existing
                                    // ones without scrolling.
                                    getData(1, -1, false);
                                    LogUtil.logi("ComicReadFragment" + "str==data", "下一章");
                                }
                            }
                        }
                    } else {
                        //靠近顶部时下拉加载
                        if (1 >= currPosition) {
                            currPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                            JSONObject jsonObject = list.get(currPosition);
                            preChapterId = JsonUtil.getInt(jsonObject, "preChapterId");
                            nextChapterId = JsonUtil.getInt(jsonObject, "nextChapterId");
                            currChapterId = JsonUtil.getInt(jsonObject, "currChapterId");
                            if (currPosition <= 3) {
                                str = preChapterId + "+" + currChapterId + "+" + nextChapterId + "^^^" + recyclerView.getScrollY() + "";
                                LogUtil.logi("strid==", str);
                                if (preChapterId != currChapterId) {
                                    if (preChapterId != -1) {
                                        currChapterId = preChapterId;
                                        // Mode -1 prepends; handleMessage then scrolls so the
                                        // reader stays on the row they were viewing.
                                        getData(-1, -1, false);
                                        LogUtil.logi("ComicReadFragment" + "str==data", "上一章");
                                    } else {
                                        if (recyclerView.getScrollY() < 0) {
                                            Toast.makeText(getActivity(), "已经是第一章啦(〃'▽'〃)", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after either branch unless it returned early. The last visible row
                    // becomes the bookmark source, and its chapter name goes to the footer, the
                    // top bar and the status line.
                    comicMarkObj = list.get((((LinearLayoutManager) manager).findLastVisibleItemPosition()));
                    chapterName = JsonUtil.getString(comicMarkObj, "chapterName");
                    markPosition = JsonUtil.getInt(comicMarkObj, "position");
                    chapterTv.setText(chapterName);
                    topChapterTv.setText(chapterName);
                    textView_chapter.setText(chapterName);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement hides both toolbars.
                showOrHideToolbar(false);
            }
        });
    }

    protected ChapterDrawerLayout drawerLayout;

    /**
     * The drawer is locked closed, so a swipe can't open it; openDrawer opens it from code. While
     * open it is unlocked so it can be swiped shut, and closing locks it again.
     */
    private void initDrawLayout() {
        //侧滑布局
        drawerLayout = (ChapterDrawerLayout) rootView.findViewById(R.id.root);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.setUnlockDrawer(true);
                mobileCanLoading = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerLayout.setUnlockDrawer(false);

            }
        });
        View btnCathaListRefresh = rootView.findViewById(R.id.btn_chapter_list_refresh);
        if (btnCathaListRefresh != null) {
            btnCathaListRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickRefresh();
                }

            });

        }

        button_reverse = (ImageView) rootView.findViewById(R.id.btn_chapter_list_reverse);
        button_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reverse button flips the order of the chapter list.
                isChapterReversed = !isChapterReversed;
                // Reversing chapterList in place keeps the item-click index and
                // chapterList.get(index) pointing at the same chapter.
                Collections.reverse(chapterList);
                chapterAdapter.notifyDataSetChanged();
            }
        });
        chapterListErrorView = rootView.findViewById(R.id.error_view_chapter_list);
        loadingView_drawer = rootView.findViewById(R.id.loading_view_drawer);

        if (chapterListErrorView != null) {
            chapterListErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRetryChapterList();
                }
            });
        }

        chapterListName = (TextView) rootView.findViewById(R.id.textView_book_name);
        if (chapterListName != null && comicName != null)
            chapterListName.setText("《" + comicName + "》");
        chapterListView = (ListView) rootView.findViewById(R.id.chapter_list_view);
        // Shares chapterList with this adapter, so the handler's appends show up after
        // notifyDataSetChanged.
        chapterAdapter = new ComicChapterAdapter(chapterList, getActivity(), currChapterId);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Jumping to a chapter discards all loaded rows and both chapter sets, then loads
                // that chapter in the initial mode, as the footer arrows do.
                currChapterId = JsonUtil.getInt(chapterList.get(index), "id");
                resetChapterList();
                getData(0, -1, false);
                closeDrawer();
            }
        });
        // The chapter list is fetched once here. Retry and clickRetryChapterList fetch it again.
        getChapterListData();
    }

    /**
     * 阅读页面,透明度底部弹框
     */
    private void initPopView(LayoutInflater inflater) {
        /**---------------------------底部popwindow----------------------------------------------------------------*/
        footerView = inflater.inflate(R.layout.comic_pop_footer_view, null);
        // Footer toolbar. showOrHideToolbar shows it together with the top popup and hides them
        // together too.
        footerPopWindow = new PopupWindow(footerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerPopWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        chapterTv = (TextView) footerView.findViewById(R.id.footer_chapter_name);
        footerView.findViewById(R.id.footer_pre_chapter).setOnClickListener(this);
        footerView.findViewById(R.id.footer_next_chapter).setOnClickListener(this);
        footerView.findViewById(R.id.footer_chapter_list).setOnClickListener(this);
        footerView.findViewById(R.id.footer_font_night).setOnClickListener(this);
        footerView.findViewById(R.id.footer_vote).setOnClickListener(this);
        footerView.findViewById(R.id.footer_like).setOnClickListener(this);

        likeBtn = (ImageView) footerView.findViewById(R.id.img_btn_5);
        goodBtn = (ImageView) footerView.findViewById(R.id.img_btn_3);

        /**跟新收藏夹点赞状态*/
        initBookFollowStatus();
        /**---------------------------夜间popwindow-----------------------------------------------------------------*/
        nightView = inflater.inflate(R.layout.comic_pop_footer_night, null);
        nightPopWindow = new PopupWindow(nightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nightPopWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        tButton_systemBrightness = (CheckBox) nightView.findViewById(R.id.toggleButton_system_brightness);
        tButton_systemBrightness.setOnClickListener(this);

        seekBar = (SeekBar) nightView.findViewById(R.id.seekBar_brightness);
        // Dragging goes through changeBrightness with followSystem false, so a user drag turns off
        // following the system. setProgress calls from code arrive with fromUser false and are
        // ignored.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                changeBrightness(i, b, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        /**---------------------------分享popwindow-----------------------------------------------------------------*/
        shareBookView = new ShareBookView(getActivity());
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable, an outside touch and focus the share panel closes on a tap
        // outside it.
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);

        /**---------------------------顶部popwindow-----------------------------------------------------------------*/
        topView = inflater.inflate(R.layout.comic_pop_action_bar, null);
        topPopWindow = new PopupWindow(topView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topPopWindow.setAnimationStyle(R.style.anim_top_popwindow);
        topView.findViewById(R.id.comic_top_btn_back).setOnClickListener(this);
        topView.findViewById(R.id.comic_top_btn_share).setOnClickListener(this);
        topChapterTv = (TextView) topView.findViewById(R.id.comic_top_txt_name);
        // Sets the full-screen window flag and clears FLAG_LAYOUT_NO_LIMITS.
        showActionbarTopPadding();

    }

    private void initNetworkErrorView() {
        //错误页面
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setVisibility(View.INVISIBLE);
        errorView.setListener(this);
        setLoadingView(rootView);
        loadingView.setVisibility(View.VISIBLE);
        // First chapter request: initial mode, no row to replace, no purchase.
        getData(0,-1, false);
    }

    private void initBatteryView() {
        batteryView = (BatteryView) rootView.findViewById(R.id.batteryView);
        textView_time = (TextView) rootView.findViewById(R.id.text_time);
        // The time is filled in at once; timeReceiver updates it each minute after that.
        textView_time.setText(getNowTime());
        textView_chapter = (TextView) rootView.findViewById(R.id.text_chapter);
        batteryView.setColor(getResources().getColor(R.color.white));
    }

    /**
     * 打赏功能
     */
    private void initDonate() {
        // Donate panel: OnfootShareClick dims the window to 0.4 before showing it, and the dismiss
        // listener sets the alpha back to 1.
        donateView = new ComicDonateView(getActivity());
        donateView.setComicDonateListener(this);
        donatePopupWindow = new PopupWindow(donateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        donatePopupWindow.setOutsideTouchable(true);
        donatePopupWindow.setFocusable(true);
        donatePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        donatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Result overlay that appears when a donation succeeds. Tapping it runs the
        // donate_result_view case in onClick, which hides it.
        donateResultView = rootView.findViewById(R.id.donate_result_view);
        donateResultView.setOnClickListener(this);
        donateResultImg = (ImageView) donateResultView.findViewById(R.id.donate_result_type);
        draweeBgView = (SimpleDraweeView) donateResultView.findViewById(R.id.donate_result_bg);
        // Both animations are GIF assets that Fresco loads and plays on its own.
        draweeController = Fresco.newDraweeControllerBuilder().setUri("asset:///comic_donate_bg.gif").setAutoPlayAnimations(true).build();
        draweeBgView.setController(draweeController);
        draweeflagView = (SimpleDraweeView) donateResultView.findViewById(R.id.donate_result_flag);
        draweeflagController = Fresco.newDraweeControllerBuilder().setUri("asset:///comic_donate_flag.gif").setAutoPlayAnimations(true).build();
        draweeflagView.setController(draweeflagController);
    }

    /**
     * 阅读页面,透明度Activity
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.4 dims the reader behind the donate
        // panel and 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 阅读里尾部推荐
     * @param view
     */
    private void initChaperEndRecommend(View view) {
        chapterEndRecommendListView = (RecyclerView) view.findViewById(R.id.comic_end_recommend_list);
        // Three-column grid. baseShelf is still null when the adapter is built; the
        // WHAT_COMIC_END_RECOMM reply sets the shelf data.
        chapterEndRecommendListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        chapterEndRecommAdapter = new ViewAdapter23(getActivity(), baseShelf,null);
        chapterEndRecommendListView.setAdapter(chapterEndRecommAdapter);
        chapterEndRecommAdapter.setComicItemClickListener(this);

        chapterEndRecomView = view.findViewById(R.id.comic_end_recommend);
        chapterEndListTitle = (TextView) chapterEndRecomView.findViewById(R.id.end_toolbar_title);
        chapterEndListTitle.setText("" + comicName);
        chapterEndToolTitle = (TextView) chapterEndRecomView.findViewById(R.id.comic_end_text);
        chapterEndToolback = chapterEndRecomView.findViewById(R.id.end_toolbar_back);
        chEndImgView = (ImageView) chapterEndRecomView.findViewById(R.id.comic_end_img);
        // Requested up front so the recommendations are usually ready before the reader reaches
        // the last chapter.
        getChapterEndRecomData();

        chapterEndToolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEndRecommendPageLayout();
            }
        });
    }

    private void getChapterEndRecomData() {
        String url = Constants.ANDROID_URL_COMIC + "cartoon/recommend/24/template";//小说推荐列表
        comicEndRecomThread = new StringSyncThread(handler, url, WHAT_COMIC_END_RECOMM, true);
        comicEndRecomThread.execute();
    }

    /**
     * 显示章节尾部推荐页面
     *
     * @return
     */
    public boolean showEndRecommendPageLayout() {
        // Always returns true, and the scroll listener relies on that to stop. A finished comic
        // (getFinished() == 1) swaps the end image.
        chapterEndRecomView.setVisibility(View.VISIBLE);
        chapterEndRecomView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_anim_bottom_top));
        isChEndRecommedShow = true;
        if (comic != null ){
            if (comic.getFinished() == 1){
                chEndImgView.setBackgroundResource(R.drawable.comic_end_status2);
            }
        }
        return true;
    }

    /**
     * 隐藏章节尾部推荐页面布局,并设置标志为false
     *
     * @return
     */
    public boolean hideEndRecommendPageLayout() {
        // Runs the slide-down animation, hides the page and clears the flag; the back arrow on
        // that page calls it.
        chapterEndRecomView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_anim_top_bottom));
        chapterEndRecomView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = false;
        return true;
    }

    private void showActionbarTopPadding() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    final void getChapterListData() {
        // The list is emptied first because the WHAT_COMIC_CHAPTER reply appends, so a retry would
        // otherwise show every chapter twice. The list is requested in ascending order.
        chapterList.clear();
        chapterAdapter.notifyDataSetChanged();
        String url = Constants.ANDROID_URL_COMIC + "chapter/list/" + comicId + "?asc=true";
        comicChapterThread = new StringSyncThread(handler, url, WHAT_COMIC_CHAPTER);
        comicChapterThread.execute();
    }

    /**
     * insert is the mode handleMessage reads back as message.arg1: -1 prepends, 1 appends, any
     * other value appends and scrolls to currPosition. index comes back as message.arg2, and when
     * it is >= 0 it names a paywall row to replace. hasMoney asks the server to buy the chapter.
     */
    final void getData(int insert, int index, boolean hasMoney) {
        String url = "";
        url = Constants.ANDROID_URL_COMIC + "chapter/content/" + comicId + "/" + currChapterId;
        // The URL is built before this fallback: with currChapterId still 0 it asks for chapter 0,
        // which the server answers with the user's last read chapter, else the first. This also
        // needs comic to be non-null.
        if (currChapterId == 0) currChapterId = comic.getLastReadChapterId();
        if (hasMoney) {
            url += "?pay=one";
        }
        comicReadThread = new StringSyncThread(handler, url, WHAT_COMIC_READ, insert, index);
        comicReadThread.execute();
    }

    private void sendGoodData(boolean good, int chapterId, int pos) {
        // pos is the row to update in the reply. Passing 0 means only the footer button changes,
        // because the handler skips row 0.
        String url = Constants.ANDROID_URL_REVIEW + "/review/" + 110 + "/" + chapterId + "/good?good=" + good;
        comicGoodThread = new StringSyncThread(handler, url, WHAT_COMIC_GOOD, pos);
        comicGoodThread.execute();
    }

    final void sendLikeData(int pos) {
        // The same endpoint both collects and uncollects. The reply's data.status says which
        // happened, and pos works as in sendGoodData.
        String url = Constants.ANDROID_URL_COMIC + "cartoon/collect/action/" + comicId;
        comicLikeThread = new StringSyncThread(handler, url, WHAT_COMIC_LIKE, pos);
        comicLikeThread.execute();
    }

    private void getComicAccountData() {
        // Fetches the account name and balance shown in the donate panel.
        String url = Constants.ANDROID_URL_COMIC_DONATE + "object/108/donateType";
        comicAccountThread = new StringSyncThread(handler, url, WHAT_COMIC_ACCOUNT);
        comicAccountThread.execute();
    }

    private void getComicDonateData(int postion, int num) {
        // Posts the donation type (1-4 from comicDonate) and its amount as form fields.
        String url = Constants.ANDROID_URL_COMIC_DONATE + "object/108/" + comicId + "/donate";
        Map<String, Object> map = new HashMap<>();
        map.put("type", Integer.valueOf(postion));
        map.put("inputCount", Integer.valueOf(num));
        comicDonateThread = new StringSyncThread(handler, url, WHAT_COMIC_DONATE, map);
        comicDonateThread.execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message message) {
        String code;
        String msg;
        // Every reply is parsed the same way. The loading, drawer-loading and chapter-error views
        // are hidden before the switch, so each outcome starts from a cleared state.
        JSONObject result = JsonUtil.getJSONObject((String) message.obj);
        code = JsonUtil.getString(result, "code");
        msg = JsonUtil.getString(result, "message");
        loadingView.setVisibility(View.GONE);
        hideLoadingViewDrawer();
        hideChapterListErrorView();

        switch (message.what) {
            //阅读
            case WHAT_COMIC_READ:
                // Status 1: chapter content is available.
                if (1 == JsonUtil.getInt(result, "status")) {
                    errorView.setVisibility(View.GONE);
                    preChapterId = JsonUtil.getInt(result, "preChapterId");
                    nextChapterId = JsonUtil.getInt(result, "nextChapterId");
                    JSONObject chapter = JsonUtil.getJSONObject(result, "chapter");
                    JSONObject type = JsonUtil.getJSONObject(result, "type");
                    chapterName = JsonUtil.getString(chapter, "name");

                    chapterTv.setText(chapterName);
                    topChapterTv.setText(chapterName);
                    textView_chapter.setText(chapterName);
                    LogUtil.logi("chapterSetStr", chapterSet.toString());
                    // A chapter already in chapterSet only refreshes the labels, so a second
                    // request for it adds no rows.
                    if (!chapterSet.contains(currChapterId + "")) {
                        if (noPaySet.contains(currChapterId + "")) {
                            noPaySet.remove(currChapterId + "");
                        }
                        List<JSONObject> chList = new ArrayList<>();
                        final JSONArray content = JsonUtil.getJSONArray(chapter, "content");
                        // Empty content shows a toast and adds nothing to chapterSet, so the same
                        // chapter can be requested again.
                        if (content == null || content.length() == 0) {
                            Toast.makeText(getActivity(), "漫画走丢了(ｷ｀ﾟДﾟ´)!!", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        final int size = content.length();
                        // One row per image. Each row carries the chapter ids so paging can start
                        // from any row; position is the page index within the chapter.
                        for (int i = 0; i < size; i++) {
                            String string = JsonUtil.getString(content, i);
                            JSONObject jsonObject = new JSONObject();
                            JsonUtil.put(jsonObject, "imgUrl", string);
                            JsonUtil.put(jsonObject, "preChapterId", preChapterId);
                            JsonUtil.put(jsonObject, "nextChapterId", nextChapterId);
                            JsonUtil.put(jsonObject, "currChapterId", currChapterId);
                            JsonUtil.put(jsonObject, "chapterName", chapterName);
                            JsonUtil.put(jsonObject, "position", i);
                            JsonUtil.put(jsonObject, "type", JsonUtil.getInt(type, "value"));

                            chList.add(jsonObject);
                        }
                        // Whether the comic is collected is judged by its presence in the local
                        // shelf.
                        Comic comic = ComicService.getComic(comicId);
                        boolean isLike = comic != null;
                        JSONObject review = JsonUtil.getJSONObject(result, "review");
                        // The review row goes after the pages, and its position is the page count.
                        // Example: 12 images give pages 0-11 and a review row at position 12.
                        if (review != null) {
                            JsonUtil.put(review, "review", true);
                            JsonUtil.put(review, "isLike", isLike);

                            JsonUtil.put(review, "preChapterId", preChapterId);
                            JsonUtil.put(review, "nextChapterId", nextChapterId);
                            JsonUtil.put(review, "currChapterId", currChapterId);
                            JsonUtil.put(review, "chapterName", chapterName);
                            JsonUtil.put(review, "position", chList.size());
                            chList.add(review);
                        }
                        // Purchase reply: the row at arg2 is the paywall row. The new shell and
                        // balance are first copied into every row whose view type is 1. Example: a
                        // paywall at index 15 is removed, 13 new rows are inserted from 15, and
                        // the view scrolls to 15.
                        if (message.arg2 >= 0) {
                            double shell = JsonUtil.getDouble(JsonUtil.getJSONObject(result, "accounts"), "shell");
                            double balance = JsonUtil.getDouble(JsonUtil.getJSONObject(result, "accounts"), "balance");
                            for (int i = 0; i < list.size(); i++) {
                                if (1 == adapter.getItemViewType(i)) {
                                    JsonUtil.put(list.get(i), "shell", shell);
                                    JsonUtil.put(list.get(i), "balance", balance);
                                }
                            }
                            list.remove(message.arg2);
                            list.addAll(message.arg2, chList);
                            currPosition = message.arg2;
                            recyclerView.scrollToPosition(currPosition);
                            adapter.notifyDataSetChanged();
                        } else if (message.arg1 == -1) {
                            list.addAll(0, chList);
                            currPosition = chList.size();
                            recyclerView.scrollToPosition(currPosition);
                            adapter.notifyDataSetChanged();
                        } else if (message.arg1 == 1) {
                            list.addAll(chList);
                            adapter.notifyDataSetChanged();
                        } else {
                            list.addAll(chList);
                            recyclerView.scrollToPosition(currPosition);
                            adapter.notifyDataSetChanged();
                        }
                        comicMarkObj = list.get(currPosition);
                        chapterSet.add(currChapterId + "");

                        // Preloads the chapter's images on Wi-Fi only, on a separate thread, by
                        // starting LoadImageService once per URL. The loop stops as soon as the
                        // fragment has no activity.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (ReaderApplication.getInstance().isWifiConnected()) {
                                    for (int i = 0; i < size && getActivity()!=null; i++) {
                                        Intent intent = new Intent(getActivity(), LoadImageService.class);
                                        intent.putExtra("imgUrl", JsonUtil.getString(content, i));
                                        getActivity().startService(intent);
                                    }
                                }
                            }
                        }).start();
                    }
                } else if (JsonUtil.getInt(result, "status") == 0) {
                    if (result == null) {
                        errorView.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        errorView.setVisibility(View.GONE);
                        /**需要付费点数*/
                        JSONObject json = JsonUtil.getJSONObject(result, "data");
                        if (json != null) {
                            if (JsonUtil.getBoolean(json, "noPay")) {
                                preChapterId = JsonUtil.getInt(json, "preChapterId");
                                nextChapterId = JsonUtil.getInt(json, "nextChapterId");
                                chapterName = JsonUtil.getString(json, "chapterName");
                                chapterTv.setText(chapterName);
                                topChapterTv.setText(chapterName);
                                textView_chapter.setText(chapterName);

                                JsonUtil.put(json, "noPay", true);
                                // The row keeps the insert mode so OnNoPayBuyClick can send it
                                // back, and the purchase reply can then replace the row correctly.
                                JsonUtil.put(json, "insert", message.arg1);

                                JsonUtil.put(json, "preChapterId", preChapterId);
                                JsonUtil.put(json, "nextChapterId", nextChapterId);
                                JsonUtil.put(json, "currChapterId", currChapterId);
                                JsonUtil.put(json, "chapterName", chapterName);
                                JsonUtil.put(json, "position", 0);

                                // A chapter that already has a paywall row is not added again; the
                                // labels above are still updated.
                                if (noPaySet.contains(currChapterId + "")) {
                                    break;
                                }
                                // The paywall row goes at the top for a backward load and at the
                                // end otherwise. currPosition is not moved in either case.
                                if (message.arg1 == -1) {
                                    list.add(0, json);
                                } else {
                                    list.add(json);
                                }
                                comicMarkObj = json;
                                noPaySet.add(currChapterId + "");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),""+msg,Toast.LENGTH_SHORT).show();
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            //目录
            case WHAT_COMIC_CHAPTER:
                if (1 == JsonUtil.getInt(result, "status")) {
                    JSONArray dataChapter = JsonUtil.getJSONArray(JsonUtil.getJSONObject(result, "data"), "list");
                    if (dataChapter != null && dataChapter.length() != 0) {
                        for (int i = 0; i < dataChapter.length(); i++) {
                            JSONObject jsonObject = JsonUtil.getJSONObject(dataChapter, i);
                            chapterList.add(jsonObject);
                        }
                        chapterAdapter.setCurrentchapterId(currChapterId);
                        chapterAdapter.notifyDataSetChanged();
                    }
                    int index = 0;
                    if (chapterList != null && chapterList.size() > 0) {
                        for (int i = 0; i < chapterList.size(); i++) {
                            if (JsonUtil.getInt(chapterList.get(i), "id") == currChapterId) {
                                index = i;
                                break;
                            }
                        }
                    }
                    chapterListView.setSelection(index);
                } else {
                    showChapterListErrorView();
                }
                break;
            //点赞
            case WHAT_COMIC_GOOD:
                // Only status true together with goodCancel true counts as a like. It updates the
                // footer icon, the saved flag and, for a row index other than 0, that row's isGood
                // and goodCount.
                if (JsonUtil.getBoolean(result, "status")) {
                    if (JsonUtil.getBoolean(result, "goodCancel")) {
                        setBottomGoodBg(true);
                        ConfigService.saveValue("config_comic_has_good", true);
                        if (!(message.arg1 == 0)) {
                            JsonUtil.put(list.get(message.arg1), "isGood", true);
                            JsonUtil.put(list.get(message.arg1), "goodCount", JsonUtil.getInt(result, "good"));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), "点赞 -1", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReaderApplication.getContext(),""+msg,Toast.LENGTH_SHORT).show();
                }
                break;
            //收藏
            case WHAT_COMIC_LIKE:
                if (1 == JsonUtil.getInt(result, "status")) {
                    JSONObject object = JsonUtil.getJSONObject(result, "data");
                    // Inner status 0 means the comic is now collected; any other value means it
                    // was uncollected.
                    if (JsonUtil.getInt(object, "status") == 0) {
                        setBottomLikeBg(true);
                        if (!(message.arg1 == 0)) {
                            JsonUtil.put(list.get(message.arg1), "isLike", true);
                            adapter.notifyDataSetChanged();
                        }
                        // 写缓存图书
                        Comic comic = ComicService.getComic(JsonUtil.getJSONObject(object, "cartoon"));
                        if (comic != null) {
                            // The current time is used as the shelf position, which puts the comic
                            // first on the shelf. The local_notify broadcast tells other screens
                            // to add it.
                            comic.setPositionInShelf(Calendar.getInstance().getTimeInMillis());//置顶
                            LogUtil.logd("ComicReadFragment" +"---book", comic.toString());
                            ComicService.addOrUpdateBook(comic);

                            Intent intent = new Intent("local_notify");
                            intent.putExtra("bookId", comic.getComicId());
                            LogUtil.logd("ComicReadFragment" +"---bookId", comic.getComicId() + "");
                            intent.putExtra("type", EnumLocalTType.COMIC_SHOW_ADD.getValue());// 收藏、取消收藏
                            // Sent only while attached, because getActivity() is null after
                            // detach.
                            if(isAdded()) {
                                getActivity().sendBroadcast(intent);
                            }
                        }
                    } else {//取消收藏
                        //去掉bottom的收藏
                        setBottomLikeBg(false);
                        if (!(message.arg1 == 0)) {
                            JsonUtil.put(list.get(message.arg1), "isLike", false);
                            adapter.notifyDataSetChanged();
                        }
                        // Uncollecting removes the local copy and tells other screens to reload
                        // comics from the database.
                        ComicService.delBook(comicId);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("type", EnumLocalTType.RELOAD_COMIC_FROM_DB.getValue());// 取消收藏
                        if(isAdded()) {
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }
                break;
            //尾部小说推荐
            case WHAT_COMIC_END_RECOMM:
                if (1 == JsonUtil.getInt(result, "status")) {
                   JSONArray jsonArray = JsonUtil.getJSONArray(result,"data");
                    // Only the first shelf in the reply's data array is shown.
                    JSONObject entity = JsonUtil.getJSONObject(jsonArray, 0);
                    baseShelf = new BaseShelf(entity, 23);
                    chapterEndToolTitle.setText(JsonUtil.getString(entity,"shelfName"));
                    chapterEndRecommAdapter.setData(baseShelf);
                    chapterEndRecommAdapter.notifyDataSetChanged();
                }
                break;
            //获取打赏信息
            case WHAT_COMIC_ACCOUNT:
                if (JsonUtil.getBoolean(result, "result")) {
                    JSONObject data = JsonUtil.getJSONObject(result, "data");
                    if (data!=null) {
                        // Balance is scaled by 100 and cut to an int. Example: 5.5 becomes 550.
                        int balance = (int) (JsonUtil.getDouble(data, "balance") * 100);
                        JSONObject userVO = JsonUtil.getJSONObject(data, "userVO");
                        String name = JsonUtil.getString(userVO,"name");
                        donateView.setDonateAccount(name, balance);
                    }
                }
                break;
            //漫画打赏
            case WHAT_COMIC_DONATE:
                boolean status = JsonUtil.getBoolean(result, "status");
                // Success shows the result overlay, with the image picked earlier in comicDonate;
                // failure shows the server message.
                if (status) {
                    donateResultView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), JsonUtil.getString(result, "message"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Every message is also passed to the base class handler.
        return super.handleMessage(message);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);// 当前电量
                int scale = intent.getIntExtra("scale", 100);// 总电量
                // 设置当前电量
                int percent = level * 100;
                batteryView.setPower(percent / scale);
            }
        }
    };

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // ACTION_TIME_TICK fires each minute, which is why the clock shows minutes only.
            setTime(getNowTime());
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as soon as
        // the receiver registers.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        activity.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are removed from the activity they were registered on in onAttach.
        // shutdown still lets a mark save queued in onPause run.
        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(timeReceiver);
        singleThreadExecutor.shutdown();

    }

    public void showOrHideToolbar(boolean show) {
        // Does nothing until initPopView has created both popups.
        if (topPopWindow == null || footerPopWindow == null) return;
        if (!show) {
            exitBottomMenuLowProfile();
            topPopWindow.dismiss();
            footerPopWindow.dismiss();
        } else {
            enterBottomMenuLowProfile();
            // Both popups are anchored to the recycler view.
            topPopWindow.showAtLocation(recyclerView, Gravity.TOP, 0, 0);
            footerPopWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        }
    }
    /*******************************************************
     * 打赏
     ******************************************************/
    private void showDonateView(boolean at) {
        // Showing needs an attached activity for the decor view; hiding only dismisses a popup
        // that is showing.
        if (at) {
            if (getActivity() != null) {
                donatePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            if (donatePopupWindow != null) {
                if (donatePopupWindow.isShowing())
                    donatePopupWindow.dismiss();
            }
        }
    }


    /*******************************************************
     * 手势
     ******************************************************/
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent eve) {
        // A tap first closes the brightness panel if it is open; otherwise it toggles both
        // toolbars based on whether the top one is showing.
        if (nightPopWindow.isShowing()) {
            nightPopWindow.dismiss();
        } else {
            showing = topPopWindow.isShowing();
            showOrHideToolbar(!showing);
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /*******************************************************
     * 监听
     ******************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donate_result_view:
                donateResultView.setVisibility(View.INVISIBLE);
                break;
            case R.id.comic_top_btn_back:
                clickBack();
                break;
            case R.id.comic_top_btn_share:
                //分享漫画
                if (getActivity() != null) {
                    // The share listener gets the chapter of the current bookmark row.
                    shareBookView.setListener(new ShareBookListener(getActivity(), comic, JsonUtil.getInt(comicMarkObj, "currChapterId")));
                }
                sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.toggleButton_system_brightness:
                clickSystem(tButton_systemBrightness.isChecked());
                break;
            case R.id.footer_pre_chapter:
                // The viewed row's preChapterId is preferred over the field, which tracks the last
                // loaded chapter and may be one the reader hasn't reached. The chapter is then
                // loaded from scratch, as from the drawer.
                if (comicMarkObj != null) {
                    currChapterId = JsonUtil.getInt(comicMarkObj, "preChapterId");
                } else {
                    currChapterId = preChapterId;
                }
                if (currChapterId != -1) {
                    resetChapterList();
                    getData(0, -1, false);
                } else {
                    Toast.makeText(getActivity(), "已经是第一章啦(〃'▽'〃)", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.footer_next_chapter:
                if (comicMarkObj != null) {
                    // Same rule as the previous-chapter button, using nextChapterId.
                    currChapterId = JsonUtil.getInt(comicMarkObj, "nextChapterId");
                } else {
                    currChapterId = nextChapterId;
                }
                if (currChapterId != -1) {
                    resetChapterList();
                    getData(0, -1, false);

                } else {
                    Toast.makeText(getActivity(), "没有更多啦~更新再来吧QAQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.footer_chapter_list:
                //打开目录
                showOrHideToolbar(false);
                openDrawer();
                LogUtil.logi("ComicReadFragment", chapterSet.toString());
                break;
            case R.id.footer_font_night:
                //夜间
                showOrHideToolbar(false);
                nightPopWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.footer_vote:
                //点赞
                sendGoodData(true, currChapterId, 0);
                break;
            case R.id.footer_like:
                //底部收藏需要登录代码
                if(!isLogin()) {
                    showToast(R.string.login_before_follow);
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
                } else {
                    Comic comic = ComicService.getComic(comicId);
                    sendLikeData(0);
                }
                break;
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing())
                    sharePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /*******************************************************
     * 目录顶部按钮
     ******************************************************/
    public void clickBack() {
        showOrHideToolbar(false);
        if (sharePopupWindow != null)
            sharePopupWindow.dismiss();
        // Offers to collect the comic on the way out only if more than one chapter was opened and
        // the comic isn't on the local shelf. Otherwise it clears the saved like flag and closes
        // the screen.
        if (chapterSet!=null && noPaySet!=null  && ((chapterSet.size() + noPaySet.size()) > 1) && !hasFollowedCurrentBook(comicId)) {
            followBookDialog();
        } else {
            ConfigService.saveValue("config_comic_has_good", false);
            getActivity().finish();
        }
    }

    public boolean hasFollowedCurrentBook(int id) {
        // Collected means the comic is present in the local shelf.
        boolean hasFollowed = ComicService.getComic(id) != null;
        return hasFollowed;
    }

    final void resetChapterList() {
        // Empties the rows and both chapter sets together, so the next reply isn't skipped by the
        // chapterSet check. It also shows loading until that reply arrives.
        currPosition = 0;
        list.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        chapterSet.clear();
        noPaySet.clear();
    }

    public boolean isDrawerOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            return true;
        }
        return false;
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openDrawer() {
        // Refreshes the highlight first, since currChapterId changes as the reader scrolls.
        chapterAdapter.setCurrentchapterId(currChapterId);
        chapterAdapter.notifyDataSetChanged();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void clickRefresh() {
        // Clears the rows and requests currChapterId in the initial mode. Unlike resetChapterList
        // it leaves chapterSet, noPaySet and currPosition as they are.
        list.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        getData(0, -1, false);
    }

    public void clickSystem(boolean checked) {
        // Checked passes -1.0F to the brightness manager. Unchecked restores the saved level (100
        // if none) and moves the seek bar to it. The checkbox state is saved in both cases.
        if (checked) {
            // 设置默认的
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0F, false);
        } else {
            int lastBrightness = ConfigService.getIntValue("config_comic_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), lastBrightness, false);
            setBrightness(lastBrightness);
        }
        ConfigService.saveValue("config_comic_follow_system_light", checked);
    }

    /**
     * 设置跟随系统
     *
     * @param checked
     */
    public void setSystemLight(boolean checked) {
        if (tButton_systemBrightness != null) {
            tButton_systemBrightness.setChecked(checked);
        } else {
            LogUtil.logd(TAG,"--->错误，tButton_systemBrightness==null");
        }
    }

    /** 拖动亮度条：用户拖动时应用并保存亮度，同时记下是否跟随系统 */
    final void changeBrightness(int brightness, boolean fromUser, boolean followSystem) {
        // Calls from code, such as setProgress in setBrightness, arrive with fromUser false and
        // are ignored. That way restoring a level doesn't save it again or change the checkbox.
        if (!fromUser) {
            return;
        }
        ScreenBrightnessManager.setBrightness(getActivity(), brightness, false);
        ConfigService.saveValue("config_comic_brightness", brightness);
        ConfigService.saveValue("config_comic_follow_system_light", followSystem);
        tButton_systemBrightness.setChecked(followSystem);
    }

    final void clickRetryChapterList() {
        // Hides the drawer error before the request; getChapterListData then clears and refills
        // the list.
        hideChapterListErrorView();
        getChapterListData();
    }

    /** 按书签行（currChapterId、position）更新本地阅读记录 */
    final void updateMark(JSONObject mark) {
        ComicMarkService.updateBookmark(comicId, JsonUtil.getInt(mark, "currChapterId"), JsonUtil.getInt(mark, "position"));
    }

    /** 建立（isNew）或覆盖本地阅读记录，time 为记录时间；有无旧记录由 ComicMarkDao 判断 */
    final void addOrUpdateMark(boolean isNew, long time, JSONObject mark) {
        ComicMark comicMark = new ComicMark();
        comicMark.setBookId(comicId);
        comicMark.setChapterId(JsonUtil.getInt(mark, "currChapterId"));
        comicMark.setPosition(JsonUtil.getInt(mark, "position"));
        comicMark.setCreateTime(time);
        ComicMarkDao.updateBookmark(comicMark);
    }

    public void setBrightness(int brightness) {
        if (seekBar != null) {
            int progress = brightness;
            // Negative levels show as 0; for example, -1 puts the bar at 0.
            if (progress < 0) {
                progress = 0;
            }
            seekBar.setProgress(progress);
        } else {
            LogUtil.logd(TAG,"--->错误，seekBar==null");
        }
    }

    /**
     * 底部收藏状态显示
     *
     * @param status
     */
    private void setBottomLikeBg(boolean status) {
        if (status) {
            likeBtn.setImageResource(R.drawable.comic_detail_like_n2);
        } else {
            likeBtn.setImageResource(R.drawable.comic_detail_like_n);
        }
    }

    /**
     * 底部点赞状态显示
     *
     * @param status
     */
    private void setBottomGoodBg(boolean status) {
        if (status) {
            goodBtn.setImageResource(R.drawable.comic_detail_good_n2);
        } else {
            goodBtn.setImageResource(R.drawable.read_bottom_vote);
        }
    }

    /**
     * 初始化收藏夹状态
     */
    private void initBookFollowStatus() {
        // The like icon comes from the local shelf. The like icon state comes from a saved flag
        // that clickBack resets when the screen closes.
        Comic comic = ComicService.getComic(comicId);
        if (comic != null) {
            setBottomLikeBg(true);
        } else {
            setBottomLikeBg(false);
        }
        setBottomGoodBg(ConfigService.getBooleanValue("config_comic_has_good",false));

    }

    /*******************************************************
     * 更新阅读记录
     ******************************************************/
    private void updateComicMark() {
        // Only queues the save; the executor runs it on its single thread.
        singleThreadExecutor.execute(runnableBookmark);
    }

    final void setTime(String time) {
        textView_time.setText(time);
    }

    final String getNowTime() {
        Date date = new Date();
        // 24-hour time without seconds, for example 09:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    public void showNetworkView(){
        // Hides the network notice twice, 3 s and 5 s after the call; each runnable checks the
        // view isn't null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (networkToastView!=null) networkToastView.setVisibility(View.GONE);
            }
        },3 * 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (networkToastView!=null) networkToastView.setVisibility(View.GONE);
            }
        },5 * 1000);
    }

    public void followBookDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.read_back_dialog_title);
        builder.setMessage(R.string.read_back_dialog_message_comic);
        builder.setPositiveButton(R.string.read_back_dialog_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A guest is sent to login. A logged-in user collects the comic, and the screen
                // closes one second later whether or not the reply has come back.
                if(!isLogin()) {
                    showToast(R.string.login_before_follow);
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
                } else {
                    loading();
                    sendLikeData(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 1000);
                }
            }
        });
        builder.setNegativeButton(R.string.read_back_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the screen without collecting.
                getActivity().finish();
            }
        });
        builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The local mark is queued for saving on every pause.
        updateComicMark();
    }

    @Override
    public void OnfootGoodClick(int curChapterId,int pos) {
        if(!isLogin()) {
            showToast("登录后才能点赞哦");
            forceLogOutAndToLoginKeepBookMark();
        } else {
            sendGoodData(true, curChapterId, pos);
        }
    }

    @Override
    public void OnfootLikeClick(int pos) {
        if (!isLogin()){
            showToast("登录后才能收藏哦");
            forceLogOutAndToLoginKeepBookMark();
        }else {
            sendLikeData(pos);
        }
    }

    @Override
    public void OnfootShareClick(int pos) {
        if (!isLogin()){
            showToast("登录后才能打赏哦");
            forceLogOutAndToLoginKeepBookMark();
        }else {
            backgroundAlpha(0.4f);
            getComicAccountData();
            showDonateView(true);
        }
    }

    @Override
    public void OnNoPayBuyClick(int insert,int index, int curChapterId) {
        // curChapterId 0 falls back on direction: insert -1 buys preChapterId, any other value
        // buys nextChapterId. index is the paywall row, so the purchase reply replaces it.
        // Example: paywall at row 15 with insert 1 calls getData(1, 15, true).
        loadingView.setVisibility(View.VISIBLE);
        currChapterId = curChapterId;
        if (currChapterId == 0){
            if (insert == -1) {
                currChapterId = preChapterId;
            } else {
                currChapterId = nextChapterId;
            }
        }
        getData(insert, index, true);
    }

    @Override
    public void OnNoPayChargeClick() {
        Intent intent = new Intent(getActivity(), MoneyActivity.class);
        // Started for a result, so onActivityResult reloads the chapter after recharging.
        startActivityForResult(intent,REQUEST_CODE_CHARGE_COMIC);
    }

    @Override
    public void OnNoPayLoginClick() {
        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_COMIC);
    }

    @Override
    public void OnShareImgClick() {
        if(ReaderApplication.getInstance().userIsLogin()) {
            int userId = ReaderApplication.getInstance().getMyUserId();
            String userName = ConfigService.getStringValue("userName");

            String enCodeUserName = userName;
            try {
                // If encoding fails, the raw name is used in the share URL.
                enCodeUserName = URLEncoder.encode(userName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The user id goes into the share link as uppercase hex; for example, 255 becomes FF.
            String hexStr = Integer.toHexString(userId);

            Intent intent = new Intent(getActivity(), LotteryActivity.class);
            intent.putExtra("loadUrl", Constants.INVITATION_URL);
            intent.putExtra("title", "邀请好友得黑豆");
            intent.putExtra("shareTitle",userName + getResources().getString(R.string.share_invitation_title));
            intent.putExtra("shareTitleTimeline",userName + getResources().getString(R.string.share_invitation_title_timeline));
            intent.putExtra("shareIntro",getResources().getString(R.string.share_invitation_intro));
            intent.putExtra("shareIcon",getResources().getString(R.string.share_invitation_icon));
            intent.putExtra("shareUrl",Constants.SHARE_INVITATION_URL+"?name="+enCodeUserName+"&extCode="+hexStr.toUpperCase());
            startActivity(intent);
        } else {
            showToast(R.string.login_before_share_invitation);
            forceLogOutAndToLoginKeepBookMark();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a comic login or a recharge, the rows are cleared and reloaded from the local
        // mark's chapter and position when a mark exists, otherwise from currChapterId.
        if(requestCode == REQUEST_CODE_LOGIN_COMIC || requestCode == REQUEST_CODE_CHARGE_COMIC) {
            resetChapterList();
            ComicMark comicMark = ComicMarkService.lastReadComicMark(comicId);
            if (comicMark != null) {
                currChapterId = comicMark.getChapterId();
                currPosition = comicMark.getPosition();
            }
            getData(0, -1, false);
        }
    }

    @Override
    public void onComicViewItemClick(int comicId) {
        Intent intent = new Intent(getActivity(),ComicDetailActivity.class);
        intent.putExtra("comicId",comicId);
        startActivity(intent);
    }

    @Override
    public void comicDonate(int type, int volume) {
        showDonateView(false);
        // Types 1-4 pick the result image shown if the donation succeeds; any other type leaves
        // the previous image.
        switch (type){
            case 1:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_fish_b);
                break;
            case 2:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_crap_b);
                break;
            case 3:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_whale_b);
                break;
            case 4:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_seafood_b);
                break;
            default:
                break;
        }
        getComicDonateData(type,volume);
    }

    @Override
    public void comicGoCharge() {
        // Closes the donate panel first. MoneyActivity is started without a result, so returning
        // does not reload the chapter.
        showDonateView(false);
        Intent intent = new Intent(getActivity(),MoneyActivity.class);
        startActivity(intent);
    }

}

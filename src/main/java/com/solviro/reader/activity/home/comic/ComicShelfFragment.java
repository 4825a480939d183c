/*
 * Shows the user's comic shelf in a RecyclerView that switches between a three-column grid and a
 * list, where a long press enters an edit mode for selecting and deleting books. Shelf contents
 * are rebuilt by the inner UpdateBookShelfTask. Its jobs are queued on one background thread and
 * then applied on the UI thread. The two broadcast receivers, the initial view creation, opening a
 * book and backToThis all funnel into it. Network replies from StringSyncThread arrive in
 * handleMessage keyed by message code. They either fill recommended books or drive a deletion that
 * removes one book on the server first and, once that succeeds, deletes every selected book
 * locally and requests the rest. The fields isEditMode, inTask and isDelNetBookShelfCompleted
 * carry state shared between these paths and gate refreshes, clicks, back presses and the first
 * load.
 */
package com.solviro.reader.activity.home.comic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShelfLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.comicDetail.ComicReadActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.HomePageActivity;
import com.solviro.reader.activity.home.shelf.SimpleItemTouchHelperCallback;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.MJPushUtil;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTT;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.SimpleBookViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's click, long-click and drag listener; the view fields below are created in
 * onCreateView, so methods that touch them assume the view already exists.
 */
public class ComicShelfFragment extends BaseFragment implements View.OnClickListener,
        ShelfComicAdapter.OnBookClickListener, ShelfComicAdapter.OnStartDragListener,
        ShelfComicAdapter.onBookLongClickListener {

    /**
     * Layout modes stored under config_shelf_model_comic; 1 selects a LinearLayoutManager and 2 a
     * three-column ShelfLayoutManager.
     */
    public static final int RECYCLER_MODEL_LIST = 1;
    public static final int RECYCLER_MODEL_GRID = 2;
    /**
     * Message what codes given to StringSyncThread and switched on in handleMessage; they must
     * differ from each other for that switch to compile.
     */
    private static final int WHAT_BOOK_DEL_FOLLOW = 7832;
    private static final int WHAT_GET_BOOK_DETAIL = 8242245;
    private static final int WHAT_SHELF_FIRST_RECOMMEND = 75327;

    /**
     * Current layout mode; onCreateView overwrites this grid default with the saved preference.
     */
    private int recyclerModel = RECYCLER_MODEL_GRID;

    private Comic bookToBeRemoved;

    private final static String TAG = "ComicShelfFragment";
    SwipeRefreshLayout swipeRefreshLayout;
    ShelfComicAdapter shelfComicAdapter;
    ViewGroup rootView;
    RecyclerView recyclerView;
    private ItemTouchHelper.Callback callback;
    private MyItemTouchHelperExtend touchHelper;
    List<Comic> bookList = new ArrayList<Comic>(); // 加载的书籍列表

    View loadingView;
    /**
     * Holds whichever recommendation request was started last; loadRecommendShelfFromNet and
     * loadRecommendBookNet both reuse this field.
     */
    private StringSyncThread shelfFirstRecommendSyncThread;

    // 多选的数量
    private int bookSelectCount = 0;

    // 选择模式，Toolbar
    private View toolBar;

    /**
     * Bottom popup holding the delete, layout-mode and done buttons, shown while in edit mode and
     * dismissed by exitEditMode.
     */
    PopupWindow popupShelfMenu;
    private SimpleBookViewPager bookViewPager;
    private AlertDialog.Builder dialogBuilder;

    private TextView textView_delBookCount;
    private ImageView imageView_del;
    private View layout_delBook;
    private ImageView imageView_mode;
    private TextView textView_mode;
    private View layout_mode;
    private View layout_ok;

    private View footerView;
    private View mEmptyView;
    private View emptyView;
    /**
     * 主动删除网络书架全部书籍是否进行完毕
     */
    boolean isDelNetBookShelfCompleted = true;

    /**
     * Set to TYPE_ALL just before the first shelf load in onCreateView.
     */
    private int typeAll;

    /**
     * True between openEditMode and exitEditMode; it turns book clicks into selection toggles and
     * makes onBack and onPause leave edit mode.
     */
    private boolean isEditMode;

    /**
     * Full-size overlay inflated in onCreateView whose clicks are routed to onClick.
     */
    private View reloadView;

    /**
     * 60,000 ms, one minute, before startBookDelResultThread logs an unfinished deletion run.
     */
    private final int checkBookDelDelay = 60 * 1000;

    /**
     * Ids chosen for deletion and ids the server confirmed deleted; delBooksFromNet resets the
     * confirmed list for each run, and handleMessage compares the list sizes to decide when the
     * run is over.
     */
    List<Integer> booksToBeDeletedIds, booksDeletedIds;
    /**
     * Ids whose delete request failed or returned a zero status; cleared at the start of every
     * run.
     */
    private List<Integer> booksDeleteFailedIds;

    /**
     * Only the two known modes are written to the field; any other value leaves the field as it
     * was. The return value is the argument, or grid for an unknown value, so an argument of 7
     * returns 2 while recyclerModel keeps its previous value.
     */
    public int setRecyclerModel(int recyclerModel) {
        switch (recyclerModel) {
            case RECYCLER_MODEL_LIST:
                this.recyclerModel = RECYCLER_MODEL_LIST;
                break;
            case RECYCLER_MODEL_GRID:
                this.recyclerModel = RECYCLER_MODEL_GRID;
                break;
            default:
                recyclerModel = RECYCLER_MODEL_GRID;
                break;
        }
        return recyclerModel;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both receivers are registered on the activity here and unregistered in onDestroy; any
        // change to one side needs the matching change on the other.
        activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView because the view setup starts the first shelf load through
        // it.
        updateBookShelfTask = new UpdateBookShelfTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logd(TAG, "onCreateView...");

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shelf_comic, container, false);
        loadingView = rootView.findViewById(R.id.loading_view);

        footerView = inflater.inflate(R.layout.infinite_footer_view, null);

        mEmptyView = rootView.findViewById(R.id.empty_view);

        reloadView = inflater.inflate(R.layout.shelf_reload, null);
        reloadView.setOnClickListener(this);
        // -1 is MATCH_PARENT, so the reload overlay spans the whole root and is added after the
        // layout's own children.
        rootView.addView(reloadView, new FrameLayout.LayoutParams(-1, -1));

        setLoadingView(rootView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The offline and logged-out refusals clear the spinner 100 ms later through a
                // posted Runnable, while the deletion refusal clears it at once.
                if (!ReaderApplication.getInstance().isNetworkConnected()) {
                    // 设备未联网，则不刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                } else if (!ReaderApplication.getInstance().userIsLogin()) {
                    // 没有登录，不刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                } else if (!isDelNetBookShelfCompleted) {
                    // 删除网络书架没有完成，不再请求网络书架
                    LogUtil.logd(TAG, "---->删除网络书架没有完成，不再请求网络书架");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    LogUtil.logd(TAG, "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
                    // This branch does not clear the spinner itself; any shelf job run by doTask
                    // sets refreshing to false when it finishes.
                    ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
                }
            }
        });

        shelfComicAdapter = new ShelfComicAdapter(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_shelf);

        // Reads the mode saved by the layout toggle in onClick, defaulting to grid when nothing is
        // stored.
        recyclerModel = ConfigService.getIntValue("config_shelf_model_comic", RECYCLER_MODEL_GRID);
        setRecyclerModel(recyclerModel);
        setRecyclerLayoutManager();

        // The callback wraps the adapter so drag gestures reach it; the helper is attached to the
        // RecyclerView only in openEditMode.
        callback = new SimpleItemTouchHelperCallback(shelfComicAdapter, getActivity());

        touchHelper = new MyItemTouchHelperExtend(callback);
        shelfComicAdapter.setOnBookClickListener(this);

        shelfComicAdapter.setOnBookLongClickListener(this);
        shelfComicAdapter.setOnStartDragListener(this);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // 解决闪烁问题
        recyclerView.setItemAnimator(animator);
        // A zero change duration makes notifyItemChanged redraw the item in place without
        // DefaultItemAnimator's cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // Skips the initial full load while an earlier shelf job is between its start on the
        // executor and the end of its UI step.
        if (!inTask) {

            typeAll = UpdateBookShelfTask.TYPE_ALL;
            System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
            updateBookShelfTask.doTask(true, typeAll);
        }

        // 书架弹出菜单
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_book_shelf_menu, null);

        // Delete button of the edit-mode popup; its clickable state and colour follow the
        // selection count.
        layout_delBook = contentView.findViewById(R.id.layout_popup_book_shelf_del);
        layout_delBook.setOnClickListener(this);
        textView_delBookCount = (TextView) contentView.findViewById(R.id.textView_popup_book_shelf_del_count);
        imageView_del = (ImageView) contentView.findViewById(R.id.imageView_popup_book_shelf_del);

        textView_mode = (TextView) contentView.findViewById(R.id.textView_popup_book_shelf_mode);
        layout_mode = contentView.findViewById(R.id.layout_popup_book_shelf_mode);
        imageView_mode = (ImageView) contentView.findViewById(R.id.imageView_popup_book_shelf_mode);
        layout_mode.setOnClickListener(this);

        layout_ok = contentView.findViewById(R.id.layout_popup_book_shelf_ok);
        layout_ok.setOnClickListener(this);

        // Full-width popup sized to its content, shown at the bottom of rootView by
        // onBookLongClick.
        popupShelfMenu = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupShelfMenu.setAnimationStyle(R.style.anim_bottom_popwindow);

        // The mode button shows the icon of the layout it switches to, so grid mode shows the list
        // icon.
        if (recyclerModel == RECYCLER_MODEL_GRID) {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
        } else {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
        }

        // The banner may be absent from the layout, hence the null check; when present it opens
        // the invitation page through onClick.
        imageView_ad = (ImageView) rootView.findViewById(R.id.imageView_comic_ad_banner);
        if (imageView_ad != null) {
            imageView_ad.setOnClickListener(this);
            if (Constants.SITE_TYPE != EnumSiteType.HEI_YAN) {
                // 平台型广告图不需要显示
                imageView_ad.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    private ImageView imageView_ad;

    /**
     * The reply comes back to handleMessage as WHAT_SHELF_FIRST_RECOMMEND.
     */
    public void loadRecommendShelfFromNet() {
        shelfFirstRecommendSyncThread = new StringSyncThread(handler, SiteTypeUtil.getShelfFirstRecommendUrl(),
                WHAT_SHELF_FIRST_RECOMMEND, true);
        shelfFirstRecommendSyncThread.execute();
    }

    /**
     * Does nothing when the application holds no recommended book id (0); otherwise the detail
     * reply arrives as WHAT_GET_BOOK_DETAIL and is cached under the same /book/ path.
     */
    public void loadRecommendBookNet() {
        if (getRecommendBookId() != 0) {
            // 请求推荐图书
            shelfFirstRecommendSyncThread = new StringSyncThread(handler, "/book/" + getRecommendBookId(),
                    WHAT_GET_BOOK_DETAIL, true);
            shelfFirstRecommendSyncThread.execute();
        }
    }

    /**
     * Returns the books in the items array of the first element of data, skipping any comic the
     * local lookup already finds. An unparsable reply or a false result gives an empty list rather
     * than null. Example: items for comics 10, 11 and 12 with 11 already stored yield [10, 12].
     */
    private List<Comic> getRecommendComicList(String data) {

        JSONObject jObject = JsonUtil.getJSONObject(data);

        List<Comic> recommendBooks = new ArrayList<>();

        if (jObject == null || !JsonUtil.getBoolean(jObject, "result")) {
            return recommendBooks;
        }

        JSONArray dataArray = JsonUtil.getJSONArray(jObject, "data");

        JSONObject second = null;

        if (dataArray != null && dataArray.length() > 0) {
            try {
                // Only the first element of data is read; later elements are ignored.
                second = (JSONObject) dataArray.get(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray items = JsonUtil.getJSONArray(second, "items");

        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject book = (JSONObject) items.get(i);

                    // Items whose conversion returns null are skipped, and a JSONException on one
                    // item skips only that item.
                    Comic recommendBook = ComicService.getComic(book);

                    System.out.println("ShelfFragmentGrid.getRecommendComicList" + recommendBook);

                    if (recommendBook != null) {
                        // Only books for which this local lookup returns null are kept as
                        // recommendations.
                        Comic localBook = ComicService.getComic(recommendBook.getComicId());

                        System.out.println("ShelfFragmentGrid.getRecommendComicList book is exists."
                                + (recommendBook != null));

                        if (null == localBook)
                            recommendBooks.add(recommendBook);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return recommendBooks;

    }


    /**
     * Swaps the layout manager and sets the adapter again. The grid branch also installs a new
     * DefaultItemAnimator, which replaces any change duration set earlier, so the mode toggle
     * zeroes it again afterwards. Does nothing before the RecyclerView exists.
     */
    private void setRecyclerLayoutManager() {
        if (recyclerView != null) {
            if (recyclerModel == RECYCLER_MODEL_GRID) {
                ShelfLayoutManager gridLayoutManager = new ShelfLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(shelfComicAdapter);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                if (shelfComicAdapter != null) {
                    // Keeps the adapter's grid flag in step with the layout manager just
                    // installed.
                    shelfComicAdapter.setIsGridView(true);
                }

            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                        getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(shelfComicAdapter);
                recyclerView.setHasFixedSize(true);

                if (shelfComicAdapter != null) {
                    shelfComicAdapter.setIsGridView(false);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends edit mode, which also dismisses the popup.
        if (isEditMode) {
            exitEditMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on getActivity still returning the activity the receivers were registered on.
        getActivity().unregisterReceiver(mqttReceiver);
        getActivity().unregisterReceiver(localReceiver);
    }

    public void reloadShelfFromDB(boolean clearFirst, int type) {
        // Shorthand with bookId 0; only the TYPE_ADD branch of doTask reads bookId.
        reloadShelfFromDB(clearFirst, type, 0);
    }

    public void reloadShelfFromDB(boolean clearFirst, int type, int bookId) {
        LogUtil.logd(TAG, String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d", clearFirst, type, bookId));
        // The job is queued, so the shelf changes after this call returns; clearFirst empties the
        // adapter before the type-specific step.
        updateBookShelfTask.doTask(clearFirst, type, bookId);
    }

    final void shelfNoUpdateContent() {
        // Runs the same cleared TYPE_ALL job as autuRefreshShelf.
        updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
    }

    final void addBookToShelf(int type, int bookId) {
        // Adds without clearing, so only the one book is inserted into the existing shelf.
        reloadShelfFromDB(false, type, bookId);
    }

    /**
     * Handles mqtt_notify broadcasts; the type extra is mapped through EnumMQTT, and only the case
     * for index 74 acts.
     */
    private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent it) {

            // A missing type extra reads as 0 before the enum lookup.
            int type = EnumMQTT.getEnum(it.getIntExtra(HomePageActivity.MQTT_TYPE, 0)).getIndex();

            switch (type) {
                case 74:
                    int bookId = it.getIntExtra(HomePageActivity.MQTT_BOOK_ID, 0);
                    int userId = it.getIntExtra(HomePageActivity.MQTT_USER_ID, 0);
                    int readNum = it.getIntExtra(HomePageActivity.MQTT_NOTIFY_NUM, 0);
                    String desc = it.getStringExtra(HomePageActivity.MQTT_NOTIFY_DESC);
                    // The description is decoded by StringHelper before it is stored.
                    desc = StringHelper.decodeString(desc);
                    // Ids of 0 or less, including a missing extra, are ignored; otherwise the
                    // notification count and text are written to the database and the whole shelf
                    // is reloaded from it.
                    if (bookId > 0) {
                        LogUtil.logd(TAG, "notify网络回调回来,准备更新数据库");
                        ComicService.updateBookNotify(bookId, readNum, desc);
                        reloadShelfFromDB(true, ComicShelfFragment.UpdateBookShelfTask.TYPE_ALL);
                    }

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Handles local_notify broadcasts by turning each EnumLocalTType into a shelf job and, for
     * some types, updating push tags.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            switch (type) {
                case RELOAD_COMIC_FROM_DB:
                    // 根据type执行相应操作
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
                    // listBookShelf is read right away while the reload above is still queued, so
                    // the tags reflect the database at this moment.
                    MJPushUtil.registerComicTags(getActivity(), ComicService.listBookShelf());
                    break;
                case RELOAD_COMIC_NO_NEED:
                    // TYPE_NONEED changes no data; the job only stops the refresh spinner, hides
                    // the loading view and updates the empty view.
                    reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_NONEED);
                    break;
                case COMIC_SHOW_EMPTY:
                    // TYPE_EMPTY clears the shelf and then requests the recommended book through
                    // loadRecommendBookNet.
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
                    MJPushUtil.registerNoComicTags(getActivity());
                    break;
                case COMIC_SHOW_ADD:
                    int bookId = intent.getIntExtra("bookId", 0);
                    // Adds the single book named by the bookId extra without clearing the shelf.
                    addBookToShelf(ComicShelfFragment.UpdateBookShelfTask.TYPE_ADD, bookId);
                    break;
                case COMIC_SHOW_ADD_END:
                    // TYPE_END only calls notifyDataSetChanged on the adapter.
                    reloadShelfFromDB(false, ComicShelfFragment.UpdateBookShelfTask.TYPE_END);
                    MJPushUtil.registerComicTags(getActivity(), ComicService.listBookShelf());
                    break;
                case COMIC_SHOW_NO_UPDATE:
                    shelfNoUpdateContent();
                    break;
                case LOGOUT:
                    // Logout empties the shelf the same way as COMIC_SHOW_EMPTY but clears every
                    // push tag instead of registering the empty-shelf tags.
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
                    MJPushUtil.cleanAllTags(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives every StringSyncThread reply, with msg.obj holding the raw JSON string. Returns
     * false without touching views once the fragment is destroyed or detached, because a reply can
     * arrive after either.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (onDestory || !isAdded()) {
            return false;
        }

        String json = (String) msg.obj;

        LogUtil.logd("handleMessage", json);

        JSONObject jObj = JsonUtil.getJSONObject(json);
        String code = JsonUtil.getString(jObj, "code");
        // The ac-62 code is checked on every reply before the switch, so any request can mark the
        // user as logged out by setting the user id to 0.
        if ("ac-62".equals(code)) {
            // 根据此返回状态判断是否已登录
            LogUtil.logd(TAG, "--->用户没有登录");
            ReaderApplication.getInstance().setUserId(0);
        }

        switch (msg.what) {

            // 书架漫画信息
            case WHAT_SHELF_FIRST_RECOMMEND:
                LogUtil.logd("WHAT_SHELF_FIRST_RECOMMEND", json);
                // The reply is parsed here for the result flag and again inside
                // getRecommendComicList.
                if (JsonUtil.getBoolean(jObj, "result")) {

                    List<Comic> recommendBooks = getRecommendComicList(json);

                    if (recommendBooks != null) {
                        // These books form the adapter's recommended section; clickBook treats
                        // positions below getRecommmdBookSize as that section and never selects
                        // them.
                        shelfComicAdapter.resetHeaderBook(recommendBooks);
                    }
                    // The raw reply is cached, keyed by the request path.
                    StringHelper.saveCacheString(json, SiteTypeUtil.getShelfFirstRecommendUrl());
                    checkAdapterIsEmpty();
                }
                break;

            // 渠道推荐的漫画
            case WHAT_GET_BOOK_DETAIL:
                if (JsonUtil.getBoolean(jObj, "result")) {
                    JSONObject bookJson = JsonUtil.getJSONObject(jObj, "book");
                    if (bookJson != null) {
                        // The book JSON is parsed as a Book and converted to a Comic before being
                        // added as a recommended entry.
                        shelfComicAdapter.addRecommendBook(ComicService.getComic(BookService.getBook(bookJson)));
                        StringHelper.saveCacheString(json, "/book/" + getRecommendBookId());
                        checkAdapterIsEmpty();
                    }
                }
                break;


            // One reply arrives per book. Worked run for ids [5, 8, 9]: the reply for 5 succeeds,
            // so all three are deleted locally and requests for 8 and 9 go out. Then 8 succeeds
            // and 9 fails, leaving deleted [5, 8] and failed [9], so 3 == 2 + 1 marks the run
            // finished.
            case WHAT_BOOK_DEL_FOLLOW: {// 删除一本书,每一本都会检测服务器返回

                int bookId = msg.arg1;
                int status = 0;

                // This check breaks out before the id lists are updated or the completion flag is
                // examined.
                if (!ReaderApplication.getInstance().userIsLogin()) {
                    LogUtil.logd(TAG, "--->删除图书发现用户未登录");
                    showToast(NOT_LOGIN_CANT_DEL_BOOK);
                    break;
                }

                // Success needs status 1 at the top level and a non-zero status inside data;
                // anything else counts as a failure for this id.
                if (1 == JsonUtil.getInt(jObj, "status")) {
                    JSONObject data = JsonUtil.getJSONObject(jObj, "data");
                    status = JsonUtil.getInt(data, "status");
                    if (status != 0) {// 删除成功
                        booksDeletedIds.add(bookId);

                        LogUtil.logd(TAG, "--->删除图书成功:" + booksDeletedIds.size() + "个,bookId=" + bookId);

                        // Only the reply for the first id triggers the rest, since that id was the
                        // only one requested at first; the whole selection is deleted locally
                        // once, before the remaining requests are sent.
                        if (booksToBeDeletedIds.size() > 0 && bookId == booksToBeDeletedIds.get(0)) {// 第一次监测到服务器返回删除成功
                            delBooksFromDB(booksToBeDeletedIds);
                            delBooksFromNet_Rest(booksToBeDeletedIds);
                        }
                    } else {
                        booksDeleteFailedIds.add(bookId);
                    }
                } else {
                    booksDeleteFailedIds.add(bookId);
                    LogUtil.logd(TAG, "--->删除图书失败:" + booksDeleteFailedIds.size() + "个,bookId=" + bookId);
                }

                // 删除全部完成
                if (booksToBeDeletedIds.size() == booksDeletedIds.size()) {
                    isDelNetBookShelfCompleted = true;
                    LogUtil.logd(TAG, "--->删除全部图书成功:" + booksDeletedIds.size() + "个");
                    MJPushUtil.registerComicTags(getActivity(), ComicService.listBookShelf());
                } else if (booksDeletedIds.isEmpty()
                        || booksToBeDeletedIds.size() == booksDeletedIds.size() + booksDeleteFailedIds.size()) {
                    // 首本删除失败（其余不会再请求）或全部返回，均视为处理完毕
                    isDelNetBookShelfCompleted = true;
                }

                break;
            }
        }

        return true;
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until enableClick clears
     * it; both methods do nothing when the fragment is detached.
     */
    public void disableClick() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity.getWindow() != null)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        Activity activity = getActivity();
        if (activity != null) {
            if (getActivity().getWindow() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Prefers the stored copy of the comic over the clicked one, and the bookmark table over the
     * comic's last-read chapter; a reading position is sent only when a bookmark exists.
     */
    private void toRead(Comic book) {
        if (getActivity() != null) {
            int bookId = book.getComicId();
            book.isRecommend();
            Intent intent = new Intent(getActivity(), ComicReadActivity.class);
            intent.putExtra("comicId", bookId);

            Comic innerBook = ComicService.getComic(bookId);
            if (innerBook != null)
                book = innerBook;

            intent.putExtra("comic", book);

            // 重新取策略，真实的bookMark表记录
            ComicMark bookMark = ComicMarkService.getBookmark(bookId);

            if (bookMark != null) {
                intent.putExtra("chapterId", bookMark.getChapterId());
                intent.putExtra("position", bookMark.getPosition());
            } else {
                intent.putExtra("chapterId", book.getLastReadChapterId());
            }

            getActivity().startActivity(intent);
            // Runs 600 ms after the reader is started: clears the unread count, passes the current
            // time to the adapter's savePosition and reloads the whole shelf.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ComicService.clearBookNotifyNum(bookId);
                    shelfComicAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
                    reloadShelfFromDB(true, ComicShelfFragment.UpdateBookShelfTask.TYPE_ALL);
                }
            }, 600);

        }
    }

    @Override
    public void onBookClick(View view, Comic comic) {
        clickBook(view, comic);
    }


    /**
     * Outside edit mode, a null comic or one with book status -1 shows a toast instead of opening
     * the reader. In edit mode the comic must be non-null, because its id is read straight away.
     */
    private void clickBook(View view, Comic comic) {
        if (!isEditMode) {
            if (comic != null) {
                if (comic.getBookStatus() == -1) {
                    showToast(R.string.read_book_del);
                } else {
                    toRead(comic);
                }
            } else {
                showToast(R.string.book_not_exist);
            }
        } else {
            int position = shelfComicAdapter.getPositionInList(comic.getComicId());

            // Recommended entries occupy the first getRecommmdBookSize positions and cannot be
            // selected.
            if (position < shelfComicAdapter.getRecommmdBookSize()) {
                System.out.println("--->position=" + position + " 是推荐图书，不处理");
            } else {
                boolean isChecked = shelfComicAdapter.getItem(position).isChecked();
                shelfComicAdapter.getItem(position).setChecked(!isChecked);
                shelfComicAdapter.notifyItemChanged(position);

                // The count is recomputed from the adapter rather than adjusted by one, so it
                // matches however the selections were made.
                bookSelectCount = shelfComicAdapter.getSelectedBooks().size();
                textView_delBookCount.setText("删除(" + bookSelectCount + ")");

                // Delete is clickable and red only while at least one book is selected; at zero it
                // turns grey and ignores taps.
                if (bookSelectCount > 0) {
                    layout_delBook.setClickable(true);
                    textView_delBookCount.setTextColor(ContextCompat.getColor(getContext() , R.color.red));
                    imageView_del.setColorFilter(ContextCompat.getColor(getContext() , R.color.red));
                } else {
                    layout_delBook.setClickable(false);
                    textView_delBookCount.setTextColor(ContextCompat.getColor(getContext() , R.color.order_text_gray));
                    imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.order_text_gray));
                }

            }
        }
    }

    /**
     * A long press while already in edit mode only re-shows the popup if it is hidden; it does not
     * toggle the pressed book.
     */
    @Override
    public void onBookLongClick(View view, Comic comic) {
        // 长按进入编辑模式
        if (!isEditMode) {
            openEditMode(comic);
        }

        if (isEditMode) {
            // The popup stays up until exitEditMode dismisses it.
            if (popupShelfMenu != null && !popupShelfMenu.isShowing()) {
                if (getActivity() != null)
                    popupShelfMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, DensityUtil.dip2px(getActivity(), 0));
            }
        }
    }


    /**
     * Only logs the visible child count; the drag itself is handled by the touch helper attached
     * in openEditMode.
     */
    @Override
    public void onStartDrag(View view) {
        int childCount = recyclerView.getChildCount();
        System.out.println("getChildCount = " + childCount);
    }

    private void autuRefreshShelf() {
        updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
    }

    private void noNeedRefreshShelf() {
        updateBookShelfTask.doTask(false, UpdateBookShelfTask.TYPE_NONEED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-in users open the invitation page in LotteryActivity; others get a toast and
            // go through forceLogOutAndToLoginKeepBookMark.
            case R.id.imageView_comic_ad_banner:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    int userId = ReaderApplication.getInstance().getMyUserId();

                    String userName = ConfigService.getStringValue("userName");

                    String encodedUserName;
                    try {
                        // The user name is URL-encoded for the share link query, falling back to
                        // the raw name if encoding throws.
                        encodedUserName = URLEncoder.encode(userName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        encodedUserName = userName;
                    }

                    // The user id goes into extCode as upper-case hex, so user id 255 becomes FF
                    // and 4096 becomes 1000.
                    String userIdHex = Integer.toHexString(userId);

                    Intent intent = new Intent(getActivity(), LotteryActivity.class);
                    intent.putExtra("loadUrl", Constants.INVITATION_URL);
                    intent.putExtra("title", "邀请好友得黑豆");
                    intent.putExtra("shareTitle", userName + getResources().getString(R.string.share_invitation_title));
                    intent.putExtra("shareTitleTimeline", userName + getResources().getString(R.string.share_invitation_title_timeline));
                    intent.putExtra("shareIntro", getResources().getString(R.string.share_invitation_intro));
                    intent.putExtra("shareIcon", getResources().getString(R.string.share_invitation_icon));
                    intent.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?name=" + encodedUserName + "&extCode=" + userIdHex.toUpperCase());

                    startActivity(intent);
                } else {
                    showToast(R.string.login_before_share_invitation);
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.layout_popup_book_shelf_del:
                // Re-counts the selection before asking, so the dialog states the current number;
                // with nothing selected the tap does nothing.
                bookSelectCount = shelfComicAdapter.getSelectedBooks().size();
                if (bookSelectCount > 0) {
                    if (getActivity() != null) {
                        dialogBuilder = new AlertDialog.Builder(getActivity());
                        dialogBuilder.setTitle("提示");
                        dialogBuilder.setMessage("您确定要删除这" + bookSelectCount + "本漫画吗?");
                        dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts deletion; the negative button
                                // just closes the dialog.
                                delSelectedBooks();
                            }
                        });
                        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        dialogBuilder.show();
                    }
                }
                break;
            case R.id.layout_popup_book_shelf_mode:

                // Toggles between grid and list, saves the choice for the next onCreateView, and
                // relabels the button with the mode it would switch to next.
                if (recyclerModel == RECYCLER_MODEL_GRID) {
                    setRecyclerModel(RECYCLER_MODEL_LIST);

                    setRecyclerLayoutManager();
                    imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
                    textView_mode.setText("网格");

                    ConfigService.saveValue("config_shelf_model_comic", RECYCLER_MODEL_LIST);

                    // setRecyclerLayoutManager may have installed a fresh animator, so the zero
                    // change duration is applied again.
                    if (recyclerView.getItemAnimator() != null) {
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    } else {
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    }
                } else {
                    setRecyclerModel(RECYCLER_MODEL_GRID);
                    setRecyclerLayoutManager();
                    imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
                    textView_mode.setText("列表");

                    ConfigService.saveValue("config_shelf_model_comic", RECYCLER_MODEL_GRID);

                    if (recyclerView.getItemAnimator() != null) {
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    } else {
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    }
                }

                break;
            case R.id.layout_popup_book_shelf_ok:
                exitEditMode();
                break;
            case R.id.shelf_header:
                // Falls through to default after saving list mode; the current layout is not
                // rebuilt here.
                ConfigService.saveValue("config_shelf_model_comic", RECYCLER_MODEL_LIST);
            default:
                break;
        }
    }

    /**
     * Deletion needs both a network connection and a login; the selected ids are kept in
     * booksToBeDeletedIds, which handleMessage compares against the results.
     */
    final void delSelectedBooks() {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                // 获取选中的图书Ids，组装数组后，去删除
                booksToBeDeletedIds = shelfComicAdapter.getSelectedBookIds();
                delBooksFromNet(booksToBeDeletedIds);
            } else {
                LogUtil.logd(TAG, "用户未登录，不执行删除操作");
                showToast(NOT_LOGIN_CANT_DEL_BOOK);
            }
        } else {
            LogUtil.logd(TAG, "设备未联网，不执行删除操作");
            showToast(R.string.network_fail);
        }
    }

    /**
     * Removes each id from the database and the adapter, then updates the empty view once; a null
     * or empty list changes nothing.
     */
    private void delBooksFromDB(List<Integer> bookIdLists) {

        if (bookIdLists != null && bookIdLists.size() > 0) {

            for (int i = 0; i < bookIdLists.size(); i++) {
                // 数据库删除
                ComicService.delBook(bookIdLists.get(i));

                shelfComicAdapter.removeBook(bookIdLists.get(i));

            }
            checkAdapterIsEmpty();
        }
    }

    /**
     * Starts a deletion run: marks it unfinished, empties the result lists left from any earlier
     * run, and sends only the first request, leaving handleMessage to send the rest after that one
     * succeeds.
     */
    private void delBooksFromNet(List<Integer> bookIdLists) {

        isDelNetBookShelfCompleted = false;// 处理完成时，置为true

        if (booksDeletedIds == null) {
            booksDeletedIds = new ArrayList<Integer>();
        } else {
            booksDeletedIds.clear();
        }

        if (booksDeleteFailedIds == null) {
            // 存储删除失败图书的Id
            booksDeleteFailedIds = new ArrayList<Integer>();
        } else {
            // 清除已存储的，防止与之前结果影响验证
            booksDeleteFailedIds.clear();
        }

        if (bookIdLists != null && bookIdLists.size() > 0) {
            delBooksFromNet_First(bookIdLists.get(0));
        }

    }

    private void delBooksFromNet_First(int bookId) {
        delBooksFromNet(bookId);
    }

    private void delBooksFromNet_Rest(List<Integer> bookIdLists) {

        // Sends requests for every id after the first; a list of one or fewer sends nothing.
        if (bookIdLists != null && bookIdLists.size() > 1) {
            for (int i = 1; i < bookIdLists.size(); i++) {
                delBooksFromNet(bookIdLists.get(i));
            }
        }
    }

    private void delBooksFromNet(int bookId) {
        // Each request carries its book id, which handleMessage reads back from msg.arg1 to match
        // each reply with an id.
        syncThreadDelBook = new StringSyncThread(handler,
                Constants.ANDROID_URL_COMIC + "cartoon/collect/action/" + bookId, WHAT_BOOK_DEL_FOLLOW, bookId);
        syncThreadDelBook.execute();
    }

    private StringSyncThread syncThreadDelBook;

    /**
     * After checkBookDelDelay on the main looper, logs the deleted and failed counts if the run
     * has not finished; it changes no state.
     */
    private void startBookDelResultThread() {
        Runnable network = new Runnable() {
            @Override
            public void run() {
                if (!isDelNetBookShelfCompleted) {
                    // 删除未完成
                    LogUtil.logd(TAG, String.format("--->网络删除图书未完成：共删除%d个，失败%d个", booksDeletedIds.size(),
                            booksDeleteFailedIds.size()));
                }
            }
        };

        new Handler(Looper.getMainLooper()).postDelayed(network, checkBookDelDelay);
    }

    /**
     * Created in onCreate; every shelf rebuild goes through it.
     */
    private UpdateBookShelfTask updateBookShelfTask;

    /**
     * Serialises shelf rebuilds. Each doTask job is queued on a single-thread executor, so jobs
     * start in call order, and each then posts its whole body to the UI thread, where the adapter
     * updates, the database reads and the sleep in loadDBShelf run.
     */
    class UpdateBookShelfTask {

        /**
         * Latest shelf read by loadDBShelf, ordered by shelf position.
         */
        List<Comic> shelfBooks;

        /**
         * Job kinds passed to doTask; whether the adapter is cleared first is chosen separately by
         * each caller.
         */
        public static final int TYPE_ALL = 1;
        public static final int TYPE_ADD = 2;
        public static final int TYPE_EMPTY = 3;
        public static final int TYPE_NONEED = 4;
        public static final int TYPE_END = 5;
        public static final int TYPE_ALL_CLEAR_NO_NOTIFY = 6;

        /**
         *
         * 单线程的线程池
         */
        private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

        public UpdateBookShelfTask() {
        }

        private ExecutorService getSingleThreadExecutor() {
            // Recreates the executor lazily if the field is null.
            if (singleThreadExecutor == null) {
                singleThreadExecutor = Executors.newSingleThreadExecutor();
            }
            return singleThreadExecutor;
        }

        public void doTask(final boolean clearFirst, final int type) {
            doTask(clearFirst, type, 0);
        }

        public void doTask(final boolean clearFirst, final int type, final int bookId) {
            getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // inTask turns true on the executor thread and false at the end of the UI
                    // step, so onCreateView skips its own load while a job sits between these two
                    // points.
                    inTask = true;

                    // A job that runs while the fragment is detached does nothing further, and
                    // inTask stays true.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookList.clear();
                                if (clearFirst) {
                                    shelfComicAdapter.clear();
                                }

                                // TYPE_ADD reads the book from the database by id, adds it to the
                                // adapter and scrolls the list to position 0.
                                if (TYPE_ADD == type) {
                                    LogUtil.logd(TAG, "adapter中添加一本书，bookId=" + bookId);
                                    Comic book = ComicService.getComic(bookId);

                                    System.out.println("-->添加到书架的书 add name=" + book.getComicName() + ",icon="
                                            + book.getIconUrlSmall());

                                    shelfComicAdapter.addBook(book);

                                    recyclerView.scrollToPosition(0);
                                } else if (TYPE_ALL == type) {
                                    loadDBShelf();

                                    if (shelfBooks != null && shelfBooks.size() > 0) {

                                        LogUtil.logd(TAG, "adapter中添加多本书，size="+shelfBooks.size());

                                        // API levels above 11 add the whole list in one call;
                                        // older ones add the books one by one.
                                        if (Build.VERSION.SDK_INT > 11) {
                                            shelfComicAdapter.addAllBook(shelfBooks);
                                        } else {
                                            for (Comic book : shelfBooks) {

                                                shelfComicAdapter.addBook(book);
                                            }
                                        }

                                    }


                                } else if (TYPE_EMPTY == type) {
                                    LogUtil.logd(TAG, "adapter清空");
                                    shelfComicAdapter.clear();
                                    loadRecommendBookNet();
                                } else if (TYPE_NONEED == type) {
                                } else if (TYPE_END == type) {
                                    LogUtil.logd(TAG, "adapter数据处理完毕");
                                    shelfComicAdapter.notifyDataSetChanged();
                                }

                                // These steps run for every job type, so even TYPE_NONEED stops
                                // the refresh spinner, hides the loading view and updates the
                                // empty view.
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                if (loadingView != null) {
                                    loadingView.setVisibility(View.GONE);
                                }

                                inTask = false;

                                checkAdapterIsEmpty();
                            }
                        });

                    }
                }
            });
        }

        /**
         * Loads the shelf in position order, gives every book with a position of 0 or less a
         * value, and reads the shelf again so the order includes those values.
         */
        final void loadDBShelf() {

            shelfBooks = ComicService.listBookShelfOrderByPosition();

            System.out.println("--->首次从数据库查找书架数据，按顺序排");

            System.out.println("reloadShelfFromDB,shelfSize=" + shelfBooks.size());

            System.out.println("reloadShelfFromDB=" + shelfBooks);

            try {
                // Sleeps 100 ms on the calling thread, which for doTask jobs is the UI thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean isAnyPosNull = false;

            long millis = 0;

            Comic book;

            // 书的位置没有设置
            for (int i = 0; i < shelfBooks.size(); i++) {

                // An unset position takes the book's update time or, when that is also 0 or less,
                // the current time plus i seconds, so books fixed in one pass keep their list
                // order; at i = 2 that is now + 2000 ms.
                if ((book = shelfBooks.get(i)).getPositionInShelf() <= 0) {
                    millis = book.getUpdateTime();

                    if (millis <= 0)
                        millis = System.currentTimeMillis() + i * 1000;

                    ComicService.updateBookPositionInShelf(book.getComicId(), millis);
                    System.out.println("-->发现没有设置位置的书籍" + book.getComicId() + "，并赋值" + millis);

                    isAnyPosNull = true;
                }
            }

            if (isAnyPosNull) {
                System.out.println("--->重新从数据库查找书架数据，按顺序排");
                shelfBooks = ComicService.listBookShelfOrderByPosition();
            }
        }
    }

    /**
     * Returns true when the back press was used to leave edit mode, and false so the caller
     * handles it otherwise.
     */
    public boolean onBack() {
        if (!onDestory && isEditMode) {
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * Enters edit mode, attaches the touch helper so items can be dragged, and pre-selects the
     * pressed book. If the book is not in the adapter, edit mode is on but nothing is selected and
     * pull-to-refresh stays enabled.
     */
    public void openEditMode(Comic book) {
        System.out.println("--->openEditMode");

        isEditMode = true;

        touchHelper.attachToRecyclerView(recyclerView);

        shelfComicAdapter.setIsEditMode(isEditMode);

        int position = shelfComicAdapter.getPositionInList(book.getComicId());

        if (position >= 0) {
            shelfComicAdapter.getItem(position).setChecked(true);
            shelfComicAdapter.notifyItemChanged(position);

            bookSelectCount = 1;
            // Starts at 1 for the pressed book and is replaced by the adapter's actual selection
            // count when that list is available.
            if (shelfComicAdapter.getSelectedBookIds() != null) {
                bookSelectCount = shelfComicAdapter.getSelectedBookIds().size();
            }

            layout_delBook.setClickable(true);
            textView_delBookCount.setVisibility(View.VISIBLE);
            textView_delBookCount.setText("删除(" + bookSelectCount + ")");

            if (bookSelectCount > 0) {
                textView_delBookCount.setTextColor(ContextCompat.getColor(getContext() , R.color.red));
                imageView_del.setColorFilter(ContextCompat.getColor(getContext() , R.color.red));
            } else {
                textView_delBookCount.setTextColor(ContextCompat.getColor(getContext() , R.color.grey_dark6));
                imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_dark6));
            }

            // Pull-to-refresh is off in edit mode and re-enabled by exitEditMode.
            swipeRefreshLayout.setEnabled(false);
        }

    }

    public void exitEditMode() {
        System.out.println("--->exitEditMode");

        isEditMode = false;

        // Redraws every item with the edit flag off, then closes the popup.
        shelfComicAdapter.setIsEditMode(isEditMode);
        shelfComicAdapter.notifyDataSetChanged();

        if (popupShelfMenu != null) {
            popupShelfMenu.dismiss();
        }

        swipeRefreshLayout.setEnabled(true);
    }

    private boolean needReload() {
        // Reads the config_shelf_reload flag; backToThis reloads the whole shelf when it is set.
        return ConfigService.getBooleanValue("config_shelf_reload");
    }

    public void backToThis() {
        if (needReload()) {
            reloadShelfFromDB(true, ComicShelfFragment.UpdateBookShelfTask.TYPE_ALL);
        }
    }

    /**
     * Toast texts for actions refused to a logged-out user.
     */
    private final String NOT_LOGIN_CANT_DEL_BOOK = "您尚未登录";
    private final String NOT_LOGIN_PLEASE_LOGIN = "请先登录";

    /**
     * Set and cleared by UpdateBookShelfTask jobs; see doTask.
     */
    boolean inTask = false;

    /**
     * Called after every shelf job and after recommendation and deletion changes, so the empty
     * view follows the adapter's item count.
     */
    final void checkAdapterIsEmpty() {

        if (shelfComicAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 0 means no recommended book; loadRecommendBookNet then sends no request.
     */
    private int getRecommendBookId() {
        return ReaderApplication.getInstance().getRecommendBookId();
    }

}

/*
 * Shows the user's bookshelf as a three-column grid or a list, mixing books stored through
 * BookService, local files from LocalBookService and recommended books fetched from the server.
 * Shelf reloads run on UpdateBookShelfTask's single worker thread, which reads the database and
 * then hands the result to the UI thread to fill ShelfBookAdapter. Broadcast receivers,
 * pull-to-refresh and returning from the reader all trigger these reloads. Network replies arrive
 * in handleMessage keyed by the WHAT_ codes and carry recommendations, the channel-recommended
 * book and the results of follow-removal requests. A long press enters edit mode, where a bottom
 * popup offers deleting selected books, switching the layout mode and leaving the mode.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.application.MJPushUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.view.SimpleBookViewPager;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the adapter's click, long-click and drag callbacks, the popup's views
 * and the refresh layout, so all of them act on the shared state kept in this instance's fields.
 */
public class ShelfFragmentGrid extends BaseFragment implements View.OnClickListener, ShelfBookAdapter.OnBookClickListener,
        ShelfBookAdapter.OnStartDragListener, ShelfBookAdapter.onBookLongClickListener, OnRefreshListener {
    private static final String TAG = "ShelfFragmentGrid";

    /**
     * handleMessage dispatches on msg.what using these codes, so each request type must keep a
     * distinct value.
     */
    private static final int WHAT_SHELF_FIRST_RECOMMEND = 7;

    private static final int WHAT_BOOK_DEL_FOLLOW = 4;
    private static final int WHAT_GET_BOOK_DETAIL = 82421245;
    /**
     * The chosen layout mode is saved under config_shelf_model by the popup's mode button and read
     * back in onCreateView, with grid as the default.
     */
    public static final int RECYCLER_MODEL_LIST = 1;
    public static final int RECYCLER_MODEL_GRID = 2;

    private int recyclerModel = RECYCLER_MODEL_GRID;

    private final int checkBookDelDelay = 60000;
    private final String NOT_LOGIN_CANT_DEL_BOOK = "您尚未登录";
    private final String NOT_LOGIN_PLEASE_LOGIN = "请先登录";

    /**
     * Handles broadcasts with action mqtt_notify: the serverMsg extra is parsed and bookId is read
     * from its content. SHELF_DEL removes that book from the adapter only, leaving the database
     * alone, while LOGOUT clears the adapter and reloads it fully from the database.
     */
    private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String serverMSGJson = intent.getStringExtra("serverMsg");
            // A missing or empty serverMsg extra is ignored, so no parsing is attempted.
            if (serverMSGJson != null && serverMSGJson.length() > 0) {
                ServerMsg serverMsg = ServerMsg.getServerMsg(serverMSGJson);
                JSONObject object = JsonUtil.getJSONObject(serverMsg.getContent());
                int booksId = JsonUtil.getInt(object, "bookId");
                switch (serverMsg.getEnumMQTTType()) {
                    case SHELF_DEL:     //删除书架书籍
                        shelfBookAdapter.removeBook(booksId);
                        break;
                    case LOGOUT:        //退出登录
                        reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
                        break;
                }
            }
        }
    };

    /**
     * Handles broadcasts with action local_notify; the int extra type selects a reload mode for
     * UpdateBookShelfTask, and most cases also re-register push tags from the current shelf so the
     * tags follow its contents.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type extra reads as 0 and is mapped through EnumLocalTType.getEnum like
            // any other value.
            int typeValue = intent.getIntExtra("type", 0);
            EnumLocalTType type = EnumLocalTType.getEnum(typeValue);
            switch (type) {
                case RELOAD_SHELF_FROM_DB: //加载所有数据库书籍数据
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
                    MJPushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_ADD:        //添加数据库书籍数据到Adapter中，不清空Adapter，不重新加载DB中数据
                    // The bookId extra is looked up in BookService on the UI thread when the task
                    // runs; a missing extra gives 0.
                    int bookId = intent.getIntExtra("bookId", 0);
                    addBookToShelf(UpdateBookShelfTask.TYPE_ADD, bookId);
                    MJPushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_ADD_END: //添加数据库书籍完毕
                    reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_END);
                    MJPushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_EMPTY:  //清空书籍，提示空数据
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
                    // An empty shelf registers the no-book tags instead of per-book tags.
                    MJPushUtil.registerNoBookTags(getActivity());
                    break;
                case SHELF_SHOW_NO_UPDATE: //数据无更新，从数据库重新加载
                    shelfNoUpdateContent();
                    break;
                case RELOAD_SHELF_NO_NEED: //不需要重新从界面查找数据
                    reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_NONEED);
                    break;
                case LOGOUT:        //退出登录
                    // Empties the shelf, which also refetches recommendations and local books, and
                    // drops all push tags.
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
                    MJPushUtil.cleanAllTags(getActivity());
                    break;
            }
        }
    };

    /**
     * Stores the mode only when it is LIST or GRID. The return value is the argument, or GRID for
     * any other value, in which case the field keeps its old value; for example
     * setRecyclerModel(9) returns 2 and changes nothing.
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
        // Both receivers are registered on the host activity here and unregistered in onDestroy,
        // so they stay active across view recreation between those two callbacks.
        IntentFilter filter = new IntentFilter("mqtt_notify");
        activity.registerReceiver(mqttReceiver, filter);
        IntentFilter localFilter = new IntentFilter("local_notify");
        activity.registerReceiver(localReceiver, localFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so that the first doTask there has a task instance to post
        // to.
        updateBookShelfTask = new UpdateBookShelfTask();
    }

    ViewGroup rootView;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logd(TAG, "onCreateView...");
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shelf, container, false);
        loadingView = rootView.findViewById(R.id.loading_view);
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);
        mEmptyView = rootView.findViewById(R.id.empty_view);

        reloadView = inflater.inflate(R.layout.shelf_reload, null);
        reloadView.setOnClickListener(this);
        rootView.addView(reloadView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setLoadingView(rootView);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_swipe);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);

        shelfBookAdapter = new ShelfBookAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_shelf);
        // Restores the mode saved by the popup's mode button, or grid when nothing is saved, then
        // builds the matching layout manager.
        recyclerModel = ConfigService.getIntValue("config_shelf_model", RECYCLER_MODEL_GRID);

        this.setRecyclerModel(recyclerModel);
        setRecyclerLayoutManager();


        // The touch helper is built here but first attached to the list in openEditMode, so
        // dragging begins to work once edit mode is entered.
        callback = new SimpleItemTouchHelperCallback(shelfBookAdapter, getActivity());
        touchHelper = new MyItemTouchHelperExtend(callback);
        shelfBookAdapter.setOnBookClickListener(this);
        shelfBookAdapter.setOnBookLongClickListener(this);
        shelfBookAdapter.setOnStartDragListener(this);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // A zero change duration makes notifyItemChanged calls, such as toggling a selection in
        // edit mode, redraw without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // inTask is true while an UpdateBookShelfTask run is under way; the initial full load is
        // skipped when a run is already in progress, for example when the view is recreated during
        // a reload.
        if (!inTask) {
            typeAll = UpdateBookShelfTask.TYPE_ALL;
            System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
            updateBookShelfTask.doTask(true, typeAll);
        }

        // The popup menu is inflated once per view creation and reused by each long press; its
        // delete, mode and ok views all route to onClick.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_book_shelf_menu, null);
        layout_delBook = view.findViewById(R.id.layout_popup_book_shelf_del);
        layout_delBook.setOnClickListener(this);
        textView_delBookCount = (TextView) view.findViewById(R.id.textView_popup_book_shelf_del_count);
        imageView_del = (ImageView) view.findViewById(R.id.imageView_popup_book_shelf_del);
        textView_mode = (TextView) view.findViewById(R.id.textView_popup_book_shelf_mode);
        layout_mode = view.findViewById(R.id.layout_popup_book_shelf_mode);

        imageView_mode = (ImageView) view.findViewById(R.id.imageView_popup_book_shelf_mode);
        layout_mode.setOnClickListener(this);
        layout_ok = view.findViewById(R.id.layout_popup_book_shelf_ok);
        layout_ok.setOnClickListener(this);
        popupShelfMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupShelfMenu.setAnimationStyle(R.style.anim_bottom_popwindow);

        //修改显示，显示相反的模式
        if (this.recyclerModel == RECYCLER_MODEL_GRID) {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
        } else {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
        }

        // Deletes the cached recommendation response so the request below fetches fresh data;
        // handleMessage caches the new reply again.
        StringHelper.deleteCache(SiteTypeUtil.getShelfFirstRecommendUrl());

        // With a channel-recommended book id present, shelf recommendations are requested only for
        // logged-in users; without one they are always requested. The single recommended book is
        // fetched separately and loadRecommendBookNet does nothing when the id is 0.
        if (getRecommendBookId() != 0) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                loadRecommendShelfFromNet();
            }
        } else {
            loadRecommendShelfFromNet();
        }

        loadRecommendBookNet();
        System.out.println("--->书架中获得了渠道中书id=" + getRecommendBookId());
        return rootView;
    }

    /**
     * Checks run in order: no network, not logged in, then an unfinished follow-removal batch;
     * each ends the refresh without loading. In the first two cases the toast and finishRefresh
     * run 100 ms later on a new Handler, in the third finishRefresh is called at once.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.network_fail);
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
        } else {
            if (!ReaderApplication.getInstance().userIsLogin()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请先登录");
                        smartRefreshLayout.finishRefresh();
                    }
                }, 100);
                return;
            } else {
                if (!isDelNetBookShelfCompleted) {
                    LogUtil.logd(TAG, "---->删除网络书架没有完成，不再请求网络书架");
                    smartRefreshLayout.finishRefresh();
                    return;
                }
            }
            // Reloads both recommendation sources and broadcasts a restart request so the check
            // task runs again.
            loadRecommendShelfFromNet();
            loadRecommendBookNet();
            LogUtil.logd(TAG, "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        }
    }

    /**
     * The reply is delivered to handleMessage as WHAT_SHELF_FIRST_RECOMMEND.
     */
    public void loadRecommendShelfFromNet() {
        shelfFirstRecommendSyncThread = new StringSyncThread(handler, SiteTypeUtil.getShelfFirstRecommendUrl(),
                WHAT_SHELF_FIRST_RECOMMEND, true);
        shelfFirstRecommendSyncThread.execute();
    }

    /**
     * Requests details of the channel's recommended book from /book/<id>; an id of 0 means there
     * is none. The reply is handled as WHAT_GET_BOOK_DETAIL.
     */
    public void loadRecommendBookNet() {
        if (getRecommendBookId() == 0) {
            return;
        }
        shelfFirstRecommendSyncThread = new StringSyncThread(handler, "/book/" + getRecommendBookId(),
                WHAT_GET_BOOK_DETAIL, true);
        shelfFirstRecommendSyncThread.execute();
    }

    /**
     * Expects result to be true and reads items from the first element of the data array; a failed
     * check gives an empty list, never null. Items whose bookId is already stored in BookService
     * are dropped so a book on the shelf is not shown again as a recommendation; for example items
     * 3 and 7, with 7 stored, yield only book 3.
     */
    private List<Book> getRecommendBookList(String info) {
        List<Book> booklist = new ArrayList<Book>();
        JSONObject reObj = JsonUtil.getJSONObject(info);
        if (null == reObj || !JsonUtil.getBoolean(reObj, "result")) {
            return booklist;
        }

        JSONArray array = JsonUtil.getJSONArray(reObj, "data");
        JSONObject json = null;
        if (array != null && array.length() > 0) {
            try {
                json = (JSONObject) array.get(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        array = JsonUtil.getJSONArray(json, "items");
        if (null == array || array.length() <= 0) {
            return booklist;
        }

        // A JSONException on one item is logged and only that item is skipped; the loop goes on
        // with the next index.
        for (int i = 0; i < array.length(); i++) {
            try {
                json = (JSONObject) array.get(i);
                Book bookDetail = parseJsonToBook(json);
                System.out.println("ShelfFragmentGrid.getRecommendBookList" + bookDetail);
                if (bookDetail != null) {
                    Book bookdb = BookService.getBook(bookDetail.getBookId());
                    System.out.println("ShelfFragmentGrid.getRecommendBookList book is exists." + (bookDetail != null));
                    if (bookdb == null) {
                        booklist.add(bookDetail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return booklist;
    }

    /**
     * Maps one item of the recommendation feed; finished arrives as a boolean and is stored as 1
     * or 0, and the book is flagged both as a recommendation and for display as one.
     */
    private Book parseJsonToBook(JSONObject json) {
        if (json == null) {
            return null;
        }
        Book book = new Book();
        book.setBookId(JsonUtil.getInt(json, "bookId"));
        book.setIconUrlSmall(JsonUtil.getString(json, "iconUrlSmall"));
        book.setFinished(JsonUtil.getBoolean(json, "finished") ? 1 : 0);
        book.setBookName(JsonUtil.getString(json, "bookName"));
        book.setAuthorName(JsonUtil.getString(json, "authorName"));
        book.setIntroduce(JsonUtil.getString(json, "content"));
        book.setShowRecommend(true);
        book.setRecommend(true);
        return book;
    }

    /**
     * Maps the book-detail reply, whose field names differ from the feed (name, author, introduce)
     * and whose finished is already an int. It is marked as a recommendation but with
     * showRecommend false, unlike feed items.
     */
    private Book parseDetailJsonToBook(JSONObject json) {
        if (json == null) {
            return null;
        }
        Book book = new Book();
        book.setBookId(JsonUtil.getInt(json, "bookId"));
        book.setIconUrlSmall(JsonUtil.getString(json, "iconUrlSmall"));
        book.setFinished(JsonUtil.getInt(json, "finished"));
        book.setBookName(JsonUtil.getString(json, "name"));
        book.setAuthorName(JsonUtil.getString(json, "author"));
        book.setIntroduce(JsonUtil.getString(json, "introduce"));
        book.setShowRecommend(false);
        book.setRecommend(true);
        return book;
    }

    /**
     * Rebuilds the layout manager for the current mode and reattaches the same adapter, so
     * switching modes keeps the adapter's data. Grid mode uses three columns and installs a fresh
     * DefaultItemAnimator, whose change duration onClick then sets to 0. The footer is added after
     * every switch, as it is after every shelf reload.
     */
    private void setRecyclerLayoutManager() {
        if (recyclerView == null) {
            return;
        }
        if (recyclerModel == RECYCLER_MODEL_GRID) {
            final ShelfLayoutManager shelfLayoutManager = new ShelfLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(shelfLayoutManager);
            recyclerView.setAdapter(shelfBookAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            if (shelfBookAdapter != null) {
                shelfBookAdapter.setIsGridView(true);
            }
        } else {
            final LinearLayoutManager shelfLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(shelfLayoutManager);
            recyclerView.setAdapter(shelfBookAdapter);
            recyclerView.setHasFixedSize(true);
            if (shelfBookAdapter != null) {
                shelfBookAdapter.setIsGridView(false);
            }
        }
        shelfBookAdapter.addFooter();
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
        // Leaving the screen ends edit mode, which dismisses the popup and enables pull-to-refresh
        // again.
        if (true == isEditMode) {
            exitEditMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach; the host activity is still available here for
        // the unregister calls.
        getActivity().unregisterReceiver(mqttReceiver);
        getActivity().unregisterReceiver(localReceiver);
    }

    /**
     * All shelf reloads go through here to the task's worker thread; bookId is used only by
     * TYPE_ADD.
     */
    public void reloadShelfFromDB(boolean clear, int type) {
        reloadShelfFromDB(clear, type, 0);
    }

    public void reloadShelfFromDB(boolean clear, int type, int bookId) {
        LogUtil.logd(TAG, String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d", clear, type, bookId));
        updateBookShelfTask.doTask(clear, type, bookId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stops once the fragment is destroyed or detached, because the cases below touch views
        // and getActivity.
        if (onDestory || !isAdded()) {
            return false;
        }
        String result = (String) msg.obj;
        LogUtil.logd("handleMessage", result);
        JSONObject reObj = JsonUtil.getJSONObject(result);
        // Every reply is checked for this code before dispatch; a match resets the stored user id
        // to 0, so later userIsLogin checks, such as the one in the deletion case, reflect it.
        if ("ac-62".equals(JsonUtil.getString(reObj, "code"))) {
            //用户没有登录
            LogUtil.logd(TAG, "--->用户没有登录");
            ReaderApplication.getInstance().setUserId(0);
        }
        switch (msg.what) {
            case WHAT_SHELF_FIRST_RECOMMEND:
                LogUtil.logd("WHAT_SHELF_FIRST_RECOMMEND", result);
                // Only a reply with result true replaces the recommendation header, is written to
                // the cache and updates the empty view; other replies leave the shelf as it is.
                if (JsonUtil.getBoolean(reObj, "result")) {
                    List<Book> recommendBookList = getRecommendBookList(result);
                    if (recommendBookList != null) {
                        shelfBookAdapter.resetHeaderBook(recommendBookList);
                    }
                    StringHelper.saveCacheString(result, SiteTypeUtil.getShelfFirstRecommendUrl());
                    checkAdapterIsEmpty();
                }
                break;
            case WHAT_BOOK_DEL_FOLLOW:
                // msg.arg1 holds the book id the follow-removal request was made for. The reply
                // for the first id in booksToBeDeletedIds decides the batch: on success every
                // selected id is removed from the database and adapter at once and requests for
                // the remaining ids are sent; on failure it is recorded, the remaining requests
                // are still sent, and each later success then deletes only its own id.
                int bookId = msg.arg1;
                //重新检查用户是否已经退出登录
                if (!ReaderApplication.getInstance().userIsLogin()) {
                    //用户未登录，不执行删除操作
                    LogUtil.logd(TAG, "--->删除图书发现用户未登录");
                    showToast("您尚未登录");
                    // A logged-out user ends the batch at once so pull-to-refresh is no longer
                    // blocked.
                    isDelNetBookShelfCompleted = true;
                    break;
                }
                boolean deleted = JsonUtil.getBoolean(reObj, "result");
                if (deleted) {
                    booksDeletedIds.add(bookId);
                    LogUtil.logd(TAG, "--->删除图书成功:" + booksDeletedIds.size() + "个,bookId=" + bookId);
                    // For ids [5, 8, 9]: a success for 5 deletes all three locally and requests 8
                    // and 9, whose successes then only add to booksDeletedIds. If 5 fails, 8 and 9
                    // are still requested and each is deleted when its own reply succeeds.
                    if (booksToBeDeletedIds.size() > 0 && bookId == booksToBeDeletedIds.get(0)) {
                        delBooksFromDB(booksToBeDeletedIds);
                        delBooksFromNet_Rest(booksToBeDeletedIds);
                    } else if (booksToBeDeletedIds.size() > 0 && booksDeleteFailedIds.contains(booksToBeDeletedIds.get(0))) {
                        delBooksFromDB(Collections.singletonList(bookId));
                    }
                } else {
                    booksDeleteFailedIds.add(bookId);
                    LogUtil.logd(TAG, "--->删除图书失败:" + booksDeleteFailedIds.size() + "个,bookId=" + bookId);
                    if (booksToBeDeletedIds.size() > 0 && bookId == booksToBeDeletedIds.get(0)) {
                        delBooksFromNet_Rest(booksToBeDeletedIds);
                    }
                }
                // The batch counts as finished once every id has had a reply, successful or not;
                // with three ids and one failure this is 2 + 1 == 3. Only then is refresh allowed
                // again and the push tags rebuilt from the shelf.
                if (booksToBeDeletedIds.size() == booksDeletedIds.size() + booksDeleteFailedIds.size()) {
                    isDelNetBookShelfCompleted = true;
                    LogUtil.logd(TAG, "--->删除全部图书成功:" + booksDeletedIds.size() + "个");
                    MJPushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                }
                break;
            case WHAT_GET_BOOK_DETAIL:
                if (JsonUtil.getBoolean(reObj, "result")) {
                    // The book field is read as a string and parsed again as JSON.
                    JSONObject bookJson = JsonUtil.getJSONObject(JsonUtil.getString(reObj, "book"));
                    if (bookJson != null) {
                        Book book = parseDetailJsonToBook(bookJson);
                        shelfBookAdapter.addRecommendBook(book);
                        StringHelper.saveCacheString(result, "/book/" + getRecommendBookId());
                        // The host intent's wifiToRead extra opens the reader at its chapterId
                        // once; the extra is removed first, so a later detail reply does not open
                        // the reader again.
                        if (getActivity().getIntent().getBooleanExtra("wifiToRead", false)) {
                            getActivity().getIntent().removeExtra("wifiToRead");
                            int chapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
                            toRead(book, chapterId);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Blocks touches for the whole window, not just this fragment; enableClick must be called
     * afterwards to restore input.
     */
    public void disableClick() {
        final Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick() {
        final Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        getActivity().getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Local files open LocalReadActivity by path with their saved local bookmark. Other books open
     * ReadActivity with the stored copy when one exists, falling back to the passed object, and
     * with the bookmarked chapter when there is one.
     */
    private void toRead(final Book book) {
        if (getActivity() == null || book == null) {
            return;
        }
        final int bookId = book.getBookId();
        book.isRecommend();
        System.out.println("--->点击的book=" + book.getBookUrl());
        Intent intent = null;
        if (book.getBookType() == EnumBookType.LOCAL.getValue()) {
            intent = new Intent(getActivity(), LocalReadActivity.class);
            intent.putExtra("bookUri", book.getBookUrl());
            BookmarkLocal bookmarks = LocalBookmarkService.getBookmark(book.getBookUrl());
            if (bookmarks != null) {
                intent.putExtra("chapterId", bookmarks.getChapterId());
                intent.putExtra("position", bookmarks.getPosition());
            }
        } else {
            intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);
            Book book2 = BookService.getBook(bookId);
            intent.putExtra("book", book2 != null ? book2 : book);
            int chapterId = 0;
            Bookmark bookmark = null;
            bookmark = BookmarkService.getBookmark(bookId);
            if (bookmark != null) {
                chapterId = bookmark.getChapterId();
                intent.putExtra("chapterId", chapterId);
            }
        }
        getActivity().startActivity(intent);
        // 600 ms after the reader starts, the book's notification count is cleared, the current
        // time in milliseconds is passed to the adapter's savePosition for that book, and the
        // shelf is cleared and reloaded from the database.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookService.clearBookNotifyNum(bookId);
                shelfBookAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
                reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
            }
        }, 600);
    }

    /**
     * Used for the wifiToRead launch: always opens ReadActivity at the given chapter without
     * consulting a bookmark, then runs the same delayed bookkeeping as toRead(Book).
     */
    private void toRead(final Book book, int chapterId) {
        if (getActivity() == null) {
            return;
        }
        final int bookId = book.getBookId();
        book.isRecommend();
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        Book book2 = BookService.getBook(bookId);
        intent.putExtra("book", book2 != null ? book2 : book);
        intent.putExtra("chapterId", chapterId);
        getActivity().startActivity(intent);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookService.clearBookNotifyNum(bookId);
                shelfBookAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
                reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
            }
        }, 600);
    }

    @Override
    public void onBookClick(View v, Book model, int position) {
        clickBook(v, model, position);
    }

    @Override
    public void onBookLongClick(View v, Book model, int position) {
        // The first long press enters edit mode and selects the pressed item; later long presses
        // only make sure the bottom popup is showing, anchored to the bottom of rootView with no
        // offset.
        if (false == isEditMode) {
            openEditMode(model, position);
        }
        if (isEditMode && popupShelfMenu != null) {
            if (!popupShelfMenu.isShowing() && getActivity() != null) {
                popupShelfMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, DensityUtil.dip2px(getActivity(), 0));
            }
        }
    }

    @Override
    public void onStartDrag(View view) {
        // Only logs the number of attached child views; the drag itself is handled by the item
        // touch helper attached in openEditMode.
        int childCount = recyclerView.getChildCount();
        System.out.println("getChildCount = " + childCount);
    }

    private UpdateBookShelfTask updateBookShelfTask;
    private SimpleBookViewPager bookViewPager;
    SmartRefreshLayout smartRefreshLayout;
    private int typeAll;

    /**
     * Runs shelf reloads one at a time on a single worker thread, so several broadcasts in a row
     * are applied in the order received. The TYPE_ constants select what the UI-thread step does
     * with the adapter; shelfBooks and localBooks hold the latest database read.
     */
    class UpdateBookShelfTask {
        public static final int TYPE_ALL = 1;
        public static final int TYPE_ADD = 2;
        public static final int TYPE_EMPTY = 3;
        public static final int TYPE_NONEED = 4;
        public static final int TYPE_END = 5;               //添加数据库书籍完毕
        public static final int TYPE_ALL_CLEAR_NO_NOTIFY = 6;
        List<Book> shelfBooks;
        List<LocalBook> localBooks;
        private ExecutorService singleThreadExecutor = null;

        /**
         * Creates the executor only if it is null; the constructor already makes one, so the same
         * thread normally serves every doTask.
         */
        private ExecutorService getSingleThreadExecutor() {
            if (singleThreadExecutor == null) {
                singleThreadExecutor = Executors.newSingleThreadExecutor();
            }
            return singleThreadExecutor;
        }

        public UpdateBookShelfTask() {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }

        public void doTask(final boolean clear, final int type) {
            doTask(clear, type, 0);
        }

        /**
         * Only TYPE_ALL reads the database, on the worker thread; every adapter change runs inside
         * runOnUiThread. If the fragment has no activity when the worker step ends, the UI step is
         * skipped.
         */
        public void doTask(final boolean clear, final int type, final int bookId) {
            getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    inTask = true;
                    List<Book> dbBooks = null;
                    if (UpdateBookShelfTask.TYPE_ALL == type) {
                        loadDBShelf();
                        dbBooks = shelfBooks;
                    }
                    // Copied into a final local so the UI runnable uses this run's list even if a
                    // later run replaces shelfBooks first.
                    final List<Book> loadedBooks = dbBooks;
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bookList.clear();
                            // clear empties the adapter before the type-specific step, so TYPE_ALL
                            // with clear replaces the shelf while TYPE_ADD without clear inserts
                            // into the current contents.
                            if (clear) {
                                shelfBookAdapter.clear();
                            }
                            if (UpdateBookShelfTask.TYPE_ADD == type) {
                                LogUtil.logd(TAG, "adapter中添加一本书，bookId=" + bookId);
                                Book book = BookService.getBook(bookId);
                                shelfBookAdapter.addBook(book);
                                recyclerView.scrollToPosition(0);
                            } else if (UpdateBookShelfTask.TYPE_ALL == type) {
                                if (loadedBooks != null && loadedBooks.size() > 0) {
                                    LogUtil.logd(TAG, "adapter中添加多本书，size=" + loadedBooks.size());
                                    shelfBookAdapter.addAllBook(loadedBooks);
                                }
                            } else if (UpdateBookShelfTask.TYPE_EMPTY == type) {
                                LogUtil.logd(TAG, "adapter清空");
                                shelfBookAdapter.clear();
                                loadRecommendShelfFromNet();
                                loadRecommendBookNet();
                                loadLocalBook();
                            } else if (UpdateBookShelfTask.TYPE_END == type) {
                                LogUtil.logd(TAG, "adapter数据处理完毕");
                                shelfBookAdapter.notifyDataSetChanged();
                            } else if (UpdateBookShelfTask.TYPE_NONEED == type) {
                                //adapter中已经处理完数据，不需要处理
                            }
                            // Every run, whatever its type, ends the refresh animation, hides the
                            // loading view, clears inTask and re-adds the footer.
                            smartRefreshLayout.finishRefresh();
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            inTask = false;
                            shelfBookAdapter.addFooter();
                        }

                        // Converts local files to Book items the same way as loadDBShelf, but
                        // appends them to the adapter directly, with no sort against other books;
                        // it runs on the UI thread.
                        private void loadLocalBook() {
                            localBooks = LocalBookService.listBookShelf();
                            List<Book> listBook = new ArrayList<>();
                            if (localBooks != null && localBooks.size() > 0) {
                                for (int index = 0; index < localBooks.size(); index++) {
                                    LocalBook localBook = localBooks.get(index);
                                    Book fBook = new Book();
                                    fBook.setBookType(EnumBookType.LOCAL.getValue());
                                    long positionInShelf = localBook.getPositionInShelf();
                                    // A local file without a saved position gets the current time
                                    // minus 100 ms per index, so earlier files keep larger values
                                    // and stay ahead after sorting; at time T the first three get
                                    // T, T-100 and T-200.
                                    if (positionInShelf == 0) {
                                        positionInShelf = System.currentTimeMillis() - index * 100;
                                    }
                                    fBook.setPositionInShelf(positionInShelf);
                                    fBook.setBookName(localBook.getName());
                                    fBook.setBookUrl(localBook.getPath());
                                    listBook.add(fBook);
                                }
                            }
                            shelfBookAdapter.addAllBook(listBook);
                        }

                        private void reloadDb() {
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                            if (isAdded()) {
                                getActivity().sendBroadcast(intent);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Builds the merged shelf on the worker thread: stored books ordered by position plus
         * local files converted to Book items, sorted together by positionInShelf from largest to
         * smallest. Stored books with a position of 0 or less first get their update time as
         * position and are written back, after which the stored list is read again so it reflects
         * those values.
         */
        final void loadDBShelf() {
            shelfBooks = BookService.listBookShelfOrderByPosition();
            localBooks = LocalBookService.listBookShelf();
            List<Book> listBook = new ArrayList<>();
            if (localBooks != null && localBooks.size() > 0) {
                for (int index = 0; index < localBooks.size(); index++) {
                    LocalBook localBook = localBooks.get(index);
                    Book fBook = new Book();
                    fBook.setBookType(EnumBookType.LOCAL.getValue());
                    long positionInShelf = localBook.getPositionInShelf();
                    if (positionInShelf == 0) {
                        positionInShelf = System.currentTimeMillis() - index * 100;
                    }
                    fBook.setPositionInShelf(positionInShelf);
                    fBook.setBookName(localBook.getName());
                    fBook.setBookUrl(localBook.getPath());
                    listBook.add(fBook);
                }
            }
            System.out.println("--->首次从数据库查找书架数据，按顺序排");
            System.out.println("reloadShelfFromDB,shelfSize=" + shelfBooks.size());
            try {
                // Pauses the worker thread for 100 ms before the position checks; an interrupt
                // only ends the pause early.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean needReload = false;
            for (int index = 0; index < shelfBooks.size(); index++) {
                Book book = shelfBooks.get(index);
                if (book.getPositionInShelf() <= 0) {
                    book.setPositionInShelf(book.getUpdateTime());
                    BookService.addOrUpdateBook(book);
                    needReload = true;
                    System.out.println("-->发现没有设置位置的书籍" + book.getBookId() + "，并赋值" + book.getUpdateTime());
                }
            }
            if (needReload) {
                System.out.println("--->重新从数据库查找书架数据，按顺序排");
                shelfBooks = BookService.listBookShelfOrderByPosition();
            }
            // The sort interleaves local and stored books by position; for example stored
            // positions 300 and 100 with a local 200 end up as 300, 200, 100.
            shelfBooks.addAll(listBook);
            Collections.sort(shelfBooks, new Comparator<Book>() {
                @Override
                public int compare(Book book1, Book book2) {
                    // 按书架位置从大到小排列
                    return Long.compare(book2.getPositionInShelf(), book1.getPositionInShelf());
                }
            });
        }
    }

    /**
     * 自动刷新书架任务
     */
    private void autuRefreshShelf() {
        // Same full clear-and-reload as shelfNoUpdateContent.
        updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
    }

    private void noNeedRefreshShelf() {
        // Leaves the adapter contents untouched and only performs the common end steps of a run,
        // such as stopping the refresh animation.
        updateBookShelfTask.doTask(false, UpdateBookShelfTask.TYPE_NONEED);

    }

    final void shelfNoUpdateContent() {
        updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
    }

    /**
     * 添加书籍
     *
     * @param bookId
     */
    final void addBookToShelf(int TYPE, int bookId) {
        // Never clears, so TYPE_ADD inserts the one book into what the adapter already shows.
        reloadShelfFromDB(false, TYPE, bookId);
    }

    private MyItemTouchHelperExtend touchHelper;
    RecyclerView recyclerView;
    private ImageView imageView_del;
    private TextView textView_delBookCount;
    private TextView textView_mode;
    private View footerView;
    private View layout_ok;
    private View layout_delBook;
    private View layout_mode;
    private ImageView imageView_mode;
    PopupWindow popupShelfMenu;
    private AlertDialog.Builder dialogBuilder;
    private boolean isEditMode;//标记书架是否在编辑状态
    ShelfBookAdapter shelfBookAdapter;
    private View toolBar;
    private View emptyView;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.shelf_header) {
            ConfigService.saveValue("config_shelf_model", true);
        } else if (i == R.id.layout_popup_book_shelf_ok) {
            exitEditMode();
        } else if (i == R.id.layout_popup_book_shelf_del) {
            // The confirmation dialog appears only when at least one book is selected; confirming
            // dismisses the popup, deletes and leaves edit mode, while cancelling does nothing.
            bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
            if (bookSelectCount > 0 && getActivity() != null) {
                dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle("提示");
                dialogBuilder.setMessage("您确定要删除这" + bookSelectCount + "本图书吗?");
                dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != popupShelfMenu) {
                            popupShelfMenu.dismiss();
                        }
                        delSelectedBooks();
                        exitEditMode();
                    }
                });

                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogBuilder.show();
            }
        } else if (i == R.id.layout_popup_book_shelf_mode) {
            if (recyclerModel == RECYCLER_MODEL_GRID) {
                setRecyclerModel(RECYCLER_MODEL_LIST);
                setRecyclerLayoutManager();
                imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
                textView_mode.setText("网格");
                ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_LIST);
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
                ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_GRID);
                if (recyclerView.getItemAnimator() != null) {
                    recyclerView.getItemAnimator().setChangeDuration(0);
                } else {
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.getItemAnimator().setChangeDuration(0);
                }
            }
        }
    }

    /**
     * Offline, only a selection made purely of local files is deleted; any selected stored book
     * cancels the whole deletion with a network error toast. Logged in, stored books go through
     * the follow-removal batch and local files are deleted at once. Logged out, selecting any
     * stored book cancels everything, local files included.
     */
    final void delSelectedBooks() {

        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            if (shelfBookAdapter.getSelectedLocalBookUrls().size() > 0 && shelfBookAdapter.getSelectedBookIds().size() == 0) {
                delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
            } else {
                LogUtil.logd(TAG, "设备未联网，不执行删除操作");
                showToast(R.string.network_fail);
            }
        } else {
            if (ReaderApplication.getInstance().userIsLogin()) {
                // Kept in a field because handleMessage compares each reply against this list,
                // especially its first id.
                this.booksToBeDeletedIds = shelfBookAdapter.getSelectedBookIds();
                delBooksFromNet(booksToBeDeletedIds);
                delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
            } else {
                if (shelfBookAdapter.getSelectedBookIds().size() > 0) {
                    LogUtil.logd(TAG, "用户未登录，不执行删除操作");
                    showToast("您尚未登录");
                } else if (shelfBookAdapter.getSelectedLocalBookUrls().size() > 0) {
                    delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
                }
            }
        }
    }

    /**
     * Removes each id from BookService and from the adapter, then shows or hides the empty view; a
     * null or empty list does nothing.
     */
    private void delBooksFromDB(List<Integer> bookIds) {
        if (bookIds != null && bookIds.size() > 0) {
            for (int indexDb = 0; indexDb < bookIds.size(); indexDb++) {
                BookService.delBook(bookIds.get(indexDb).intValue());
                shelfBookAdapter.removeBook(bookIds.get(indexDb).intValue());
            }
            checkAdapterIsEmpty();
        }
    }

    /**
     * Deletes each entry by path from LocalBookService and from the adapter; a null list does
     * nothing.
     */
    private void delLocalBooks(List<String> urls) {
        if (urls == null) {
            return;
        }
        int size = urls.size();
        for (int i = 0; i < urls.size(); i++) {
            String path = urls.get(i);
            LocalBookService.delBook(path);
            shelfBookAdapter.removeBook(path);
        }
        LogUtil.logd(TAG, "Local图书删除完毕:" + size);
    }

    /**
     * Starts a deletion batch: the completion flag becomes false only when there are ids, both
     * result lists are emptied, and only the first request is sent. handleMessage sends the rest
     * after the first reply arrives, and refresh stays blocked until every reply is back.
     */
    private void delBooksFromNet(List<Integer> bookIds) {
        isDelNetBookShelfCompleted = bookIds == null || bookIds.isEmpty();
        if (this.booksDeletedIds == null) {
            booksDeletedIds = new ArrayList<>();
        } else {
            booksDeletedIds.clear();
        }
        if (this.booksDeleteFailedIds == null) {
            booksDeleteFailedIds = new ArrayList<>();
        } else {
            booksDeleteFailedIds.clear();
        }
        if (bookIds != null && bookIds.size() > 0) {
            //提交第一个Net删除任务
            delBooksFromNet_First(bookIds.get(0));
        }
    }

    /**
     * False while a follow-removal batch waits for replies; onRefresh refuses to reload during
     * that time.
     */
    private boolean isDelNetBookShelfCompleted = true;

    private void delBooksFromNet_First(int bookId) {
        delBooksFromNet(bookId);
    }

    /**
     * Sends requests for every id after the first; with a single id it sends nothing.
     */
    private void delBooksFromNet_Rest(List<Integer> bookIds) {
        if (bookIds != null && bookIds.size() > 1) {
            for (int indexNet = 1; indexNet < bookIds.size(); indexNet++) {
                delBooksFromNet(bookIds.get(indexNet).intValue());
            }
        }
    }

    /**
     * Asks the server to drop the follow for one book; handleMessage reads the id back from
     * msg.arg1.
     */
    private void delBooksFromNet(int bookId) {
        String url = "/book/follow/" + bookId + "?add=false";
        syncThreadDelBook = new StringSyncThread(handler, url,
                WHAT_BOOK_DEL_FOLLOW, bookId);
        syncThreadDelBook.execute();
    }


    private ItemTouchHelper.Callback callback;
    private Book clickedBook;
    private Book bookToBeRemoved;

    private StringSyncThread shelfFirstRecommendSyncThread;
    private StringSyncThread syncThreadDelBook;
    private List<Integer> booksToBeDeletedIds;
    private List<Integer> booksDeleteFailedIds;
    private List<Integer> booksDeletedIds;

    /**
     * Returns true when the back press was used to leave edit mode, and false to let the caller
     * handle it, including after the fragment is destroyed.
     */
    public boolean onBack() {
        if (onDestory) {
            return false;
        }
        if (true == isEditMode) {
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * Outside edit mode a tap opens the book, unless the item is null or its status is -1, which
     * show a toast instead. In edit mode the tap toggles the item's checked state, recounts the
     * selection and recolours the delete button, which is clickable only while the count is above
     * 0.
     */
    private void clickBook(View v, Book book, int position) {
        clickedBook = book;
        if (false == isEditMode) {
            if (null != book) {
                if (book.getBookStatus() == -1) {//Status为已删除
                    showToast(R.string.read_book_del);
                } else {
                    toRead(book);
                }
            } else {
                showToast(R.string.book_not_exist);
            }
        } else {
            //如果位置在推荐位，不加入编辑状态
            if (position < shelfBookAdapter.getRecommmdBookSize()) {
                System.out.println("--->position=" + position + " 是推荐图书，不处理");
                return;
            }
            //正在编辑
            boolean isSelected = shelfBookAdapter.getItem(position).isChecked();
            shelfBookAdapter.getItem(position).setChecked(!isSelected);
            System.out.println("--->position=" + position + ",setIsChecked=" + !isSelected);
            shelfBookAdapter.notifyItemChanged(position);
            bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
            textView_delBookCount.setText("删除(" + bookSelectCount + ")");
            if (bookSelectCount > 0) {
                layout_delBook.setClickable(true);
                textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
            } else {
                layout_delBook.setClickable(false);
                textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.order_text_gray));
                imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.order_text_gray));
            }
        }
    }

    private int bookSelectCount = 0;

    /**
     * Turns on edit mode, attaches the drag helper and disables pull-to-refresh, which
     * exitEditMode turns back on. A negative position enters the mode with nothing selected;
     * otherwise that item is checked and the count comes from the adapter's selection, staying at
     * 1 if the adapter returns null.
     */
    public void openEditMode(Book book, int position) {
        System.out.println("--->openEditMode");
        isEditMode = true;
        touchHelper.attachToRecyclerView(recyclerView);
        shelfBookAdapter.setIsEditMode(isEditMode);
        if (position < 0) {
            return;
        }
        shelfBookAdapter.getItem(position).setChecked(true);
        shelfBookAdapter.notifyItemChanged(position);
        bookSelectCount = 1;
        if (shelfBookAdapter.getSelectedBooks() != null) {
            bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
        }
        layout_delBook.setClickable(true);
        textView_delBookCount.setVisibility(View.VISIBLE);
        textView_delBookCount.setText("删除(" + bookSelectCount + ")");
        if (bookSelectCount > 0) {
            textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_dark6));
            imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_dark6));
        }
        smartRefreshLayout.setEnabled(false);
    }

    /**
     * Redraws every item after the adapter leaves edit mode, hides the popup and re-enables
     * pull-to-refresh; the selection count shown in the popup is recomputed on the next
     * openEditMode.
     */
    public void exitEditMode() {
        System.out.println("--->exitEditMode");
        isEditMode = false;
        shelfBookAdapter.setIsEditMode(isEditMode);
        shelfBookAdapter.notifyDataSetChanged();
        if (popupShelfMenu != null) {
            popupShelfMenu.dismiss();
        }
        smartRefreshLayout.setEnabled(true);
    }

    private View reloadView;
    View loadingView;
    /**
     * Emptied at the start of every UI step of UpdateBookShelfTask; inTask below is set on the
     * worker thread when a run starts and cleared on the UI thread when it ends.
     */
    List<Book> bookList = new ArrayList<>();
    // 正在任务
    boolean inTask = false;

    private boolean needReload() {
        return ConfigService.getBooleanValue("config_shelf_reload");
    }

    public void backToThis() {
        // Reloads the whole shelf only when the config_shelf_reload flag is set; the flag is left
        // unchanged here.
        if (needReload()) {
            reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
        }
    }

    /**
     * 检查adapter中是否有数据
     */
    private void checkAdapterIsEmpty() {
        // Shows the empty view when the adapter reports no items at all, and hides it otherwise.
        if (shelfBookAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 获得渠道中第一个阅读的书籍id
     */
    private int getRecommendBookId() {
        return ReaderApplication.getInstance().getRecommendBookId();
    }

}

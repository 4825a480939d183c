/*
 * Builds the recommended home list. On creation it picks a template URL by site type and, for two
 * site types, starts an hourly notice refresh. When the parsed shelf array arrives, each shelf is
 * tagged with a layout, and insertLayout splices a notice shelf and a history shelf in right after
 * the first layout-6 shelf. The adapters are then rebuilt. noticeIndex and historyIndex record
 * where those two shelves landed, so later network replies and resume calls can update just those
 * adapters, and a click on the history shelf opens the reader at the bookmarked chapter.
 */
package com.solviro.reader.activity.home.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.bookstorenew.ViewAdapterCreatorNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter11;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精选
 */
public class SelectedFragment extends BaseHomeListFragmentNew {
    /**
     * Position of the inserted notice shelf in shelfList and in the adapter list; it stays -1 when
     * no layout-6 shelf exists, and then every notice update is skipped.
     */
    int noticeIndex = -1;
    /**
     * Position of the inserted history shelf, set together with noticeIndex and always one past
     * it.
     */
    private int historyIndex = -1;

    /**
     * First entry of the local reading history as last shown by resetHistory; toRead opens it and
     * does nothing while it is null.
     */
    private Book historyBook;

    /**
     * Set only after the first parse has built the adapters, so a resetHistory call from onResume
     * before that returns early.
     */
    private boolean hasData;

    private ScheduledThreadPoolExecutor scheduler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public boolean isRecommend() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these three site types set a URL here; RUO_XIA gets no hourly refresh, and RUO_CHU
        // asks for the v=3 template.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                timeDown();
                setUrl("/recommend/template");
                break;
            case RUO_XIA:
                setUrl("/recommend/template");
                break;
            case RUO_CHU:
                timeDown();
                setUrl("/recommend/template?v=3");
                break;
        }
    }

    @Override
    public void initShelfType() {
        // Entry i forces the layout of shelf i; HEI_YAN forces the first shelf to Layout_6, while
        // other site types get an empty list so the server or default layout applies.
        shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                shelfTypeList.add(ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_6);
                break;

        }
    }

    /**
     * Shows the history shelf only when the user is logged in and the local history is non-empty;
     * in every other case the adapter gets null data.
     */
    public void resetHistory() {
        if (!hasData) {
            return;
        }
        if (historyIndex == -1) {
            return;
        }
        // Uses the position recorded by insertLayout; the instanceof check skips the update when a
        // different adapter sits at that position.
        DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(historyIndex);
        if (adapter instanceof ViewAdapter11) {
            ViewAdapter11 historyAdapter = (ViewAdapter11) adapter;
            if (isLogin()) {
                List<Book> books = BookHistoryService.listBookHistory();

                if (books.size() > 0) {
                    historyBook = books.get(0);
                    BaseShelf baseShelf = new BaseShelf();
                    baseShelf.layoutId = 11;
                    baseShelf.shelfId = "history";
                    // The chapter name is read from the stored config value, not from historyBook,
                    // e.g. "上次阅读 《Title》 Chapter 3".
                    String chapterName = ConfigService.getStringValue("recent_chapter_name");
                    baseShelf.shelfName = "上次阅读 《" + historyBook.getBookName() + "》 " + chapterName;

                    historyAdapter.setData(baseShelf);
                } else {
                    historyAdapter.setData(null);
                }

            } else {
                historyAdapter.setData(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only RUO_CHU refreshes the history shelf each time the fragment resumes.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            resetHistory();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the hourly task together with the fragment; shutdownNow also cancels a run that
        // has not started yet.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDestroy();
    }


    @Override
    public void parseShelfListFromResult(JSONArray jsonArrayData) {
        JSONArray shelfs = jsonArrayData;
        int len = shelfs.length();

        for (int i = 0; i < len; i++) {
            JSONObject shelf = JsonUtil.getJSONObject(shelfs, i);

            BaseShelf baseShelf = null;
            if (shelf != null) {
                baseShelf = new BaseShelf(shelf);
            }

            if (baseShelf != null) {

                // Shelves past the end of shelfTypeList keep the server layout unless
                // ViewAdapterCreator does not know it, in which case defaultLayoutType is used
                // when set; e.g. for HEI_YAN, shelf 0 always gets Layout_6's value in sLayoutId.
                if (shelfTypeList == null || i >= shelfTypeList.size()) {
                    if (ViewAdapterCreator.EnumShelfLayoutType.getEnum(baseShelf.layoutId) == null) {
                        if (defaultLayoutType != null) {
                            baseShelf.sLayoutId = defaultLayoutType.getValue();
                        }
                    }
                } else {
                    baseShelf.sLayoutId = shelfTypeList.get(i).getValue();
                }
                // A missing layoutId (0) becomes 6, which also makes that shelf a possible anchor
                // for insertLayout.
                if (baseShelf.layoutId == 0) {
                    baseShelf.layoutId = 6;
                }
                shelfList.add(baseShelf);
            }
        }


        // The order matters here: the inserts must happen before the adapters are created so the
        // recorded indices match adapter positions, hasData must be set before resetHistory or it
        // returns early, and getLotteryList then fills the notice shelf and ends the refresh.
        insertLayout();
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList));
        delegateAdapter.notifyDataSetChanged();
        hasData = true;
        resetHistory();
        getLotteryList();

    }



    @Override
    public void onBookViewItemClick(com.solviro.reader.util.Book bookViewEntity) {
        // Clicks on the history shelf arrive with the bookName "ViewAdapter11" as a marker rather
        // than a real book name.
        if (bookViewEntity.bookName.equals("ViewAdapter11")) {
            //点击历史记录
            toRead();
        } else {
            super.onBookViewItemClick(bookViewEntity);
        }
    }

    private void toRead() {
        // getActivity is needed for the Intent, so nothing happens while the fragment is detached.
        if (!isAdded()) {
            return;
        }

        if (null != historyBook) {
            Bookmark bookmark =
                    BookmarkService.getBookmark(historyBook.getBookId());
            // A book with no bookmark opens at chapter 0.
            int chapterId = bookmark == null ? 0 : bookmark.getChapterId();
            Intent intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", historyBook.getBookId());
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("bookName", historyBook.getBookName());
            intent.putExtra("book", historyBook);
            startActivity(intent);
        }
    }


    /**
     * Every 60 * 60 * 1000 ms = 1 hour, starting one hour after creation, the notice shelf is
     * refreshed. The single-thread executor is kept in a field and shut down in onDestroy.
     */
    private void timeDown() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                loopGetLottery();
            }

        }, 60 * 60 * 1000, 60 * 60 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Called on the scheduler's thread every hour. It sends the same request as getLotteryList but
     * only refreshes the notice shelf, ignores failures and sends no broadcast.
     */
    final void loopGetLottery() {
        HashMap<String, String> params = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    JSONObject data = JsonUtil.getJSONObject(object, "data");
                    if (data != null) {
                        JSONArray prizes = JsonUtil.getJSONArray(data, "prizes");
                        String notifyIcon = JsonUtil.getString(data, "notifyIcon");
                        // A missing or empty prize list leaves the notices already shown in place.
                        if (prizes != null && prizes.length() > 0) {
                            BaseShelf shelf = new BaseShelf();
                            shelf.layoutId = 9;
                            shelf.shelfId = "notices";
                            shelf.iconUrl = notifyIcon;
                            shelf.list = prizes;
                            if(noticeIndex != -1){
                                DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(noticeIndex);
                                if(adapter instanceof ViewAdapter9){
                                    ViewAdapter9 noticeAdapter = (ViewAdapter9) adapter;
                                    noticeAdapter.setData(shelf);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    /**
     * Example: layoutIds [3, 6, 6] give noticeIndex 2 and historyIndex 3, producing [3, 6, 9, 11,
     * 6]; the break means only the first layout-6 shelf gets the pair, and with no layout-6 shelf
     * both indices stay -1.
     */
    private void insertLayout() {
        for (int i = 0; i < shelfList.size(); i++) {
            if(shelfList.get(i).layoutId != 6){
                continue;
            }
            noticeIndex = i+1;
            BaseShelf baseShelf = new BaseShelf();
            baseShelf.layoutId = 9;
            baseShelf.shelfId = "notices";
            shelfList.add(noticeIndex, baseShelf);

            historyIndex = noticeIndex+1;
            BaseShelf baseShelf2 = new BaseShelf();
            baseShelf2.layoutId = 11;
            baseShelf2.shelfId = "history";
            shelfList.add(historyIndex, baseShelf2);
            break;
        }
    }

    public void getLotteryList() {
        // Skips the request once the base class has marked the fragment destroyed.
        if (onDestory) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Both callbacks end the pull-to-refresh and hide the loading view, so the spinner
                // stops whether the request succeeds or fails.
                smartRefreshLayout.finishRefresh();
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                if (object != null) {
                    JSONObject data = JsonUtil.getJSONObject(object, "data");
                    // An empty data object skips both the notice update and the broadcast.
                    if (data != null && data.length() > 0) {
                        JSONArray lotterys = JsonUtil.getJSONArray(data, "prizes");
                        String activiUrl = JsonUtil.getString(data, "activiUrl");
                        String notifyIcon = JsonUtil.getString(data, "notifyIcon");
                        String huodongIcon = JsonUtil.getString(data, "huodongIcon");


                        if (lotterys != null && lotterys.length() > 0) {
                            BaseShelf shelf = new BaseShelf();
                            shelf.layoutId = 9;
                            shelf.shelfId = "notices";
                            shelf.iconUrl = notifyIcon;
                            shelf.list = lotterys;


                            if(noticeIndex != -1){
                                DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(noticeIndex);
                                if(adapter instanceof ViewAdapter9){
                                    ViewAdapter9 noticeAdapter = (ViewAdapter9) adapter;
                                    noticeAdapter.setData(shelf);
                                }
                            }
                        }


                        //activiUrl 为空时也会发送广播
                        if (isAdded()) {
                            // The local broadcast tags the message with the DOUBLE_ELE_ACTIVITY
                            // type and passes the activity URL and icon; it is sent only while the
                            // fragment is attached, since getActivity supplies the manager's
                            // context.
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("type", EnumLocalTType.DOUBLE_ELE_ACTIVITY.getValue());
                            intent.putExtra("url", activiUrl);
                            intent.putExtra("huodongIcon", huodongIcon);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                smartRefreshLayout.finishRefresh();
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}

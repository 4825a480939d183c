/*
 * Builds a book store page from shelf JSON fetched for the content id in its arguments, turning
 * each shelf into a vlayout sub-adapter through ViewAdapterCreatorNew. The first load runs once
 * per created view while the fragment is visible, and pull-to-refresh reloads it. For content id
 * 53 the shelf list gains local homesort, notices and history shelves, and a separate notices
 * request fills the notice adapter. A last shelf of layoutType "url" starts a paged personalised
 * feed, which load-more extends. Click callbacks from the shelf views are routed here and open the
 * matching activity, web page or event.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.finished.FinishedSearchActivity;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架的架子Fragment，布局专用
 */
public class ShelfLayoutFragment extends BaseFragment implements OnShelfViewClickListener, ErrorView.IErrorViewListener, OnRefreshListener {
    protected RecyclerView recyclerView;
    protected DelegateAdapter delegateAdapter;
    /**
     * Turns shelfList into sub-adapters for delegateAdapter and shares the recycled view pool
     * created in onCreateView.
     */
    protected ViewAdapterCreatorNew viewAdapterCreator;

    public List<ViewAdapterCreatorNew.EnumShelfLayoutType> shelfTypeList;
    /**
     * Shelves of the current page in display order. Each successful reload clears it,
     * parseShelfListFromResult fills it and insertLayout adds to it; the personalised feed code
     * reads its last element.
     */
    public List<BaseShelf> shelfList = new ArrayList<>();
    private boolean isAddSearch = false;

    /**
     * 刷新 UI View
     */
    protected SmartRefreshLayout smartRefreshLayout;

    /**
     * 是否初始加载
     */
    private boolean isInit;

    protected String url;
    protected String urlTemp;
    private int contentId;
    //推荐数据
    private BaseShelf recommendShelf;
    //推荐每页条数
    private int recommendSize = 10;
    //推荐页码
    int recommendPage = 1;
    //首页推荐提示item
    int noticeIndex = -1;
    //历史item
    private int historyIndex = -1;
    /**
     * Set from the first "apk" entry of the last "url" shelf in createPage; while it is empty,
     * load-more does nothing.
     */
    String recommendUrl;      //个性化推荐接口地址
    protected boolean isRecommend;      //首页(contentId为53)时为true


    /**
     * The arguments must hold the int "recommend_content_id" read in onCreateView; openBook also
     * reads "key_detail_page" from them.
     */
    public static ShelfLayoutFragment newInstance(Bundle args) {
        ShelfLayoutFragment fragment = new ShelfLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup findView = (ViewGroup) inflater.inflate(R.layout.home_recommend_recyclerview, container, false);
        smartRefreshLayout = (SmartRefreshLayout) findView.findViewById(R.id.refreshable_view);
        // Load-more stays off until a personalised feed response reports haveNextPage as true.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (TextUtils.isEmpty(recommendUrl)) {
                    return;
                }
                // The page advances before the request, and onFail in getRecommendList rolls it
                // back, so a failed page 3 leaves recommendPage at 2.
                recommendPage++;
                getRecommendList();
            }
        });
        setLoadingView(findView);
        errorView = (ErrorView) findView.findViewById(R.id.error_view);
        errorView.setListener(this);
        // Lets the next showData run one full load for this newly created view.
        isInit = true;
        //获取recylerView
        recyclerView = (RecyclerView) findView.findViewById(R.id.recyclerView_home);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        // set the recycle pool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps how many detached views of each view type the pool keeps: types 0 to 4 keep ten, 5
        // to 10 keep one, 21 to 25 keep eight, and 26, 42, 43 and 99 keep one. The same pool is
        // passed to ViewAdapterCreatorNew below.
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 1);
        viewPool.setMaxRecycledViews(6, 1);
        viewPool.setMaxRecycledViews(7, 1);
        viewPool.setMaxRecycledViews(8, 1);
        viewPool.setMaxRecycledViews(9, 1);
        viewPool.setMaxRecycledViews(10, 1);
        viewPool.setMaxRecycledViews(21, 8);
        viewPool.setMaxRecycledViews(22, 8);
        viewPool.setMaxRecycledViews(23, 8);
        viewPool.setMaxRecycledViews(24, 8);
        viewPool.setMaxRecycledViews(25, 8);
        viewPool.setMaxRecycledViews(26, 1);
        viewPool.setMaxRecycledViews(42, 1);
        viewPool.setMaxRecycledViews(43, 1);
        viewPool.setMaxRecycledViews(99, 1);

        //must set type view recycle pool
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        viewAdapterCreator = new ViewAdapterCreatorNew(getActivity(), this, viewPool);
        contentId = getArguments().getInt("recommend_content_id");
        // isRecommend decides whether parseShelfListFromResult runs insertLayout and
        // getLotteryList.
        isRecommend = contentId == 53;
        return findView;
    }


    /**
     * Replaces shelfTypeList with a new empty list; onResume calls it on every resume.
     */
    public void initShelfType() {
        shelfTypeList = new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        initShelfType();
        // Only a fragment visible to the user loads on resume; an invisible one loads later
        // through setUserVisibleHint.
        if(getUserVisibleHint()){
            // 加载数据
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can fire before onCreateView. isInit is still false then, so showData does nothing
        // until the view exists.
        if (isVisibleToUser) {
            // 加载数据
            showData();
        }

    }

    /**
     * Runs the first load at most once per created view. isInit is cleared after the request
     * starts, so later resumes or visibility changes do not reload; reloads go through onRefresh
     * instead.
     */
    protected void showData() {
        if (isInit) {
            url = urlTemp;
            loading();
            reloadDataFromNet();
            isInit = false;
        }
    }

    /**
     * Fetches the shelf layout for contentId with no query parameters; the URL is the shelf API
     * constant followed by the id, so id 53 appends "53". Success goes to refreshListView, and
     * failure hides the loader, ends any running refresh and shows the error view.
     */
    final void reloadDataFromNet() {
        url = SolviRoApi.ANDROID_URL_RECOMMENT_SHELF_FRAGMENT + contentId;
        HashMap<String, String> params = new HashMap<>(16);
        new NetModel().doGet(url, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                //处理数据
                refreshListView(object);
            }

            @Override
            public void onFail(String msg) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns whether the response counts as a success: code "sys-200" or status 1. The loader and
     * refresh indicator stop either way. Only a success clears shelfList and rebuilds the page, so
     * after a failure the old shelves stay on screen with the error view shown.
     */
    public boolean refreshListView(JSONObject result) {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        boolean success = JsonUtil.getString(result, "code").equals("sys-200") ||
                (1 == JsonUtil.getInt(result, "status"));

        if (success) {
            JSONArray array = JsonUtil.getJSONArray(result, "result");
            shelfList.clear();
            //生成页面
            createPage(array);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (errorView != null){
            errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        }

        return success;
    }

    /**
     * Parsing must finish before the adapters are built, because insertLayout changes shelfList.
     * The whole adapter set is replaced and notified in one step.
     */
    protected void createPage(JSONArray array) {
        parseShelfListFromResult(array);
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList));
        delegateAdapter.notifyDataSetChanged();
        // An empty list stops here. Only a last shelf whose layoutType is "url"
        // can start the personalised feed.
        if (shelfList.isEmpty()) return;
        BaseShelf shelf = shelfList.get(shelfList.size() - 1);
        if (shelf.layoutType != null && shelf.layoutType.equals("url")) {
            //这是总的
            JSONArray jsonArrayShelf = shelf.list;
            if (jsonArrayShelf == null) return;

            // Only the first entry with shelfType "apk" is used: its url becomes recommendUrl and
            // page fetching starts, and later entries are not read.
            for (int i = 0; i < jsonArrayShelf.length(); i++) {
                JSONObject jsonWebPage = JsonUtil.getJSONObject(jsonArrayShelf, i);
                //this 才是具体的各个子
                String shelfType = JsonUtil.getString(jsonWebPage, "shelfType");

                if (shelfType.equals("apk")) {
                    recommendUrl = JsonUtil.getString(jsonWebPage, "url");
                    getRecommendList();
                    break;
                }
            }
        }
    }

    /**
     * Adds one shelf per JSON object in the array, in order, and skips entries that JsonUtil does
     * not return as an object. It appends to shelfList, so the caller clears the list first, as
     * refreshListView does.
     */
    public void parseShelfListFromResult(JSONArray array) {
        BaseShelf baseShelf;
        int topJsonCnt = array.length();
        for (int i = 0; i < topJsonCnt; i++) {
            baseShelf = null;
            JSONObject json = JsonUtil.getJSONObject(array, i);
            if (json != null) {
                baseShelf = new BaseShelf(json);
            }
            if (baseShelf != null) {
                shelfList.add(baseShelf);
            }
        }

        // The home-only extras run after the server shelves are in place, because insertLayout
        // positions its shelves relative to them.
        if (isRecommend) {
            //插入本地的layout
            insertLayout();
            //再获取后台配置的推荐提示
            getLotteryList();
        }
    }

    /**
     * Puts homesort at index 1, or at index 0 when the list is empty, then notices and history
     * right after the first Layout_52 shelf. Example: [A, B(Layout_52), C] becomes [A, homesort,
     * B, C]; B is found at 2, so noticeIndex is 3 and historyIndex 4, giving [A, homesort, B,
     * notices, history, C].
     */
    private void insertLayout() {
        BaseShelf homesort = new BaseShelf();
        homesort.sLayoutId = ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_511.getValue();
        homesort.shelfId = "homesort";
        //添加到list的第1条
        shelfList.add(Math.min(1, shelfList.size()), homesort);
        for (int i = 0; i < shelfList.size(); i++) {
            if (ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_52.getValue().equals(shelfList.get(i).sLayoutId)) {
                noticeIndex = i + 1;
                BaseShelf notices = new BaseShelf();
                notices.sLayoutId = ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_9.getValue();
                notices.shelfId = "notices";
                shelfList.add(noticeIndex, notices);

                historyIndex = noticeIndex + 1;
                BaseShelf history = new BaseShelf();
                history.sLayoutId = ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_11.getValue();
                history.shelfId = "history";
                shelfList.add(historyIndex, history);
                // Only the first Layout_52 shelf gets the notices and history shelves after it.
                break;
            }
        }
    }

    private void groupShelf(BaseShelf shelf) {
        JSONArray jsonRecommendArray = shelf.list;
    }


    //首页推荐
    //个性化推荐
    final void getRecommendList() {
        // Requests page recommendPage of recommendSize items from recommendUrl. The data.rf.items
        // of the response are merged into the last shelf of shelfList, and haveNextPage switches
        // load-more on or off.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNo", String.valueOf(recommendPage));
        params.put("pageSize", String.valueOf(recommendSize));
        new NetModel().doGet(recommendUrl, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadmore();
                }
                JSONObject json = JsonUtil.getJSONObject(data, "data");
                JSONObject rec = JsonUtil.getJSONObject(json, "rf");
                JSONArray arrBookLists = JsonUtil.getJSONArray(rec, "items");
                boolean haveNextPage = JsonUtil.getBoolean(rec, "haveNextPage");
                // A haveNextPage of false turns load-more off, so no request follows the last
                // page.
                smartRefreshLayout.setEnableLoadmore(haveNextPage);
                int count = shelfList.size();
                BaseShelf shelf = shelfList.get(count - 1);     //shelfList最后一个就是recommend,layoutType=url
                //下拉刷新
                if (recommendPage == 1) {
                    // Page 1 replaces the list, as happens after pull-to-refresh resets
                    // recommendPage. Later pages append item by item, so page 2 adds its ten items
                    // after the first ten.
                    shelf.list = arrBookLists;
                } else {
                    for (int i = 0; i < arrBookLists.length(); i++) {
                        JSONObject bookJson = JsonUtil.getJSONObject(arrBookLists,i);
                        shelf.list.put(bookJson);
                    }
                }

                // Having no adapters means the page is not built yet; the merged data stays in
                // shelfList for the next createAdapters.
                if (delegateAdapter == null || delegateAdapter.getAdaptersCount() == 0) {
                    return;
                }

                //刷新adapter
                DelegateAdapter.Adapter adapterByIndex = delegateAdapter.findAdapterByIndex(delegateAdapter.getAdaptersCount() - 1);
                //如果是ViewAdapter1 要setData
                if (adapterByIndex instanceof ViewAdapter1) {
                    // Only a ViewAdapter1 in the last adapter slot receives the updated shelf; an
                    // adapter of another class there is left unchanged.
                    ViewAdapter1 recommendAdapter = (ViewAdapter1) adapterByIndex;
                    recommendAdapter.setData(shelf);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.logd("ShelfLayoutFragment", msg);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadmore();
                }
                // Undoes the advance made by the load-more handler, so the same page is requested
                // next time; page 1 is never lowered.
                if (recommendPage > 1) {
                    recommendPage--;
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Without a network the refresh sends nothing: after a short delay it shows a toast and
        // stops the indicator.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.network_fail);
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
            return;
        }

        // Resets the feed to page 1 before reloading, so the next getRecommendList replaces the
        // feed instead of appending to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recommendPage = 1;
                reloadDataFromNet();
            }
        }, 10);
    }

    @Override
    public void onBookViewItemClick(final Book book) {
        // A null book is ignored. The book's shelfType picks the target, and unrecognised types do
        // nothing.
        if (book == null) return;

        if (book.shelfType.equals("book")) {
            openBook(book);
        } else if (book.shelfType.equals("webPage")) {
            // webUrl is relative and is appended to the web server domain constant.
            ActivityUtils.showWeb(getActivity(), SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl, "");
        } else if (book.shelfType.equals("sign")) {
            ActivityUtils.goSignIndexActivity(getActivity());
        } else if (book.shelfType.equals("shelf")) {
            ActivityUtils.goSubjectActivity(getActivity(), book.url,book.bookName,book.content);
        } else if (book.shelfType.equals("sortPage")) {
            String title = book.content;
            // For "sortPage", book.url carries the shelf id, so "12" gives
            // "/client/recomment/page/shelf?shelfId=12", and content becomes the title.
            String url = "/client/recomment/page/shelf?shelfId=" + book.url;
            Intent bookListIntent = new Intent(getActivity(), BookMoreActivity.class);
            bookListIntent.putExtra("bookListUrl", url);
            bookListIntent.putExtra("title", title);
            bookListIntent.putExtra("showTop", true);
            startActivity(bookListIntent);
        }
    }

    @Override
    public void onComicViewItemClick(int comicId) {
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }

    @Override
    public void onComicUpdateItemClick(int updateBookId, int chapterId) {

    }

    @Override
    public void onFinishedTopClick(int id) {
        // Ids 0 and 1 open the finished-book search and classification, and other ids are ignored.
        // isAdded guards getActivity, which returns null while the fragment is detached.
        switch (id) {
            case 0:
                //完本搜索
                if (!isAdded()) return;
                FinishedSearchActivity.start(getActivity());
                break;
            case 1:
                if (!isAdded()) return;
                //完本分类
                FinishedClassifyActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onRecommendMoreClick(int id) {
        if (!isAdded()) return;
        // Id 0 opens LimitFreeActivity, 1 opens RankActivity and 2 opens a book list for
        // "/rank/16"; other ids do nothing.
        switch (id) {
            case 0:
                Intent intentLimit = new Intent(getActivity(), LimitFreeActivity.class);
                startActivity(intentLimit);
                break;
            case 1:
                Intent intentRank = new Intent(getActivity(), RankActivity.class);
                startActivity(intentRank);
                break;
            case 2:
                Intent bookListIntent = new Intent(getActivity(), BookListActivity.class);
                bookListIntent.putExtra("bookListUrl", "/rank/16");
                bookListIntent.putExtra("title", "短篇热销榜");
                bookListIntent.putExtra("showTop", true);
                startActivity(bookListIntent);
                break;
        }
    }

    @Override
    public void onMoreViewClick(BaseShelf shelf) {
        if (!isAdded()) return;
        String moreUrl = shelf.moreUrl;
        int pageId = shelf.pageId;
        // A positive pageId switches to another book store page through an EventBus event instead
        // of opening an activity.
        if (pageId > 0) {
            EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_PAGE, pageId));
            return;
        }

        // Layout ids 34 and 35 open the finished-book classification; every other shelf opens its
        // full list by shelfId.
        if (shelf.layoutId == 34 || shelf.layoutId == 35) {
            //免费/付费完结
            FinishedClassifyActivity.start(getActivity());
        } else {
            String title = shelf.shelfName;
            String url = "/client/recomment/page/shelf?shelfId=" + shelf.shelfId;
            Intent bookListIntent = new Intent(getActivity(), BookMoreActivity.class);
            bookListIntent.putExtra("bookListUrl", url);
            bookListIntent.putExtra("title", title);
            bookListIntent.putExtra("showTop", true);
            startActivity(bookListIntent);
        }
    }

    @Override
    public void onOpenWebViewClick(String url) {
        showWeb(url);
    }

    @Override
    public void onDowLoadApkViewClick(String apkUrl) {
        downLoadApk(apkUrl);
    }

    @Override
    public void clickRefresh() {

    }

    public void showWeb(String url) {
        showWeb(url, null);
    }

    /**
     * Opens the URL in LotteryActivity and adds the title extra only when StringUtil.strNotNull
     * accepts it. Nothing happens while the fragment is detached.
     */
    public void showWeb(String loadUrl, String title) {
        if (!isAdded()) return;
        Intent intent = new Intent();
        intent.putExtra("loadUrl", loadUrl);
        if (StringUtil.strNotNull(title)) {
            intent.putExtra("title", title);
        }
        intent.setClass(getActivity(), LotteryActivity.class);
        startActivity(intent);
    }

    public void downLoadApk(String url) {
        // Hands the URL to the system through ACTION_VIEW, so whichever app handles that URI opens
        // it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openBook(Book book) {
        Bundle bundle = getArguments();
        String keyDetailPage = bundle.getString("key_detail_page");
        ActivityUtils.openBook(getActivity(), book.bookId);

    }

    public void getLotteryList() {
        // onDestory comes from the base fragment; once it is set, no request is made.
        if (onDestory) return;
        HashMap<String, String> params = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // This request runs as part of each home page load, so it also ends the
                // pull-to-refresh and hides the loader.
                smartRefreshLayout.finishRefresh();
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                if (null == data) {
                    return;
                }
                JSONObject json = JsonUtil.getJSONObject(data, "data");
                if (null == json || json.length() <= 0) {
                    return;
                }
                JSONArray prizes = JsonUtil.getJSONArray(json, "prizes");
                String activiUrl = JsonUtil.getString(json,"activiUrl");
                String notifyIcon = JsonUtil.getString(json,"notifyIcon");
                String huodongIcon = JsonUtil.getString(json, "huodongIcon");
                // A notices shelf is built only when prizes is non-empty. It goes to the adapter
                // at noticeIndex when that adapter is a ViewAdapter9. noticeIndex stays -1 when no
                // Layout_52 shelf was found, and then no update happens.
                if (prizes != null && prizes.length() > 0) {
                    BaseShelf baseShelf = new BaseShelf();
                    baseShelf.layoutId = 9;
                    baseShelf.shelfId = "notices";
                    baseShelf.iconUrl = notifyIcon;
                    baseShelf.list = prizes;
                    if (noticeIndex != -1){
                        //刷新adapter
                        DelegateAdapter.Adapter adapterByIndex = delegateAdapter.findAdapterByIndex(noticeIndex);
                        //如果是ViewAdapter9 要setData
                        if (adapterByIndex instanceof ViewAdapter9) {
                            ViewAdapter9 noticeAdapter = (ViewAdapter9) adapterByIndex;
                            noticeAdapter.setData(baseShelf);
                        }
                    }
                }
                //发广播设置本地消息
                if (isAdded()){
                    // Sent whenever the response has a non-empty data object, even without prizes.
                    // "local_notify" receivers get the DOUBLE_ELE_ACTIVITY type with the activity
                    // URL and icon.
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.DOUBLE_ELE_ACTIVITY.getValue());
                    intent.putExtra("url", activiUrl);
                    intent.putExtra("huodongIcon", huodongIcon);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure only the refresh indicator and the loader stop; the notice adapter
                // keeps its current data.
                smartRefreshLayout.finishRefresh();
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}

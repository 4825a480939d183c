/*
 * Drives a home-screen tab that loads shelf JSON from a server URL and shows it in a RecyclerView
 * built from vlayout sub-adapters. The URL given to setUrl is copied into url and fetched in
 * showData. That runs once after onCreateView, when the tab becomes visible or resumes while
 * visible; pull-to-refresh fetches again. Each successful response replaces shelfList, which
 * createPage fills through parseShelfListFromResult and hands to ViewAdapterCreatorNew to rebuild
 * the DelegateAdapter's sub-adapters. The OnShelfViewClickListener callbacks send taps on books,
 * comics, top buttons and "more" links to other screens.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.bookstorenew.ViewAdapterCreatorNew;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.finished.FinishedSearchActivity;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHomeListFragmentNew extends BaseNetListFragment implements OnShelfViewClickListener, OnRefreshListener {
    protected static final int WHAT_SYNC_LOTTERY_LIST = -9997;
    protected static final int WHAT_SYNC_LOTTERY_LIST_CRICLE = -9996;

    /**
     * initShelfType resets this to Layout_1 on every resume.
     */
    public ViewAdapterCreatorNew.EnumShelfLayoutType defaultLayoutType = ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_1;
    protected DelegateAdapter delegateAdapter;
    protected ViewAdapterCreatorNew viewAdapterCreator;
    /**
     * Pending URL. It becomes the active url only inside showData, so a setUrl made after the
     * first load takes effect only once onCreateView has run again.
     */
    protected String urlTemp;
    /**
     * Rebuilt by each successful refreshListView; parseShelfListFromResult implementations append
     * to it, and createPage reads it whole.
     */
    public List<BaseShelf> shelfList = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected String url;
    /**
     * Set by onCreateView and cleared by the first showData, so the initial network load happens
     * once per view creation, however often the tab becomes visible.
     */
    private boolean isInit;
    protected boolean isRecommend;
    /**
     * Per-position layout overrides read by parseShelfListFromResult. initShelfType resets this to
     * an empty list, so by default no shelf gets an override.
     */
    public List<ViewAdapterCreatorNew.EnumShelfLayoutType> shelfTypeList;
    private int number = 0;
    private boolean isAddSearch = false;


    @Override
    public void onResume() {
        super.onResume();
        // Runs before showData so that the first parse sees the reset shelf types.
        initShelfType();
        // setUserVisibleHint can fire before the view exists, when isInit is still false and
        // showData does nothing. This call covers that case once the fragment resumes while
        // visible.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    public void initShelfType() {
        shelfTypeList = new ArrayList<>();
        defaultLayoutType = ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_1;

    }

    /**
     * 解析返回的书架数据并刷新列表
     */
    @Override
    public boolean refreshListView(Message rst) {
        if (loadingView != null) {
            // Recommend tabs leave the loading view as it is here.
            if (!isRecommend()) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
        boolean loadSuccess = true;
        String result = (String) rst.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(result);
        // Either a true "result" flag or a status of 1 counts as success.
        if (JsonUtil.getBoolean(jsonObj, "result") || 1 == JsonUtil.getInt(jsonObj, "status")) {
            JSONArray modelArray = JsonUtil.getJSONArray(jsonObj, "data");
            // Cleared before parsing so that a refresh replaces the shelves instead of adding to
            // them.
            shelfList.clear();
            createPage(modelArray);
            recyclerView.setVisibility(View.VISIBLE);
            // Only a response judged successful above is cached, keyed by the relative URL.
            if (isUseCache()) { //use cache
                StringHelper.saveCacheString(result, getRelUrl());
            }
        } else {
            disLoading();
            loadSuccess = false;
        }
        // The error view is shown on failure and hidden on success; the same flag is returned to
        // the caller.
        if (errorView != null) {
            errorView.setVisibility(loadSuccess ? View.INVISIBLE : View.VISIBLE);
        }
        return loadSuccess;
    }

    /**
     * 获取rel url
     */
    @Override
    public String getRelUrl() {
        return url;
    }

    /**
     * isRecommend
     * 这个根据isRecomment值确定是否显示加载条(loadingView)***
     */
    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setUrl(String urlTemp) {
        this.urlTemp = urlTemp;
    }

    /**
     * 是否需要添加搜索布局
     *
     * @param isAddSearch
     */
    public void setSearchLayout(boolean isAddSearch) {
        this.isAddSearch = isAddSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * [函数功能]: 填充布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_recommend_recyclerview, container, false);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        setLoadingView(view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        isInit = true;
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_home);
        //设置RecyclerView布局方式为VirtualLayoutManager，这个是布局的大管家
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //设置回收复用池大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        // Caps on spare recycled views per view type: types 0–4 keep up to 10 each, 5–10 keep one
        // each, 21–25 keep eight each, and 26, 42, 43 and 99 keep one each. Unlisted types keep
        // RecyclerView's default cap of 5.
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
        recyclerView.setRecycledViewPool(viewPool);
        //设置适配器
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // The same pool is passed to ViewAdapterCreatorNew, so its sub-adapters recycle under
        // these caps. createPage needs both this creator and delegateAdapter, and it only runs
        // after a load that showData allows once isInit is set above.
        viewAdapterCreator = new ViewAdapterCreatorNew(getActivity(), this, viewPool);

        return view;
    }

    @Override
    public void clickRefresh() {
        super.clickRefresh();
    }

    public void parseShelfListFromResult(JSONArray modelArray) {
        BaseShelf baseShelf;
        // Null entries are skipped, but the shelfTypeList override is still looked up by the array
        // index i. After a skipped entry, overrides therefore follow JSON positions, not shelfList
        // positions.
        for (int i = 0, length = modelArray.length(); i < length; i++) {
            JSONObject object = JsonUtil.getJSONObject(modelArray, i);
            baseShelf = object != null ? new BaseShelf(object) : null;
            if (baseShelf != null) {
                if (shelfTypeList != null && i < shelfTypeList.size()) {
                    baseShelf.sLayoutId = shelfTypeList.get(i).getValue();
                }
                shelfList.add(baseShelf);
            }
        }
        // The search shelf (layoutId 32) goes in at index 0 after parsing. For example, three
        // parsed shelves give a list of four with the search shelf first.
        if (isAddSearch) {
            baseShelf = new BaseShelf();
            baseShelf.layoutId = 32;
            shelfList.add(0, baseShelf);
        }
    }

    protected void createPage(JSONArray modelArray) {
        //处理Json里的数据
        parseShelfListFromResult(modelArray);
        //按Layout处理数据,add View to delegateAdapter
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList));
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBookViewItemClick(Book book) {
        if (book != null) {
            // Shelf types other than these three are ignored.
            if (book.shelfType.equals("book")) {
                openBook(book.bookId);
            } else if (book.shelfType.equals("webPage")) {
                String webUrl = book.webUrl;
                // Relative links get the web server domain prefixed. Anything starting with
                // "http", https included, is used as it is.
                if (!webUrl.startsWith("http")) {
                    webUrl = SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl;
                }
                ActivityUtils.showWeb(getActivity(), webUrl, "");
            } else if (book.shelfType.equals("sign")) {
                ActivityUtils.goSignIndexActivity(getActivity());
            }

        }
    }

    @Override
    public void onFinishedTopClick(int position) {
        switch (position) {
            case 0://search
                // isAdded guards getActivity, which returns null once the fragment is detached.
                // Positions other than 0 and 1 do nothing.
                if (isAdded()) {
                    FinishedSearchActivity.start(getActivity());
                }
                break;
            case 1://classify
                if (isAdded()) {
                    FinishedClassifyActivity.start(getActivity());
                }

                break;
        }
    }


    @Override
    public void onRecommendMoreClick(int position) {
        if (!isAdded()) {
            return;
        }
        Intent intent = null;
        switch (position) {
            case 0://限时免费
                intent = new Intent(getActivity(), LimitFreeActivity.class);
                startActivity(intent);
                break;
            case 1://排行榜
                intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
                break;
            case 2://短篇热销榜
                intent = new Intent(getActivity(), BookListActivity.class);
                // A fixed rank path and a fixed title open this list. Positions above 2 do
                // nothing.
                intent.putExtra("bookListUrl", "/rank/16");
                intent.putExtra("title", "短篇热销榜");
                intent.putExtra("showTop", true);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onMoreViewClick(BaseShelf baseShelf) {
        if (!isAdded()) {
            return;
        }
        String moreUrl = baseShelf.moreUrl;

        String shelfName = baseShelf.shelfName;
        int pageId = baseShelf.pageId;
        Intent intent = null;
        // Branches are checked in order and the first match wins. Layout 7 builds its own URL from
        // shelfId and ignores moreUrl, layouts 34 and 35 go to classification, and a positive
        // pageId posts an EventBus event. After that comes moreUrl, then three fixed shelf names.
        // For example, a shelf with layoutId 5, pageId 3 and a moreUrl posts the event and never
        // uses moreUrl; a shelf that matches none does nothing.
        if (baseShelf.layoutId == 7) {
            moreUrl = "/recommend/shelfs?shelfs=" + baseShelf.shelfId;
            intent = new Intent(getActivity(), BookMoreActivity.class);
            intent.putExtra("bookListUrl", moreUrl);
            intent.putExtra("title", shelfName);
            intent.putExtra("showTop", true);
            startActivity(intent);
        } else if (baseShelf.layoutId == 34 || baseShelf.layoutId == 35) {
            //完本更多跳转到分类界面
            FinishedClassifyActivity.start(getActivity());

        } else if (pageId > 0) { //统一跳转
            EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_PAGE, pageId));
        } else if (StringUtil.strNotNull(moreUrl)) {
            // A blank shelf name gets a fixed fallback title.
            if (!StringUtil.strNotNull(shelfName)) {
                shelfName = "更多";
            }
            intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", moreUrl);
            intent.putExtra("title", shelfName);
            intent.putExtra("showTop", true);
            startActivity(intent);
        } else if ("免费新作".equals(shelfName)) {
            intent = new Intent(getActivity(), BookLibraryActivity.class);
            intent.putExtra("free", "true");
            startActivity(intent);
        } else if ("VIP精品".equals(shelfName)) {
            intent = new Intent(getActivity(), BookLibraryActivity.class);
            intent.putExtra("free", "false");
            startActivity(intent);
        } else if ("完本佳作".equals(shelfName)) {
            intent = new Intent(getActivity(), BookLibraryActivity.class);
            intent.putExtra("finish", "true");
            startActivity(intent);
        }
    }

    @Override
    public void onComicViewItemClick(int comicId) {
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }

    @Override
    public void onComicUpdateItemClick(int id, int position) {

    }

    @Override
    public void onOpenWebViewClick(String url) {
        showWeb(url);
    }

    @Override
    public void onDowLoadApkViewClick(String apkMiniVersionDownLoadPath) {
        downLoadApk(apkMiniVersionDownLoadPath);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logi(getTag(), "--->home url=" + getRelUrl() + ",isVisibleToUser=" + isVisibleToUser + ",isInit=" + isInit);
        // Becoming visible calls showData, which loads only once per view creation.
        if (isVisibleToUser) {
            showData();
        }
    }

    protected void showData() {
        if (isInit) {
            // loading() shows the loading state before the request. Clearing isInit afterwards
            // stops later visibility changes from fetching again.
            url = urlTemp;
            LogUtil.logi(getTag(), "--->加载 home url=" + getRelUrl() + ", urlTemp=" + urlTemp);
            loading();
            reloadDataFromNet();
            isInit = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
            // When online, the reload is posted 10 ms later on the handler. When offline, a toast
            // appears after 100 ms and finishRefresh stops the pull-to-refresh indicator, since no
            // request is made that would end it.
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadDataFromNet();
                    }
                }, 10);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.network_fail);
                        smartRefreshLayout.finishRefresh();
                    }
                }, 100);
            }
    }

}

/*
 * Shows the youth-edition book store as a list of shelves loaded from the server. getBookList
 * fetches the shelf list. createPage parses each JSON entry into a BaseShelf with a resolved
 * layout id and rebuilds the DelegateAdapter from shelfList. The click callbacks open book, comic,
 * web, sign-in or list screens. Loading starts in onCreate and repeats on pull-to-refresh and on
 * the error view's retry. shelfList is the shared state: it is cleared before each successful
 * reload and refilled by the parser.
 */
package com.solviro.reader.young;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.bookstorenew.ViewAdapterCreatorNew;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc  : 青年版书库
 */

public class YoungBookStoreFragment extends BaseFragment implements OnShelfViewClickListener, OnRefreshListener {

    /**
     * Layout used when a shelf's own layoutId is not recognised; if this is set to null, the
     * unrecognised id is kept.
     */
    public ViewAdapterCreator.EnumShelfLayoutType defaultLayoutType = ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    /**
     * Optional per-position layout override: entry i sets the layout of the shelf at JSON index i,
     * and shelves beyond its size keep their own layout.
     */
    @Nullable
    public List<ViewAdapterCreator.EnumShelfLayoutType> shelfTypeList;

    protected RecyclerView recyclerView;
    protected ViewAdapterCreatorNew viewAdapterCreator;

    protected DelegateAdapter delegateAdapter;
    protected SmartRefreshLayout smartRefreshLayout;
    /**
     * Filled by parseShelfListFromResult and cleared by getBookList before each successful parse.
     */
    public List<BaseShelf> shelfList = new ArrayList<>();
    ErrorView errorView;
    View loadView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_young_book_store, container, false);

        smartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the whole list comes back from one request with no paging
        // parameters, so load-more is off.
        smartRefreshLayout.setEnableLoadmore(false);

        errorView = rootView.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_young_home);
        loadView = rootView.findViewById(R.id.loading_view);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps how many detached holders are kept per view type. The same pool is also passed to
        // ViewAdapterCreatorNew below.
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

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        viewAdapterCreator = new ViewAdapterCreatorNew(getActivity(), this, viewPool);


        // Retrying from the error view shows the loading view again before refetching; onSuccess
        // or onFail hides it.
        errorView.setListener(new ErrorView.IErrorViewListener() {
            @Override
            public void clickRefresh() {
                loadView.setVisibility(View.VISIBLE);
                getBookList();
            }
        });

        return rootView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reruns the same fetch, and finishRefresh in either callback ends the
        // refresh animation.
        getBookList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first fetch is issued here. The callbacks below use views assigned in onCreateView.
        getBookList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void getBookList() {

        NetModel netModel = new NetModel();

        // The request sends no parameters; the empty map only fills doGet's argument.
        Map<String, String> map = new HashMap<>(16);

        netModel.doGet(SolviRoApi.ANDROID_URL_YOUNG_SHELF_LIST, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Any successful reply clears the refresh, error and loading states, even when the
                // body reports failure.
                smartRefreshLayout.finishRefresh();
                errorView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);

                // A reply counts as valid when result is true or status equals 1. Otherwise
                // shelfList and the displayed shelves stay as they were.
                if (JsonUtil.getBoolean(result, "result") || 1 == JsonUtil.getInt(result, "status")) {
                    JSONArray shelfsArray = JsonUtil.getJSONArray(result, "data");
                    // Clearing first matters because the parser appends; without it, every refresh
                    // would duplicate the shelves.
                    shelfList.clear();
                    createPage(shelfsArray);
                }
            }

            @Override
            public void onFail(String msg) {
                loadView.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                // On failure the existing shelves stay in the adapter, the error view is shown,
                // and a network-failure toast appears.
                errorView.setVisibility(View.VISIBLE);
                SolviRoToast.showToast(getString(R.string.network_fail));
            }
        });
    }


    /**
     * 创建书架页面
     */
    protected void createPage(JSONArray resultObjArray) {
        // 把传入对象解析到书架体列表
        parseShelfListFromResult(resultObjArray);

        // 加载进入adapter
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList));
        // setAdapters replaces all sub-adapters at once with a fresh set built from the full
        // shelfList, and then every item is rebound.
        delegateAdapter.notifyDataSetChanged();
    }


    /**
     * 把传入对象解析到书架体列表中去
     */
    public void parseShelfListFromResult(JSONArray resultObjArray) {
        // Index i counts every JSON entry, including null ones that are skipped, so shelfTypeList
        // lines up with server positions rather than with shelfList positions.
        int length = resultObjArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = JsonUtil.getJSONObject(resultObjArray, i);
            BaseShelf baseShelf = null;
            if (object != null) {
                baseShelf = new BaseShelf(object);
            }
            if (baseShelf != null) {
                // 个性化书架分布来加载列表
                if (shelfTypeList != null && i < shelfTypeList.size()) {
                    // Worked case: with a shelfTypeList of size 2 and three entries, shelves 0 and
                    // 1 take the listed layouts, and shelf 2 falls through to the check of its own
                    // layoutId.
                    baseShelf.layoutId = shelfTypeList.get(i).getValue();
                } else {
                    // 原生书架分布加载
                    ShelfViewCreator.EnumShelfLayoutType enumLayoutType = ShelfViewCreator.EnumShelfLayoutType.getEnum(baseShelf.layoutId);
                    // 无法识别的布局类型，则取默认布局类型
                    if (enumLayoutType == null) {
                        // An id that ShelfViewCreator's enum does not know is replaced by
                        // defaultLayoutType's value, which comes from ViewAdapterCreator's enum. A
                        // known id is left unchanged.
                        if (defaultLayoutType != null) {
                            baseShelf.layoutId = defaultLayoutType.getValue();
                        }
                    }
                }
                // Appends without clearing, so callers must empty shelfList first.
                shelfList.add(baseShelf);
            }
        }
    }


    /**
     * 打开书本
     *
     * @param bookId
     */
    public void openBook(int bookId) {
        // Passes the id under the extra key bookId.
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //////////////////////  回调部分 START  ////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRecommendMoreClick(int layoutCode) {
    }

    /**
     * These callbacks are left empty, so recommend-more, APK download, web view, comic update and
     * finished-top clicks do nothing on this screen.
     */
    @Override
    public void onDowLoadApkViewClick(String webUrl) {
    }

    @Override
    public void onOpenWebViewClick(String webUrl) {
    }

    @Override
    public void onComicViewItemClick(int comicId) {
        // Comic items open ComicDetailActivity with the id under the comicId extra.
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }

    @Override
    public void onComicUpdateItemClick(int bookId, int commicChapterId) {
    }

    @Override
    public void onBookViewItemClick(Book book) {
        // Dispatches on shelfType. book opens the detail screen, webPage opens WEB_SERVER_DOMAIN
        // joined with the item's webUrl, and sign opens the sign index. Any other type is ignored.
        if (book != null) {
            if (book.shelfType.equals("book")) {
                openBook(book.bookId);
            } else if (book.shelfType.equals("webPage")) {
                ActivityUtils.showWeb(getActivity(), SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl, "");
            } else if (book.shelfType.equals("sign")) {
                ActivityUtils.goSignIndexActivity(getActivity());
            }
        }
    }


    @Override
    public void onFinishedTopClick(int layoutCode) {
    }

    @Override
    public void onMoreViewClick(BaseShelf baseShelf) {
        // Every intent below needs getActivity, so clicks that arrive while the fragment is not
        // attached are dropped.
        if (!isAdded()) {
            return;
        }

        String url = baseShelf.moreUrl;
        String title = baseShelf.shelfName;

        // Branches are tested in order and the first match wins: layoutId 7, then 34 or 35, then a
        // non-empty moreUrl, then the three title literals. If none match, nothing opens.
        if (baseShelf.layoutId == 7) {
            // moreUrl is ignored here and rebuilt from the shelf id; for example, shelfId 12 gives
            // /recommend/shelfs?shelfs=12.
            url = "/recommend/shelfs?shelfs=" + baseShelf.shelfId;
            Intent intent = new Intent(getActivity(), BookMoreActivity.class);
            intent.putExtra("bookListUrl", url);    // 地址
            intent.putExtra("title", title);        // 标题
            intent.putExtra("showTop", true);
            startActivity(intent);
        } else if (baseShelf.layoutId == 34 || baseShelf.layoutId == 35) {
            FinishedClassifyActivity.start(getActivity());
        } else if (StringUtil.strNotNull(url)) {
            // A missing shelf name falls back to the title 更多.
            if (!StringUtil.strNotNull(title)) {
                title = "更多";
            }

            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", url);    // 地址
            intent.putExtra("title", title);            // 标题
            intent.putExtra("showTop", true);

            startActivity(intent);
        } else if ("免费新作".equals(title)) {
            Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
            intent.putExtra("free", "true");
            startActivity(intent);
        } else if ("VIP精品".equals(title)) {
            Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
            intent.putExtra("free", "false");
            startActivity(intent);
        } else if ("完本佳作".equals(title)) {
            Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
            intent.putExtra("finish", "true");
            startActivity(intent);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //////////////////////  回调部分  END  ////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////


}

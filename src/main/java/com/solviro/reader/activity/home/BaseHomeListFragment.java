/*
 * Shows a home tab as a vertical list of shelves loaded from a relative URL. A subclass passes its
 * URL to setUrl, and showData copies it into url and calls reloadDataFromNet once per created
 * view, either from onResume or from setUserVisibleHint when the page is visible. refreshListView
 * reads the JSON reply and clears shelfList, then parseShelfListFromResult sets each shelf's
 * layout from shelfTypeList or a fallback, and PageViewCreator draws the shelves into conView.
 * onCreateView must run before any reply is handled, because conView and pageViewCreator are only
 * set there.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.views.PageViewCreator;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.FitViewPagerSwipRefreshLayout;
import com.solviro.reader.widget.ErrorView;
import com.oblaren.reader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HomeRefreshListener;

public abstract class BaseHomeListFragment extends BaseNetListFragment implements ShelfViewCreator.ShelfViewClickListener
{
    /**
     * Container that PageViewCreator fills; it is made visible only after a reply whose "result"
     * is true.
     */
    public LinearLayout conView;
    // 显示控件页面的类

    private PageViewCreator pageViewCreator;
    /**
     * Per-position layout override: entry i sets the layout of the i-th shelf in the reply, and
     * initShelfType rebuilds it on each resume.
     */
    public List<ShelfViewCreator.EnumShelfLayoutType> shelfTypeList;
    /**
     * Used only for shelves past the end of shelfTypeList whose own layoutId is not a known layout
     * type.
     */
    public ShelfViewCreator.EnumShelfLayoutType defaultLayoutType = ShelfViewCreator.EnumShelfLayoutType.Layout_1;
    public List<BaseShelf> shelfList = new ArrayList<>();
    protected String url;
    /**
     * Holds the URL from setUrl until the first showData copies it into url, so getRelUrl returns
     * null before that.
     */
    protected String urlTemp;
    /**
     * False until onCreateView runs, so a visibility change before the views exist triggers no
     * load.
     */
    private boolean needsInitialLoad;
    public FitViewPagerSwipRefreshLayout swipeRefreshLayout;
    SwipeRefreshLayout.OnRefreshListener refreshListener = new HomeRefreshListener(this);

    @Override
    public void onResume() {
        super.onResume();
        initShelfType();
        // Only the visible page loads; a hidden page in a pager waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()){
            showData();
        }
    }

    /**
     * Default of no position overrides: every shelf keeps a known layoutId from the reply, and any
     * other falls back to Layout_1.
     */
    public void initShelfType()
    {
        shelfTypeList = new ArrayList<>();
        defaultLayoutType = ShelfViewCreator.EnumShelfLayoutType.Layout_1;
    }

    /**
     * 重新设置列表信息
     *
     * @param msg 新的列表信息
     * @return 是否成功设置了列表信息
     */
    @Override
    public boolean refreshListView(Message msg)
    {

        if (loadingView != null)
        {
            loadingView.setVisibility(View.INVISIBLE);
        }
        boolean result = false;
        // msg.obj must be the reply text as a String, or the cast throws ClassCastException.
        String obj = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(obj);
        // If "result" is false, the shelves already on screen stay as they are and only the error
        // view is shown.
        result = JsonUtil.getBoolean(json, "result");
        if (result)
        {
            JSONArray data = JsonUtil.getJSONArray(json, "data");
            conView.setVisibility(View.VISIBLE);

            // Clearing first makes a refresh replace the shelves, because parseShelfListFromResult
            // only appends.
            if (shelfList != null)
            {
                shelfList.clear();
            }
            addShelfViews(data);
            if (this.isUseCache())
            {
                // Caches the raw reply text under the current url.
                StringHelper.saveCacheString(obj, getRelUrl());
            }
        }
        // 如果出现错误，显示错误提示，否则就隐藏
        if (errorView != null)
        {
            errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
        }
        return result;
    }

    @Override
    public String getRelUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        // Setting a new URL after the first load has no effect until onCreateView runs again and
        // resets needsInitialLoad.
        this.urlTemp = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.home_recommend, container, false);
        swipeRefreshLayout = (FitViewPagerSwipRefreshLayout) rootView.findViewById(R.id.refreshable_view);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        conView = (LinearLayout) rootView.findViewById(R.id.list_view);
        setLoadingView(rootView);
        this.errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        this.errorView.setListener(this);
        pageViewCreator = new PageViewCreator(getActivity(), conView, this);
        // Set after the views exist, so the next showData loads into these new views.
        needsInitialLoad = true;
        return rootView;
    }

    /**
     * Turns each JSON element into a BaseShelf and skips null elements. For example, with
     * shelfTypeList [Layout_9] and three shelves, shelf 0 gets Layout_9's value, and shelves 1 and
     * 2 keep their own layoutId if getEnum knows it, otherwise they get defaultLayoutType's value.
     */
    public void parseShelfListFromResult(JSONArray data)
    {
        int count = data.length();
        BaseShelf shelf = null;
        JSONObject shelfJson = null;
        for (int index = 0; index < count; index++)
        {
            shelf = null;
            shelfJson = JsonUtil.getJSONObject(data, index);
            if (shelfJson != null)
            {
                shelf = new BaseShelf(shelfJson);
            }
            if (shelf == null)
            {
                continue;
            }
            // A position override takes priority over the layoutId sent in the reply.
            if (shelfTypeList != null && index < shelfTypeList.size())
            {
                shelf.layoutId = shelfTypeList.get(index).getValue();
            }
            else
            {
                ShelfViewCreator.EnumShelfLayoutType typeTemp = ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId);
                if (typeTemp == null)
                {
                    if (defaultLayoutType != null)
                    {
                        // 设置布局
                        shelf.layoutId = defaultLayoutType.getValue();
                    }
                }
            }
            if (shelf != null)
            {
                shelfList.add(shelf);
            }
        }
    }

    private void addShelfViews(JSONArray data)
    {
        this.parseShelfListFromResult(data);
        // Draws the whole shelfList, including shelves added earlier if the list was not cleared.
        pageViewCreator.createView(shelfList);
    }

    @Override
    public void onBookViewItemClick(Book book)
    {
        if (book != null)
        {
            this.openBook(book.bookId);
        }
    }

    @Override
    public void onMoreViewClick(BaseShelf shelf)
    {
        // Skipped when the fragment is not attached, since getActivity and startActivity need an
        // attached fragment.
        if (this.isAdded())
        {
            String moreUrl = shelf.moreUrl, title = shelf.shelfName;
            // Checked before moreUrl, so a layout-7 shelf always opens BookMoreActivity. For
            // shelfId 12 it builds "/recommend/shelfs?shelfs=12".
            if (shelf.layoutId == 7)
            {
                String url = "/recommend/shelfs?shelfs=" + shelf.shelfId;
                Intent intent = new Intent(getActivity(), BookMoreActivity.class);
                intent.putExtra("bookListUrl", url);
                intent.putExtra("title", title);
                intent.putExtra("showTop", true);
                startActivity(intent);
            }
            else if (StringUtil.strNotNull(moreUrl))
            {
                System.out.println("--->moreUrl=" + moreUrl);
                // A missing title is replaced with a fixed default before opening the list.
                if (!StringUtil.strNotNull(title))
                {
                    title = "更多";
                }
                Intent intent = new Intent(getActivity(), BookListActivity.class);
                intent.putExtra("bookListUrl", moreUrl);
                intent.putExtra("title", title);
                intent.putExtra("showTop", true);
                startActivity(intent);
            }
            else if ("免费新作".equals(title))
            {
                Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                intent.putExtra("free", "true");
                startActivity(intent);
            }
            else if ("VIP精品".equals(title))
            {
                Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                intent.putExtra("free", "false");
                startActivity(intent);
            }
            else if ("完本佳作".equals(title))
            {
                Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                intent.putExtra("finish", "true");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onOpenWebViewClick(String jumpUrl)
    {
        this.showWeb(jumpUrl);
    }

    @Override
    public void onDowLoadApkViewClick(String apkUrl)
    {
        this.downLoadApk(apkUrl);
    }


    // Loads the page data the first time the fragment becomes visible.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("--->home url=" + this.getRelUrl() + ",isVisibleToUser=" + isVisibleToUser + ",isInit=" + needsInitialLoad);
        if (isVisibleToUser){
            // Before onCreateView, needsInitialLoad is still false, so this does nothing and
            // onResume loads later.
            showData();
        }
    }

    protected void showData(){
        // Runs at most once per created view; later refreshes go through the refresh listener
        // instead.
        if (needsInitialLoad){
            url = urlTemp;
            reloadDataFromNet();
            needsInitialLoad = false;
        }
    }
}

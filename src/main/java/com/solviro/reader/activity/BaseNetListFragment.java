package com.solviro.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract list fragment that fetches a JSON response from the URL a subclass returns in getRelUrl
 * and shows its "data" array in a ListView. Fetches run on a StringSyncThread that posts back to
 * the shared handler with a what code: WHAT_SYNC_LOAD_DATA for the first load and retries, and
 * WHAT_SYNC_PULL_RELOAD for pull-to-refresh. handleMessage hides the loading view and sends both
 * codes to refreshListView. That method refills jsonList, attaches listAdapter, and switches
 * between the list and the error view. The error view's retry and the refresh header both start
 * new fetches, and row clicks open BookDetailActivity with the row's bookId.
 */
public abstract class BaseNetListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ErrorView.IErrorViewListener, OnRefreshListener {
    public SmartRefreshLayout smartRefreshLayout;
    protected ListView listView;
    protected View emptyView;
    protected BaseAdapter listAdapter;
    protected ErrorView errorView;
    protected StringSyncThread bookThread;

    /**
     * Parsed rows of the last response. It is created in onCreate, cleared on every refresh, and
     * set to null in onDetach.
     */
    protected List<JSONObject> jsonList;

    /**
     * Subclasses can set this to false to fetch silently without the loading view.
     */
    protected boolean showLoadingWhileLoading = true;

    /**
     * Negative codes keep the fetch results apart from WHAT_SHOW_LOADING_VIEW (1).
     */
    protected static final int WHAT_SYNC_LOAD_DATA = -9998;
    protected static final int WHAT_SYNC_PULL_RELOAD = -9999;
    protected static final int WHAT_BOOK_PRE_LOAD = -100;
    protected static final int WHAT_SHOW_LOADING_VIEW = 1;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.list_view_container, container, false);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; load-more at the bottom is turned off.
        smartRefreshLayout.setEnableLoadmore(false);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // Inflated without a parent, then added to the root at full size so it covers the list
        // when visible.
        errorView = (ErrorView) inflater.inflate(R.layout.network_error, null);
        errorView.setListener(this);
        errorView.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.empty_view);
        view.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLoadingView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 在View创建后，加载数据
        loadDataFromNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(bookThread);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, jsonList and listAdapter are null, so no later message may reach
        // refreshListView; handleMessage stops early only when onDestory is set.
        jsonList.clear();
        jsonList = null;
        listAdapter = null;
        errorView = null;
    }

    public abstract String getRelUrl();

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        // The loading message returns before disLoading. Every other message hides the loading
        // view first, even one with a code this method does not handle.
        if (msg.what == WHAT_SHOW_LOADING_VIEW) {
            loading();
            return true;
        }
        disLoading();
        if (msg.what == WHAT_SYNC_PULL_RELOAD) {
            reloadView(msg);
            // Ends the refresh header animation once the pull-refresh result has been applied.
            smartRefreshLayout.finishRefresh();
            return true;
        }
        if (msg.what == WHAT_SYNC_LOAD_DATA) {
            loadView(msg);
            return true;
        }
        return false;
    }

    public boolean refreshListView(Message msg) {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        boolean success = false;
        // The list is cleared before parsing, so a failed response leaves no stale rows behind.
        jsonList.clear();
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        boolean result = JsonUtil.getBoolean(json, "result");
        // Example: with result true and an empty data array, the list shows its empty view, the
        // error view is hidden, and the method returns true. With result false, the error view
        // becomes visible and the method returns false.
        if (result) {
            JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject contentJson = JsonUtil.getJSONObject(jsonArray, i);
                    jsonList.add(contentJson);
                }
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // listAdapter is not assigned in this class, so a subclass must set it to an adapter
            // over jsonList before results arrive.
            listView.setAdapter(listAdapter);
            success = true;
        }
        if (errorView != null) {
            errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        }
        return success;
    }

    public void loadView(Message msg) {
        refreshListView(msg);
    }

    private void reloadView(Message msg) {
        refreshListView(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        int headCount = listView.getHeaderViewsCount();
        // ListView positions count header views. With one header, a tap at position 1 reads
        // jsonList index 0.
        position = position - headCount;
        JSONObject contentJson = jsonList.get(position);
        int bookId = JsonUtil.getInt(contentJson, "bookId");
        openBook(bookId);
    }

    /**
     * Passes a whole Book object as a serializable extra, while openBook passes only the id. It
     * does nothing when the fragment is detached or book is null.
     */
    public void open(Book book) {
        if (!isAdded() || book == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void loadDataFromNet() {
        if (onDestory) {
            return;
        }
        // Does nothing when the subclass returns a null or empty URL.
        String url = this.getRelUrl();
        if (StringUtil.strNotNull(url)) {
            syncThread = new StringSyncThread(handler, url, WHAT_SYNC_LOAD_DATA, false);
            syncThread.execute();
            if (showLoadingWhileLoading) {
                loading();
            }
        }
    }

    public Book getBookById(int bookId) {
        return null;
    }

    /**
     * Shows no loading view; the refresh header stays until the WHAT_SYNC_PULL_RELOAD reply
     * arrives.
     */
    public void reloadDataFromNet() {
        if (onDestory) {
            return;
        }
        String url = this.getRelUrl();
        if (StringUtil.strNotNull(url)) {
            syncThread = new StringSyncThread(handler, url, WHAT_SYNC_PULL_RELOAD, false);
            syncThread.execute();
        }
    }

    public boolean isUseCache() {
        return false;
    }

    public boolean showLoading() {
        return true;
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    public void disableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // FLAG_NOT_TOUCHABLE blocks every touch on the whole window until enableClick clears
            // it, so each disableClick needs a matching enableClick.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view: shows the loading view, hides the error view, then repeats
        // the first-load fetch.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
    }

    public void setListViewStyle(int style) {
        // A cache color hint of 0 keeps the list background transparent while scrolling. The light
        // brown style uses 1 px dividers; the white style has none.
        listView.setCacheColorHint(0);
        if (style == STYLE_LIGHT_BROWN) {
            listView.setBackgroundResource(R.color.white);
            listView.setDivider(getResources().getDrawable(R.color.home_recommend_bg));
            listView.setSelector(getResources().getDrawable(R.color.home_recommend_bg));
            listView.setDividerHeight(1);
        } else if (style == STYLE_WHITE) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.white);
            listView.setSelector(getResources().getDrawable(R.drawable.selector_white));
        }
    }

    public boolean onBack() {
        if (onDestory) {
            return false;
        } else if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cancelThread(bookThread);
                }
            }).start();
            openBookVersion++;
            enableClick();
            loadingView.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    public void downLoadApk(String url) {
        Uri uri = Uri.parse(url);
        // A plain ACTION_VIEW intent, so the system chooses which app opens the URL.
        Intent intentDown = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intentDown);
    }

    public void showWeb(String url) {
        showWeb(url, null);
    }

    /**
     * Opens LotteryActivity with the URL as "loadUrl" and adds "title" only when one is given. It
     * does nothing when the fragment is not attached.
     */
    public void showWeb(String url, String title) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("loadUrl", url);
        if (StringUtil.strNotNull(title)) {
            intent.putExtra("title", title);
        }
        intent.setClass(getActivity(), LotteryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        boolean isConnectedNetwork = ReaderApplication.getInstance().isNetworkConnected();
        // Offline: after 100 ms a toast is shown and the refresh header is closed, because no
        // reply message will arrive to end it.
        if (!isConnectedNetwork) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.network_fail);
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
            return;
        }
        reloadDataFromNet();
    }
}

/*
 * Shows one type of record as a paged list that loads more as the user scrolls. search() sends a
 * GET for page pageNo on a StringSyncThread. The reply comes back through the base fragment's
 * handler into handleMessage, which parses it, appends to the list the adapter shows and advances
 * pageNo. Pull-to-refresh and the error view's retry both clear the list and start again from page
 * 1. The isSearching flag allows one request at a time.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RorwardRecFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {
    private static final String TAG = "GiveCoinFragment";
    /**
     * Sent as pageSize in every request.
     */
    private static final int PAGE_SIZE = 10;

    Activity activity;

    private LayoutInflater inflater;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    View loadingView;
    RorwardRecAdapter adapter;
    private CalendarPopupWindow calendarPopupWindow;
    private final int REQUEST_SEARCH = 100;
    /**
     * The next page to request; it starts at 1 and moves forward only after a successful page that
     * is not the last.
     */
    private int pageNo = 1;
    /**
     * Passed to the adapter in initAdapter; handleMessage and onRefresh change it directly and
     * then notify the adapter.
     */
    private List<ForwardListBean.ResultBean.ContentBean> list = new ArrayList<>();
    /**
     * Set by search() and cleared at the start of handleMessage, so a second search issued while a
     * reply is pending is dropped.
     */
    private boolean isSearching = false;

    private StringSyncThread searchSyncThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(searchSyncThread);
    }

    /**
     * msg.obj holds the raw response string; an empty string is treated as a failed request.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        isSearching = false;

        String result = (String) msg.obj;
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (REQUEST_SEARCH == msg.what) {
                ForwardListBean forwardListBean = (ForwardListBean) JsonUtil.JsonToBean(result, ForwardListBean.class);
                if (forwardListBean.isStatus()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty first page shows the empty layout and returns early, so load-more
                    // state and pageNo are left as they were.
                    if (adapter.getData().size() == 0) {
                        if (forwardListBean.getResult().getContent() == null || forwardListBean.getResult().getContent().size() == 0) {
                            if (adapter.getEmptyView() != null) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                            adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                            return super.handleMessage(msg);
                        }
                    }
                    list.addAll(forwardListBean.getResult().getContent());

                    adapter.notifyDataSetChanged();
                    // With 3 total pages, a reply for page 3 ends loading, while a reply for page
                    // 1 completes it and moves pageNo to 2.
                    if (forwardListBean.getResult().getTotalPages() <= pageNo) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        pageNo++;
                    }
                } else {
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull_more, container, false);

        initView(view);
        initAdapter();
        setupListeners();
        return view;
    }

    private void initAdapter() {
        adapter = new RorwardRecAdapter(list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Pull-to-refresh is turned off while a page loads and turned back on in handleMessage, so
        // a refresh cannot clear the list during a load.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                search();
                swipeRefreshLayout.setEnabled(false);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);


        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

    }

    /**
     * 日历
     */
    private CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            View.inflate(activity, R.layout.popupwindow_calendar, null);
            calendarPopupWindow = new CalendarPopupWindow(activity);
        }
        return calendarPopupWindow;
    }

    private void setupListeners() {

        clickRefresh();
    }

    /**
     * Splits on '-' into year, month and day, and converts the 1-based month to Calendar's 0-based
     * month; hour, minute and second keep the current time. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public long getTimeInMillisFromString(String date) {
        Calendar calendar = Calendar.getInstance();
        String[] times = date.split("-");
        calendar.set(StringUtil.str2Int(times[0]), StringUtil.str2Int(times[1]) - 1,
                StringUtil.str2Int(times[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * For type 2 on page 1 this appends "?type=2&pageNo=1&pageSize=10"; the type comes from the
     * arguments that the activity sets.
     */
    private String getSearchUrl(int pageNo) {
        return String.format(Constants.ANDROID_URL_BEANS_FORWARD_SHELL_LIST+"?type=%s&pageNo=%d&pageSize=%d", getArguments().getInt("type"), pageNo, PAGE_SIZE);
    }

    public void search() {
        // Hides the empty and error views before the guard, so they are hidden even when the call
        // is then dropped.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        } else {
            isSearching = true;
        }
        // REQUEST_SEARCH is the message's what value, which handleMessage checks before it parses
        // the reply.
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(pageNo), REQUEST_SEARCH);
        searchSyncThread.execute(new EnumMethodType[0]);
    }


    @Override
    public void onRefresh() {
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        onRefresh();
    }
}

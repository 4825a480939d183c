/*
 * Shows a paged list of coin records fetched from /coin/detail2, filtered by a start and end date
 * picked in a calendar popup. search builds the URL from the two date fields and pageNo, then runs
 * a StringSyncThread tagged REQUEST_SEARCH. handleMessage parses the JSON reply, appends its items
 * to list, which backs the adapter, and advances pageNo only when the reply reports another page.
 * The isSearching flag keeps one request in flight. The search button, pull-to-refresh and initial
 * setup all reset to page 1 first, while load-more calls search directly. The date fields and
 * search button are looked up in the activity's layout, so onAttach must run before onCreateView.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 打赏阅币
 */

public class GiveCoinFragment extends BaseFragment implements ErrorView.IErrorViewListener, OnRefreshListener {

    private static final String TAG = "GiveCoinFragment";
    /**
     * Rows requested per page; sent as pageSize in every search URL.
     */
    private static final int PAGE_SIZE = 30;

    private final int REQUEST_SEARCH = 100;
    private final int REQUEST_SEARCH_OBLAREN = 101;

    private LayoutInflater inflater;
    RecyclerView recyclerView;
    /**
     * Next 1-based page to request; both refresh paths reset it to 1, and handleMessage increments
     * it only when the reply has another page.
     */
    private int pageNo = 1;
    GiveCoinAdapter adapter;
    /**
     * Backing list handed to GiveCoinAdapter; the code only clears or appends to it and then calls
     * notifyDataSetChanged, so the adapter keeps seeing the same instance.
     */
    private List<GiveCoinBean.ResultBean.RfBean.ItemsBean> list = new ArrayList<>();
    private CalendarPopupWindow calendarPopupWindow;
    TextView startDateTextView;
    TextView endDateTextView;
    private Button searchButton;
    View loadingView;
    /**
     * Set by search and cleared by handleMessage and the refresh paths; while it is true, search
     * returns without starting another thread.
     */
    private boolean isSearching = false;
    private StringSyncThread searchSyncThread;
    Activity activity;
    SmartRefreshLayout smartRefreshLayout;


    /**
     * Receives the isIsOpenCommandExchange flag from every parsed reply, whatever its status.
     */
    private OnModelBackListener onModelBackListener;

    public OnModelBackListener getOnModelBackListener() {
        return onModelBackListener;
    }
    public void setOnModelBackListener(OnModelBackListener onModelBackListener) {
        this.onModelBackListener = onModelBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because initView reads the date fields and search button from the activity's
        // layout.
        activity = (Activity) context;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending search thread, if any, when the fragment is destroyed.
        cancelThread(searchSyncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is true, the reply is dropped and no views are touched.
        if (onDestory)
            return false;
        // Cleared first, whatever the reply holds, so a later search or load-more can start.
        isSearching = false;
        String result = (String) msg.obj;
        // An empty reply is handled as a failure: with no rows the full error view shows;
        // otherwise only the load-more footer reports failure, so loaded rows stay visible.
        if (TextUtils.isEmpty(result)) {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        } else {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (REQUEST_SEARCH == msg.what) {
                final GiveCoinBean bean = (GiveCoinBean) JsonUtil.JsonToBean(result, GiveCoinBean.class);
                if (onModelBackListener != null) {
                    onModelBackListener.showExchange(bean.getResult().isIsOpenCommandExchange());
                }
                // Only status 1 is handled as success; any other status gets the same failure
                // handling as an empty reply.
                if (bean.getStatus() == 1) {
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();// 完成上拉或者下啦加载
                    // Nothing is loaded yet and this page has no items, so the empty layout is
                    // shown and nothing is appended.
                    if (adapter.getData().size() == 0 && (bean.getResult().getRf() == null || bean.getResult().getRf().getItems().size() == 0)) {
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    } else {
                        list.addAll(bean.getResult().getRf().getItems());
                        adapter.notifyDataSetChanged();
                        // pageNo moves on only when another page exists. For example, after page 1
                        // with more data the next load-more asks for pageNo=2; otherwise the
                        // footer shows the end.
                        if (bean.getResult().getRf().isHaveNextPage()) {
                            adapter.loadMoreComplete();
                            pageNo++;
                        } else {
                            adapter.loadMoreEnd();
                        }

                    }

                } else {
                    adapter.loadMoreComplete();
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }

            }
        }


        // Also reached for a non-empty reply whose what is not REQUEST_SEARCH, which only hides
        // the error and loading views.
        return true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        // Order matters: initView finds the views that initAdapter wires up, and setupListeners
        // ends with clickRefresh, which needs the adapter to start the first search.
        initView(view);
        initAdapter();
        setupListeners();

        return view;
    }

    private void initAdapter() {
        adapter = new GiveCoinAdapter(list);
        smartRefreshLayout.setOnRefreshListener(this);
        // Paging comes from the adapter's load-more listener, so the refresh layout handles only
        // pull-to-refresh.
        smartRefreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnLoadMoreListener(new GiveCoinFragmentLoadMoreListener(this), recyclerView);
        adapter.setOnItemClickListener(new GiveCoinFragmentItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        searchButton = (Button) activity.findViewById(R.id.btn_search);
        startDateTextView = (TextView) activity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) activity.findViewById(R.id.text_date_end);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        // 错误页面
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Created lazily and shared by both date fields; each click listener sets its own select
     * listener before showing it, so a pick goes to the field that opened the popup.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            View.inflate(activity, R.layout.popupwindow_calendar, null);
            calendarPopupWindow = new CalendarPopupWindow(activity);
        }

        return calendarPopupWindow;
    }

    private void setupListeners() {
        searchButton.setOnClickListener(new GiveCoinFragmentSearchClickListener(this));
        startOrEndTimeClickListener();
        clickRefresh();
    }


    private void startOrEndTimeClickListener() {

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads month 3 to 03; both strings
        // are fixed at setup and passed to the click listeners as fallback popup dates.
        final String defaultDate = String.format("%d-%02d-01", cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1));
        final String currentDate = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
        startDateTextView.setOnClickListener(new GiveCoinFragmentStartDateClickListener(this, defaultDate));
        endDateTextView.setOnClickListener(new GiveCoinFragmentEndDateClickListener(this, currentDate));
    }

    /**
     * This is true when the date is not after now. The parsed date is at midnight, so today
     * passes.
     */
    public boolean checkDate(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        long timeMillis = calendar.getTimeInMillis();
        // A string without three dash-separated parts gives 0, which is before now, so it also
        // passes.
        long time = getTimeInMillisFromString(dateStr);
        if (time <= timeMillis)
            return true;
        return false;
    }

    public long getTimeInMillisFromString(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        String[] splits = dateStr.split("-");
        // Fewer than three parts, as with placeholder text, yields 0; the select listeners treat 0
        // as no date set.
        if (splits.length < 3) return 0;
        // Clearing zeroes hour, minute, second and millisecond, so the result is midnight; without
        // it the current time of day would leak in and same-day comparisons could fail.
        calendar.clear();

        // Calendar months are zero-based, so month 5 in the string becomes 4.
        calendar.set(StringUtil.str2Int(splits[0]), StringUtil.str2Int(splits[1]) - 1, StringUtil.str2Int(splits[2]));
        return calendar.getTimeInMillis();
    }

    private String getSearchUrl(String startTimeStr, String endTimeStr, int pageNo) {
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            // Example: empty dates on page 2 give
            // /coin/detail2?beginDate=&endDate=&pageNo=2&pageSize=30.
            return String.format("/coin/detail2?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d", startTimeStr, endTimeStr, pageNo, PAGE_SIZE);
        } else {
            return String.format("/coin/detail2?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d", startTimeStr, endTimeStr, pageNo, PAGE_SIZE);
        }
    }

    public void search() {
        // The empty and error views are hidden before the in-flight check, so they hide even when
        // this call is ignored.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        }
        isSearching = true;
        String startTimeStr = startDateTextView.getText().toString().trim();
        // The placeholder text means no date was chosen, so an empty value goes into the URL.
        startTimeStr = startTimeStr.equals("开始时间") ? "" : startDateTextView.getText().toString().trim();
        String endTimeStr = endDateTextView.getText().toString().trim();
        endTimeStr = endTimeStr.equals("结束时间") ? "" : endDateTextView.getText().toString().trim();
        // Uses the current pageNo, so load-more requests the page that handleMessage advanced to.
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(startTimeStr, endTimeStr, pageNo), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The in-flight request is cancelled and isSearching cleared so that the guard in search
        // accepts the new first-page request; the list is cleared and notified first so stale rows
        // vanish at once.
        cancelThread(searchSyncThread);
        isSearching = false;
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();

    }

    @Override
    public void clickRefresh() {
        // Same reset as onRefresh, plus the loading view; runs from the search button and once at
        // setup to load the first page.
        loadingView.setVisibility(View.VISIBLE);
        cancelThread(searchSyncThread);
        isSearching = false;
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();
    }

    public interface OnModelBackListener {
        void showExchange(boolean isShow);
    }
}

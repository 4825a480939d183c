/*
 * Loads a paged list of dated records for a date range and shows it with pull-to-refresh,
 * load-more paging, an empty view and an error view. The date fields and the search button live in
 * the host activity, so onAttach must run before initView. Each search builds a query from the two
 * date texts and pageNo and runs a StringSyncThread. handleMessage receives the reply string under
 * REQUEST_SEARCH, parses it, appends its items to the list given to the adapter and advances
 * pageNo. isSearching blocks overlapping requests, and clickRefresh cancels any running request
 * and restarts at page 1.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BeanSearchFragment extends BaseFragment implements ErrorView.IErrorViewListener, OnRefreshListener {

    private static final String TAG = "GiveCoinFragment";
    /**
     * Items requested per page, and the size that decides whether more pages exist. A reply of 7
     * items calls loadMoreEnd; a reply of 10 items calls loadMoreComplete and moves pageNo from 1
     * to 2.
     */
    private static final int PAGE_SIZE = 10;
    private final int REQUEST_SEARCH = 100;
    Activity activity;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The most recent request, kept so that onDestroy and clickRefresh can cancel it.
     */
    private StringSyncThread searchSyncThread;
    private Button searchButton;
    TextView startDateTextView;
    TextView endDateTextView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity)context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(searchSyncThread);
    }

    /**
     * The next page to request, counted from 1. It is reset to 1 on every refresh and raised only
     * after a full page arrives.
     */
    private int pageNo = 1;
    RecyclerView recyclerView;
    View loadingView;
    BeanSearchAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Passed to the adapter when it is built. Pages are appended here and notifyDataSetChanged is
     * then called.
     */
    private List<MyBeansBean.DataBean.ItemsBean> list=new ArrayList<>();
    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed are dropped.
        if (onDestory) return false;
        // Cleared first so that any reply, including a failed one, lets the next search run.
        isSearching = false;
        String result = (String) msg.obj;
        // A null or empty reply is handled as a failure by the outer else branch.
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (REQUEST_SEARCH == msg.what) {
                MyBeansBean myBeansBean = (MyBeansBean) JsonUtil.JsonToBean(result, MyBeansBean.class);
                if (myBeansBean.isResult()) {
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    // The empty view is used only when nothing is shown yet and the reply has no
                    // items. An empty page on a list that already has rows falls to the else
                    // branch, where its size of 0 is below PAGE_SIZE and so ends paging.
                    if (adapter.getData().size() == 0 && (myBeansBean.getData().getItems() == null
                            || myBeansBean.getData().getItems().size() == 0)) {
                        // Re-shows an empty view that search hid earlier.
                        if(adapter.getEmptyView()!=null){
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    } else {
                        List<MyBeansBean.DataBean.ItemsBean> items = myBeansBean.getData().getItems();
                        // A null items list is treated as an empty page.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        list.addAll(items);
                        adapter.notifyDataSetChanged();
                        if(items.size()<PAGE_SIZE){
                            adapter.loadMoreEnd();
                        }else{
                            adapter.loadMoreComplete();
                            pageNo++;
                        }
                    }
                } else {
                    // The reply reports failure. If there are no rows, the full error view is
                    // shown; otherwise only the load-more footer shows the failure.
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

        } else {
            // There is no reply text. This gets the same handling as a failed result, plus hiding
            // the loading view.
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must come before initAdapter, which uses the views it finds. setupListeners
        // comes last because it ends by calling clickRefresh, which needs the adapter and the
        // loading view.
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        initView(view);
        initAdapter();
        setupListeners();
        return view;
    }
    private void initAdapter(){
        adapter=new BeanSearchAdapter(list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity,1));
        smartRefreshLayout.setOnRefreshListener(this);
        // The refresh layout handles only pull-to-refresh; paging is driven by the adapter's
        // load-more listener.
        smartRefreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
                // Pull-to-refresh is disabled while a page loads, so a refresh cannot clear the
                // list mid-request. Every reply path in handleMessage enables it again.
                smartRefreshLayout.setEnabled(false);
            }
        },recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }
    private void initView(View view) {
        // These views belong to the activity layout rather than the fragment's view, so they are
        // looked up through the activity stored in onAttach.
        searchButton = (Button)activity.findViewById(R.id.btn_search);
        startDateTextView = (TextView)activity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView)activity.findViewById(R.id.text_date_end);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_list);
        loadingView=view.findViewById(R.id.loading_view);
        smartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        Calendar calendar = Calendar.getInstance();//可以对每个时间域单独修改
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The default range runs from the first of the current month to today. Calendar.MONTH
        // counts from 0, so a month index of 2 prints as 03.
        String startDate = String.format("%d-%02d-01", year, month + 1);
        String endDate = String.format("%d-%02d-%02d", year, month + 1, day);
        startDateTextView.setText(startDate);
        endDateTextView.setText(endDate);
    }


    final CalendarPopupWindow getCalendarPopupWindow() {
        // Created once and shared by both date fields. Each field's click replaces the select
        // listener, so a chosen date goes to the field that was tapped.
        if (calendarPopupWindow == null) {
            View.inflate(activity, R.layout.popupwindow_calendar, null);
            calendarPopupWindow = new CalendarPopupWindow(activity);
        }

        return calendarPopupWindow;
    }

    private CalendarPopupWindow calendarPopupWindow;

    private void setupListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickRefresh();
            }
        });
        startDateTextView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {

                    @Override
                    public void onCalendarSelect(String date) {
                        // A date later than today is rejected first. Otherwise the start date must
                        // not be after the end date, and an accepted date triggers a new search
                        // from page 1.
                        if (checkDate(date)) {
                            if (getTimeInMillisFromString(date) > getTimeInMillisFromString(endDateTextView.getText().toString().trim())) {
                                // The toast is shown only while the fragment is attached, because
                                // getActivity can be null after detach.
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                startDateTextView.setText(date);
                                clickRefresh();
                            }
                        } else {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                getCalendarPopupWindow().show(activity.getWindow().getDecorView(), startDateTextView.getText().toString());
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {

                    @Override
                    public void onCalendarSelect(String date) {
                        if (checkDate(date)) {
                            // This mirrors the start-date check: the end date may equal the start
                            // date but may not precede it.
                            if (getTimeInMillisFromString(date) < getTimeInMillisFromString(startDateTextView.getText().toString().trim())) {
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                endDateTextView.setText(date);
                                clickRefresh();
                            }
                        } else {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                getCalendarPopupWindow().show(activity.getWindow().getDecorView(), endDateTextView.getText().toString());
            }
        });

        // Runs the first search once all the listeners are in place.
        clickRefresh();
    }

    /**
     * The dates are inserted as the raw text of the views. For example, pageNumber 2 yields
     * pageNo=2&pageSize=10.
     */
    private String getSearchUrl(String startDate, String endDate, int pageNumber) {
        return String.format("/shell/list?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d",
                startDate, endDate, pageNumber,PAGE_SIZE);
    }

    private boolean isSearching = false;

    public void search() {
        // These views are hidden before the busy check, so even a call that is then ignored hides
        // the empty and error views.
        if(adapter.getEmptyView()!=null){
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        // Only one request runs at a time; a load-more that arrives while a search is in flight is
        // dropped.
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        }
        isSearching = true;
        String startDate = startDateTextView.getText().toString().trim();
        String endDate = endDateTextView.getText().toString().trim();
        // Both dates are read from the text views when the call is made, so edits made since the
        // last search take effect.
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(startDate, endDate, pageNo), REQUEST_SEARCH);
        searchSyncThread.execute();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike clickRefresh, this neither cancels a running request nor resets isSearching.
        // While a request is running, search returns early and only the list is cleared.
        list.clear();
        pageNo=1;
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // Cancelling first and forcing isSearching to false lets a new date range replace a
        // request that is already in flight.
        if (searchSyncThread != null) {
            cancelThread(searchSyncThread);
        }
        isSearching = false;
        loadingView.setVisibility(View.VISIBLE);
        list.clear();
        pageNo=1;
        adapter.notifyDataSetChanged();
        search();
    }

    /**
     * Compares that day's midnight with the current moment, so today passes and any later day
     * fails.
     */
    public boolean checkDate(String date) {

        Calendar todayCalendar = Calendar.getInstance();
        long todayTime = todayCalendar.getTimeInMillis();

        long time = getTimeInMillisFromString(date);


        if (time > todayTime) {
            return false;
        }
        return true;
    }

    /**
     * Expects "yyyy-MM-dd". The time of day is cleared to midnight, so dates are compared
     * at the same clock time. Input with fewer than three parts throws.
     */
    public long getTimeInMillisFromString(String date) {
        Calendar calendar = Calendar.getInstance();
        String splitStrings[] = date.split("-");
        calendar.clear();

        // Calendar months count from 0, so a month text of 03 is set as index 2. Non-numeric parts
        // go through StringUtil.str2Int unchecked.
        calendar.set(StringUtil.str2Int(splitStrings[0]), StringUtil.str2Int(splitStrings[1]) - 1, StringUtil.str2Int(splitStrings[2]));
        return calendar.getTimeInMillis();
    }
}

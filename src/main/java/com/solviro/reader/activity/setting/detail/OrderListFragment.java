/*
 * Shows a paged list of recharge orders for a chosen date range, fetched from
 * "/accounts/pay/order" by a StringSyncThread whose reply comes back through handleMessage. The
 * search button, a valid date pick, pull-to-refresh and the first setup all go through
 * onSmartRefresh, which cancels the running request, clears the list, resets pageNo to 1 and calls
 * search. search builds the URL from the two date text views and the current page, and the
 * adapter's load-more also calls it. handleMessage appends each page to the list the adapter
 * displays and advances pageNo only after a full page. It also chooses between the empty view, the
 * error view and the load-more end or failure states.
 */
package com.solviro.reader.activity.setting.detail;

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
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//充值订单列表
public class OrderListFragment extends BaseFragment implements ErrorView.IErrorViewListener{

    //控件
    View loadingView;
    /**
     * Both date views hold yyyy-MM-dd text, which serves as the request parameters and as the
     * bounds for checking new picks.
     */
    TextView startDateTextView;
    TextView endDateTextView;
    RecyclerView recyclerView;
    /**
     * Set in onAttach, which runs before onCreateView, so initView can use it.
     */
    Activity mActivity;

    //私有变量
    private static final String TAG = "OrderListFragment";
    private Button searchButton;
    private SmartRefreshLayout smartRefreshLayout;
    private StringSyncThread searchSyncThread;
    /**
     * The what code of the search thread's reply; handleMessage only parses a body whose reply
     * carries this code.
     */
    private final int REQUEST_SEARCH = 100;
    private LayoutInflater inflater;
    private CalendarPopupWindow calendarPopupWindow;
    private OrderListAdapter adapter;
    /**
     * Sent as pageSize and compared with each reply's size; a reply shorter than this marks the
     * last page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Shared by reference with the adapter, so adding to it or clearing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<OrderListBean.DatasBean> list = new ArrayList<>();
    /**
     * Set when a request starts and cleared by any reply in handleMessage or by a refresh that
     * cancels the running request. While set, search()
     * does nothing.
     */
    private boolean isSearching = false;//如果当前其他请求还未完成，不允许另外一个请求


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity)context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending request; replies that still arrive later are dropped by the onDestory
        // check in handleMessage.
        cancelThread(searchSyncThread);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Replies are ignored once the fragment is flagged destroyed, before any view is touched.
        if (onDestory) {
            return false;
        }

        // Every reply, success or failure, clears the flag so the next load-more or refresh can
        // start.
        isSearching = false;

        String jsonString = (String) msg.obj;
        // A null or empty body is treated as a failed request and handled in the else branch.
        if (!TextUtils.isEmpty(jsonString)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);

            if (REQUEST_SEARCH == msg.what) {
                OrderListBean bean = JsonUtil.JsonToBean(jsonString, OrderListBean.class);
                if (bean.isResult()) {
                    smartRefreshLayout.finishRefresh();
                    // The empty view is used only when nothing is displayed and this page brought
                    // no rows; search hid the empty view, so it is made visible again before the
                    // layout is set.
                    if (adapter.getData().size() == 0 && (bean.getDatas() == null || bean.getDatas().size()==0)) {
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    } else {
                        if (bean.getDatas() != null) {
                            list.addAll(bean.getDatas());
                        }
                        adapter.notifyDataSetChanged();
                        // With PAGE_SIZE 10, a reply of 10 rows completes the load-more and moves
                        // pageNo from 1 to 2; a reply of 7 ends load-more and leaves pageNo
                        // unchanged.
                        if(bean.getDatas() == null || bean.getDatas().size() < PAGE_SIZE){
                            adapter.loadMoreEnd();
                        }else{
                            adapter.loadMoreComplete();
                            pageNo++;
                        }
                    }
                } else {
                    // A failed reply shows the error view only when no rows are shown; otherwise
                    // the rows stay and the load-more footer is marked failed.
                    adapter.loadMoreComplete();
                    smartRefreshLayout.finishRefresh();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    }else{
                        adapter.loadMoreFail();
                    }
                }

            }
        } else {
            // Same handling as a failed reply: the error view with an empty list, otherwise a
            // failed load-more footer.
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            smartRefreshLayout.finishRefresh();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            }else{
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        this.inflater = inflater;
        // initView must run first because initAdapter uses recyclerView and smartRefreshLayout,
        // and setupListeners runs last because it starts the first load through the adapter.
        initView(rootView);
        initAdapter();
        setupListeners();
        return rootView;
    }

    private void initAdapter() {
        adapter = new OrderListAdapter(list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        // This replaces the grid manager set just above, so rows lay out as a vertical linear
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Load-more calls search with the current pageNo.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
            }
        },recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh goes straight to onSmartRefresh, so unlike clickRefresh it does
                // not show the loading view.
                onSmartRefresh();
            }
        });
    }


    private void initView(View view){
        // The search button and both date views are looked up in the host activity rather than in
        // this fragment's view.
        searchButton = (Button) mActivity.findViewById(R.id.btn_search);
        startDateTextView = (TextView) mActivity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) mActivity.findViewById(R.id.text_date_end);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        smartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshable_view);

        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        //初始化时间
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        // The default range runs from the first of the current month to today; Calendar.MONTH is
        // zero-based, so month index 2 prints as "03".
        String start = String.format("%d-%02d-01",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1);
        String end = String.format("%d-%02d-%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DAY_OF_MONTH));
        startDateTextView.setText(start);
        endDateTextView.setText(end);
    }

    final CalendarPopupWindow getCalendarPopupWindow() {
        // One popup is created on demand and shared by both date fields.
        if (calendarPopupWindow == null) {
            View.inflate(mActivity, R.layout.popupwindow_calendar, null);
            calendarPopupWindow = new CalendarPopupWindow(mActivity);
        }
        return calendarPopupWindow;
    }

    private void setupListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRefresh();
            }
        });

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click replaces the popup's select listener, so a pick goes to the field
                // that was tapped. A start date is accepted only if it is not after today and not
                // after the current end date; accepting it reloads the list.
                getCalendarPopupWindow().setOnCalendarSelectListener(
                        new CalendarPopupWindow.OnCalendarSelectListener() {
                            @Override
                            public void onCalendarSelect(String date) {
                                if(checkDate(date)){
                                    //开始日期与结束日期检查
                                    if(getTimeInMillisFromString(date)>getTimeInMillisFromString(endDateTextView.getText().toString().trim())){
                                        // The toast is shown only while the fragment is attached,
                                        // since getActivity is needed for it.
                                        if(isAdded()){
                                            Toast.makeText(getActivity(),"起始日期不能大于结束日期",Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        startDateTextView.setText(date);
                                        clickRefresh();
                                    }
                                }else{
                                    if(isAdded()){
                                        Toast.makeText(getActivity(),"起始日期不能大于今天",Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });
                // The popup opens over the window's decor view, starting from the date currently
                // shown.
                getCalendarPopupWindow().show(
                        mActivity.getWindow().getDecorView(),
                        startDateTextView.getText().toString());
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(
                        new CalendarPopupWindow.OnCalendarSelectListener() {
                            @Override
                            public void onCalendarSelect(String date) {
                                // An end date is accepted only if it is not after today and not
                                // before the current start date.
                                if(checkDate(date)){
                                    //开始日期与结束日期检查
                                    if(getTimeInMillisFromString(date)<getTimeInMillisFromString(startDateTextView.getText().toString().trim())){
                                        if(isAdded()){
                                            Toast.makeText(getActivity(),"结束日期不能小于起始日期",Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        endDateTextView.setText(date);
                                        clickRefresh();
                                    }
                                }else{
                                    if(isAdded()){
                                        Toast.makeText(getActivity(),"结束日期不能大于今天",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                getCalendarPopupWindow().show(
                        mActivity.getWindow().getDecorView(),
                        endDateTextView.getText().toString());
            }
        });


        // Runs the first load as soon as the listeners are in place.
        clickRefresh();
    }

    /**
     * 时间检测,是否大于当前
     */
    public boolean checkDate(String date){
        // The picked day's midnight is compared with the current instant, so today passes and
        // tomorrow fails.
        long now = Calendar.getInstance().getTimeInMillis();
        long time = getTimeInMillisFromString(date);
        if(time > now){
            return false;
        }
        return true;
    }

    /**
     * 转换为毫秒
     */
    public long getTimeInMillisFromString(String date){
        // Only year, month and day are set. The time of day is cleared to midnight.
        Calendar calendar = Calendar.getInstance();
        // Clearing every field leaves the result at local midnight of the given day.
        calendar.clear();
        // The text must have three "-" separated parts, year, month and day; the month is made
        // zero-based, so "03" becomes index 2.
        String temp[] = date.split("-");
        calendar.set(StringUtil.str2Int(temp[0]), StringUtil.str2Int(temp[1]) - 1, StringUtil.str2Int(temp[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * 获取查询地址
     */
    private String getSearchUrl(String beginDate, String endDate,int page) {
        // The page and a fixed page size of PAGE_SIZE go into the query together with both dates.
        return String.format("/accounts/pay/order?begindate=%s&enddate=%s&page=%d&pageSize=%d",
                beginDate, endDate,page,PAGE_SIZE);
    }


    /**
     * 查询
     */
    public void search() {
        // Stale empty and error views are hidden before the busy check, so even a skipped call
        // clears them.
        if(adapter.getEmptyView() != null){
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        // A load-more that fires while another request is running is dropped.
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        }
        isSearching = true;
        String beginDate = startDateTextView.getText().toString().trim();
        String endDate = endDateTextView.getText().toString().trim();
        // A new thread is created for each request, and it replies to handler with REQUEST_SEARCH.
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(beginDate, endDate,pageNo), REQUEST_SEARCH);
        searchSyncThread.execute();
    }


    public void onSmartRefresh(){
        // The running request is cancelled and the flag cleared, so the new search is not blocked
        // by the old one.
        cancelThread(searchSyncThread);
        isSearching = false;
        // Rows are emptied before the request, so the next reply starts the list again from page
        // 1.
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // The loading view is shown only for explicit refreshes, and handleMessage hides it again.
        loadingView.setVisibility(View.VISIBLE);
        onSmartRefresh();
    }
}

/*
 * Shows a paged list of account records, fetched from one of two server endpoints chosen by the
 * consume type in the host activity's intent. onCreateView wires the views, adapter and listeners,
 * then calls clickRefresh to start the first load. search sends one request on a StringSyncThread,
 * and handleMessage appends the returned page to dataList and tells the adapter whether more pages
 * exist. The start and end date fields belong to the host activity and feed every request URL;
 * picking a valid date in the calendar popup restarts the list from page one. isSearching,
 * page_current and dataList are shared by the request path and the refresh path, so a refresh must
 * reset all three.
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
import com.solviro.reader.dic.EnumConsumeType;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支出明细，收入明细，充值明细
 */
public class DetailListFragment extends BaseFragment implements ErrorView.IErrorViewListener, OnRefreshListener{

    /**
     * Request codes passed to StringSyncThread and returned as msg.what, so handleMessage knows
     * which endpoint answered and whether to read "result" or "status" as the success flag.
     */
    private final int SEARCH_ORDER = 101;
    private final int SEARCH_BOOK_ORDER = 105;
    private final int count_per_page = 10;
    /**
     * page_current is the next page to request: it starts at 1, returns to 1 on every refresh and
     * advances only after a full page arrives.
     */
    private int current_status = 1, page_current = 1;
    private boolean loadingMore = true;
    /**
     * Unit label handed to the adapter; onCreate replaces it with one of two other labels for
     * three specific consume types.
     */
    private String unit = "岩币"; // 订单单位

    private LayoutInflater inflater;

    private Button searchButton;

    private String  beginDate;//开始时间
    private String  endDate;//结束时间
    /**
     * Read from the intent extra "value", defaulting to 0; it selects the endpoint, the unit label
     * and the row layout.
     */
    private byte typeValue;//消费类型值
    /**
     * Sent as the type query parameter on both endpoints.
     */
    private int type;//详细类型
    /**
     * Used only in the book endpoint's path.
     */
    private int bookId;//书籍ID

    /**
     * Assigned in onAttach, which runs before onCreate, so onCreate can already read the intent
     * through it.
     */
    Activity mActivity;

    RecyclerView recyclerView;
    View  loadingView;
    SmartRefreshLayout smartRefreshLayout;

    TextView startDateTextView;
    TextView endDateTextView;
    DetailListAdapter adapter;
    /**
     * Guard that keeps a second request from starting while one is outstanding.
     */
    private boolean isSearching = false;

    /**
     * Holds the outstanding request so onRefresh and onDestroy can cancel it.
     */
    private StringSyncThread searchSyncThread;

    /**
     * Rows handed to the adapter at construction; handleMessage appends each page here and
     * onRefresh clears it.
     */
    List<JSONObject> dataList = new ArrayList<>();

    public static final int REQUEST_CODE = 100;
    private static final int PAGE_SIZE = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either date extra may be absent; setupViews then falls back to the current month.
        beginDate = mActivity.getIntent().getStringExtra("beginDate");
        endDate = mActivity.getIntent().getStringExtra("endDate");
        typeValue = mActivity.getIntent().getByteExtra("value", (byte)0);
        type= mActivity.getIntent().getIntExtra("type", 0);
        bookId= getActivity().getIntent().getIntExtra("bookId", 0);
        // Picks the unit label before onCreateView runs, because initAdapter passes it to the
        // adapter.
        if (typeValue == EnumConsumeType.SHELL_U_MONEY_SUB.getValue()) {
            unit = "黑豆";
        } else if (typeValue == EnumConsumeType.EQUALS_YANBI_CARD.getValue() || typeValue == EnumConsumeType.SIGN_ZENGBI.getValue()) {
            unit = "赠币";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity)context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so no result is delivered to a destroyed fragment.
        cancelThread(searchSyncThread);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        // The order matters: initAdapter needs recyclerView and smartRefreshLayout from
        // setupViews, setupListeners needs the date fields and searchButton, and clickRefresh
        // needs the adapter and loadingView.
        setupViews(view);
        initAdapter();
        setupListeners();
        clickRefresh();
        return view;
    }

    private void initAdapter() {
        // getResId picks the row layout from typeValue, so onCreate must already have read the
        // intent.
        adapter = new DetailListAdapter(getResId(), dataList);
        adapter.setUnit(unit);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        smartRefreshLayout.setOnRefreshListener(this);
        // Pull-up loading on the refresh layout is off because paging is driven by the adapter's
        // load-more callback.
        smartRefreshLayout.setEnableLoadmore(false);//禁用上拉加载更多
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // When the adapter reaches its end it fetches page_current and disables pull-to-refresh
        // until handleMessage turns it back on, so the two loads cannot overlap.
        adapter.setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener) () -> {
            search();
            smartRefreshLayout.setEnabled(false);
        }, recyclerView);
        //item点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupViews(View view) {
        // The search button and the two date fields are looked up in the host activity's layout,
        // not in this fragment's view, so that layout must contain them.
        searchButton = (Button) mActivity.findViewById(R.id.btn_search);
        startDateTextView = (TextView) mActivity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) mActivity.findViewById(R.id.text_date_end);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        String beginTime;// 开始时间
        String endTime;// 结束时间
        System.out.println("detailListFragment--->beginDate=" + beginDate);
        System.out.println("detailListFragment--->endDate=" + endDate);
        // If either extra is missing, both fields show the first day of the current month through
        // today. Calendar.MONTH is zero-based, so index 0 is printed as "01", and the day is
        // zero-padded to two digits.
        if(StringUtil.strIsNull(beginDate) || StringUtil.strIsNull(endDate)){
            Calendar c = Calendar.getInstance();
            beginTime = String.format("%d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            endTime = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }else{
            beginTime = beginDate;
            endTime = endDate;
        }
        startDateTextView.setText(beginTime);
        endDateTextView.setText(endTime);
    }

    private CalendarPopupWindow calendarPopupWindow;
    /**
     * Created lazily, and the same popup is reused by both date fields.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            calendarPopupWindow = new CalendarPopupWindow(mActivity);
        }
        return calendarPopupWindow;
    }

    private void setupListeners() {
        // Searching restarts the list from page one with the current dates instead of fetching the
        // next page.
        searchButton.setOnClickListener(view -> DetailListFragment.this.clickRefresh());
        startDateTextView.setOnClickListener(view -> {
            // The select listener is replaced on each tap, so a chosen date always goes to the
            // field that opened the popup.
            getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                @Override
                public void onCalendarSelect(String date) {
                    if(checkDate(date)){
                        // A start date after the end date is refused with a toast and the field
                        // keeps its old value.
                        if(getTimeInMillisFromString(date)>getTimeInMillisFromString(endDateTextView.getText().toString().trim())){
                            if (isAdded())Toast.makeText(DetailListFragment.this.getActivity(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                        }else {
                            startDateTextView.setText(date);
                            // An accepted date reloads the list from page one.
                            clickRefresh();
                        }
                    }else {
                        if (isAdded())Toast.makeText(DetailListFragment.this.getActivity(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            getCalendarPopupWindow().show(mActivity.getWindow().getDecorView(), startDateTextView.getText().toString());
        });

        endDateTextView.setOnClickListener(view -> {
            getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                @Override
                public void onCalendarSelect(String date) {
                    if(checkDate(date)){
                        // An end date before the start date is refused; equal dates are accepted.
                        if(getTimeInMillisFromString(date)<getTimeInMillisFromString(startDateTextView.getText().toString().trim())){
                            if (isAdded())Toast.makeText(DetailListFragment.this.getActivity(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
                        }else {
                            endDateTextView.setText(date);
                            clickRefresh();
                        }
                    }else {
                        if (isAdded())Toast.makeText(DetailListFragment.this.getActivity(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            getCalendarPopupWindow().show(mActivity.getWindow().getDecorView(), endDateTextView.getText().toString());
        });
    }

    /**
     * The parsed date is at midnight while now is later in the day, so today passes and any later
     * day fails.
     */
    public boolean checkDate(String date){
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        return getTimeInMillisFromString(date)<=currentTime?true:false;
    }

    /**
     * The input must have the form year-month-day with three parts split on "-". The time of day
     * is cleared to midnight, so two parsed dates differ only by their day fields. The month
     * is reduced by 1 because Calendar months start at 0.
     */
    public long getTimeInMillisFromString(String currentDate){
        Calendar calendar = Calendar.getInstance();
        String[] items = currentDate.split("-");
        calendar.clear();
        calendar.set(StringUtil.str2Int(items[0]), StringUtil.str2Int(items[1]) - 1, StringUtil.str2Int(items[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * Builds the general history request from the visible date text; for typeValue 3 and page 2
     * the path is "/accounts/pay/history/detail2/3" with pageNo=2 and pageSize=20 in the query.
     */
    private String getUrl() {
        String currentStartDate = startDateTextView.getText().toString().trim();
        String currentEndDate = endDateTextView.getText().toString().trim();
        String url = String.format("/accounts/pay/history/detail2/%d?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d&type=%d", typeValue, currentStartDate, currentEndDate, page_current, PAGE_SIZE,type);
        return url;
    }

    /**
     * Builds the per-book request, with bookId in the path and the same query parameters as
     * getUrl.
     */
    private String getBookUrl() {
        String currentStartDate = startDateTextView.getText().toString().trim();
        String currentEndDate = endDateTextView.getText().toString().trim();
        String url = String.format("/accounts/pay/history/book/%d/detail?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d&type=%d", bookId,currentStartDate, currentEndDate, page_current, PAGE_SIZE,type);
        return url;
    }

    public void search() {
        // The empty and error views are hidden before the guard, so even a call that is ignored
        // clears them.
        if (adapter.getEmptyView() != null) adapter.getEmptyView().setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        // Only one request runs at a time. isSearching is cleared in handleMessage, or by a refresh
        // that cancels the outstanding request, so any other call made meanwhile does nothing.
        if (isSearching) {
            return;
        }
        isSearching = true;
        // These three consume types use the book endpoint and the SEARCH_BOOK_ORDER code; all
        // others use the general endpoint.
        if (typeValue != EnumConsumeType.CHAPTER.getValue()
                && typeValue != EnumConsumeType.CARTOON_CHAPTER.getValue()
                && typeValue != EnumConsumeType.SHELL_U_MONEY_SUB.getValue()) {
            // 不是查看书籍订单，查看的全部订单
            searchSyncThread = new StringSyncThread(handler, getUrl(), SEARCH_ORDER);
        } else {
            // 查看书籍订单
            searchSyncThread = new StringSyncThread(handler, getBookUrl(), SEARCH_BOOK_ORDER);
        }
        searchSyncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set, responses are dropped and no views are touched.
        if (onDestory) {
            return false;
        }
        // Cleared first so that every response, whether it succeeds or fails, lets the next search
        // run.
        isSearching = false;
        String result = (String) msg.obj;
        LogUtil.logd("handleMessage", result);
        JSONObject respones = JsonUtil.getJSONObject(result);
        // An empty or null body skips the switch and takes the failure path at the bottom.
        if (!TextUtils.isEmpty(result)) {
			errorView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case SEARCH_ORDER:
                    if (JsonUtil.getBoolean(respones, "result")){
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();//结束下拉刷新
                        JSONArray jsonArray = JsonUtil.getJSONArray(respones, "datas");
                        // This local list shadows the field, which is why the append below names
                        // DetailListFragment.this.dataList.
                        List<JSONObject> dataList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = JsonUtil.getJSONObject(jsonArray, i);
                                dataList.add(json);
                            }
                        }
                        // The empty view is shown only when nothing is listed yet and the page is
                        // empty. If earlier pages exist and an empty page arrives, the code falls
                        // through and calls loadMoreEnd, because 0 is below PAGE_SIZE.
                        if(adapter.getData().size() == 0 && dataList.size()==0){
                            if (adapter.getEmptyView() != null)adapter.getEmptyView().setVisibility(View.VISIBLE);
                            adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                            return super.handleMessage(msg);
                        }
                        DetailListFragment.this.dataList.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        // A page shorter than PAGE_SIZE is the last. With 20 rows page_current
                        // goes from 1 to 2 and load-more stays on; with 7 rows loadMoreEnd stops
                        // further loads.
                        if (dataList.size() < PAGE_SIZE) {  // 说明是最后一页数据
                            adapter.loadMoreEnd() ;
                        } else {
                            adapter.loadMoreComplete();
                            page_current++;
                        }
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        adapter.loadMoreComplete();
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();//结束下拉刷新
                        // On failure an empty list shows the error view, whose retry comes back
                        // through clickRefresh; otherwise loadMoreFail keeps the rows and lets the
                        // user retry the page.
                        if(adapter.getData().size() == 0){
                            errorView.setVisibility(View.VISIBLE);
                        }else {
                            adapter.loadMoreFail();
                        }
                    }
                    break;
                case SEARCH_BOOK_ORDER:
                    // The book endpoint reports success under "status" rather than "result"; the
                    // rest of this branch follows the same rules as SEARCH_ORDER.
                    if (JsonUtil.getBoolean(respones, "status")) {
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();//结束下拉刷新
                        JSONArray jsonArray = JsonUtil.getJSONArray(respones, "datas");
                        List<JSONObject> dataList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = JsonUtil.getJSONObject(jsonArray, i);
                                dataList.add(json);
                            }
                        }
                        if(adapter.getData().size() == 0 && dataList.size()==0){
                            if (adapter.getEmptyView() != null)adapter.getEmptyView().setVisibility(View.VISIBLE);
                            adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                            return super.handleMessage(msg);
                        }
                        DetailListFragment.this.dataList.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        if (dataList.size() < PAGE_SIZE) {  // 说明是最后一页数据
                            adapter.loadMoreEnd() ;

                        } else {
                            adapter.loadMoreComplete();
                            page_current++;
                        }
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        adapter.loadMoreComplete();
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();//结束下拉刷新
                        if(adapter.getData().size() == 0){
                            errorView.setVisibility(View.VISIBLE);
                        }else {
                            adapter.loadMoreFail();
                        }
                    }
                    break;
            }
        } else {
            // A missing body is handled like a failed response: error view when empty,
            // loadMoreFail when rows are already shown.
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();//结束下拉刷新
            if(adapter.getData().size() == 0){
                errorView.setVisibility(View.VISIBLE);
            }else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    @Override
    public void clickRefresh() {
		// The loading view is shown here and hidden again in handleMessage.
		loadingView.setVisibility(View.VISIBLE);
        // null is passed because onRefresh does not read its argument.
        onRefresh(null);
    }

    private int getResId() {
        EnumConsumeType typeEnum = EnumConsumeType.getEnum(this.typeValue);
        // Default layout for a null enum and for any type not listed below.
        int resId = R.layout.deal_chapter_item_view;
        if (typeEnum != null) {
            switch (typeEnum) {
                case CHAPTER:
                    resId = R.layout.list_item_book_consume_detail;
                    break;
                // Each of these types shares the recharge row layout.
                case TOPUP:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case TAKEPRIZE:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case REFUND:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case TRANSFER:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case TAKEHONGBAO:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case HONGBAOREFUND:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case REWARDREFUND:
                    resId = R.layout.deal_recharge_item_view;
                    break;
                case LOTTERYAWARDS:
                    resId = R.layout.deal_recharge_item_view;
                    break;
            }
        }
        return resId;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the rows, rewinds to page 1, cancels the old request, then clears isSearching.
        // The cancelled request may never reach handleMessage to clear the flag, so without that
        // step the guard in search would block the new request.
        dataList.clear();
        page_current = 1;
        adapter.notifyDataSetChanged();
        if (searchSyncThread != null) {
            cancelThread(searchSyncThread);
        }
        isSearching = false;
        search();
    }


}

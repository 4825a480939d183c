/*
 * Shows a paged list of purchase records for one consume type between two dates, with
 * pull-to-refresh, load-more and date pickers. The type, optional dates and toolbar title come
 * from the launching intent, and the dates default to the first of the month through today. Every
 * fetch goes through search(), which runs the request on a StringSyncThread tagged with
 * searchWhat. handleMessage receives the JSON, drops stale replies, appends rows and advances
 * pageNo. Refreshes clear list and reset pageNo before searching, while load-more reuses the
 * current pageNo; tapping a non-exchange row opens DetailCheckActivity with the same filters.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own refresh and error-view listener; handleMessage receives the replies of the
 * StringSyncThread started with the handler field.
 */
public class BookConsumeActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {

    /**
     * Base message code; searchWhat starts here and only grows, so a code from here up to below
     * searchWhat belongs to a superseded search.
     */
    private final int REQUEST_SEARCH = 1012;

    /**
     * Rows asked per request; a reply shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page of the next request, reset to 1 on refresh and advanced only after a full
     * page.
     */
    private int pageNo = 1;

    /**
     * Rows shown by bookConsumeAdapter, which is built on this list; refresh clears it and each
     * page is appended.
     */
    List<BookConsumeBean.DatasBean.ItemsBean> list = new ArrayList<>();
    /**
     * True from the start of search() until a reply is handled; it blocks a second request, and
     * onRefresh clears it when it supersedes one.
     */
    private boolean isSearching = false;
    /**
     * The message code of the newest search. Responses carrying an older code are dropped.
     */
    private int searchWhat = REQUEST_SEARCH;

    private ListView listView;
    private Button searchButton;
    TextView startDateTextView;
    TextView endDateTextView;
    View loadingView;
    protected ErrorView errorView;
    private ListAdapterBookConsume adapter;
    RecyclerView recyclerView;
    BookConsumeAdapter bookConsumeAdapter;
    SwipeRefreshLayout swipeRefreshLayout;

    private CalendarPopupWindow calendarPopupWindow;

    private StringSyncThread searchSyncThread;
    private LayoutInflater inflater;

    /**
     * Consume type from the intent, put into the request path and forwarded to detail screens; 0
     * when the extra is absent.
     */
    byte typeValue;
    /**
     * Current filter dates as yyyy-MM-dd, forwarded to detail screens; requests read the text
     * views instead.
     */
    String beginDate;
    String endDate;

    private String unit = "岩币";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_consume);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("desc"));
        inflater = LayoutInflater.from(this);
        typeValue = getIntent().getByteExtra("value", (byte) 0);
        beginDate = getIntent().getStringExtra("beginDate");
        endDate = getIntent().getStringExtra("endDate");

        // Only SHELL_U_MONEY_SUB switches the unit label; every other type keeps the default.
        if (typeValue == EnumConsumeType.SHELL_U_MONEY_SUB.getValue()) {
            unit = "黑豆";
        }

        // Runs first because it fills the view fields and default dates that initAdapter,
        // setupListeners and the first search use.
        setupViews();

        initAdapter();
        setupListeners();

        // First load shows the full loading view and requests page 1.
        clickRefresh();

    }

    private void initAdapter() {
        bookConsumeAdapter = new BookConsumeAdapter(list);
        bookConsumeAdapter.setUnit(unit);
        recyclerView.setLayoutManager(new GridLayoutManager(BookConsumeActivity.this, 1));

        // 刷新控件设置
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple
                , android.R.color.holo_blue_bright
                , android.R.color.holo_orange_light
                , android.R.color.holo_red_light);


        swipeRefreshLayout.setOnRefreshListener(this);
        // Replaces the GridLayoutManager set above; the RecyclerView keeps only the last manager
        // set.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookConsumeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the current pageNo; pull-to-refresh is disabled meanwhile so it cannot
                // clear list mid-page, and handleMessage re-enables it.
                search();
                swipeRefreshLayout.setEnabled(false);
            }
        }, recyclerView);


        // Empty listener; setupListeners runs later and sets the one actually used.
        bookConsumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(bookConsumeAdapter);

    }

    private void setupViews() {
        searchButton = (Button) findViewById(R.id.btn_search);
        startDateTextView = (TextView) findViewById(R.id.text_date_start);
        endDateTextView = (TextView) findViewById(R.id.text_date_end);
        errorView = (ErrorView) findViewById(R.id.error_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        loadingView = findViewById(R.id.loading_view);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);

        // The activity is registered as the error view's listener.
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        Calendar c = Calendar.getInstance(); // 当前日期
        if (StringUtil.strIsNull(beginDate)) {
            // Calendar.MONTH is zero-based, hence +1, so MONTH 2 gives "-03-01"; values are
            // replaced only when StringUtil.strIsNull reports none, so dates from the intent win.
            beginDate = String.format("%d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        }
        if (StringUtil.strIsNull(endDate)) {
            endDate = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        }
        startDateTextView.setText(beginDate);
        endDateTextView.setText(endDate);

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
                // The one popup serves both fields, so its listener is replaced on every open to
                // route the pick to the field that opened it.
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                    @Override
                    public void onCalendarSelect(String selectDate) {
                        // A start date must not be after today or after the current end date; only
                        // an accepted pick updates the field and refreshes.
                        if (checkDate(selectDate)) {
                            long startDate = getTimeInMillisFromString(selectDate);
                            long endDateMill = getTimeInMillisFromString(endDateTextView.getText().toString().trim());
                            if (startDate > endDateMill) {
                                Toast.makeText(getApplicationContext(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                            } else {
                                startDateTextView.setText(selectDate);
                                beginDate = selectDate;
                                clickRefresh();//发送web请求
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                getCalendarPopupWindow().show(getWindow().getDecorView(), startDateTextView.getText().toString());

            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                    @Override
                    public void onCalendarSelect(String selectDate) {
                        // An end date must not be after today or before the current start date.
                        if (checkDate(selectDate)) {
                            long endDateMill = getTimeInMillisFromString(selectDate);
                            long startDateMill = getTimeInMillisFromString(startDateTextView.getText().toString().trim());
                            if (endDateMill < startDateMill) {
                                Toast.makeText(getApplicationContext(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
                            } else {
                                endDateTextView.setText(selectDate);
                                endDate = selectDate;
                                clickRefresh();//发送web请求
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                getCalendarPopupWindow().show(getWindow().getDecorView(), endDateTextView.getText().toString());
            }
        });

        bookConsumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exchange rows have no details and show no arrow; other rows open
                // DetailCheckActivity with the current filters, the book, its name as desc and the
                // item type.
                BookConsumeBean.DatasBean.ItemsBean item = list.get(position);
                if (!item.isShellExchange()) {
                    Intent intent = new Intent();
                    intent.putExtra("value", typeValue);
                    intent.putExtra("beginDate", beginDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("bookId", item.getBookId());
                    intent.putExtra("desc", item.getBookName());
                    intent.putExtra("type", item.getType());

                    intent.setClass(BookConsumeActivity.this, DetailCheckActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Compares against the current moment. getTimeInMillisFromString gives midnight of the date,
     * so today passes.
     */
    public boolean checkDate(String seletedDate) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        return (now >= getTimeInMillisFromString(seletedDate));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction, late replies are ignored.
        if (onDestory) {
            return false;
        }
        // Replies tagged with an older code are swallowed; for example a search sent as 1012, then
        // a refresh during it bumps searchWhat to 1013, so the 1012 reply is dropped without
        // touching isSearching.
        if (msg.what >= REQUEST_SEARCH && msg.what < searchWhat) {
            return true;
        }

        // Any reply that gets here ends the running search, so the next search() may go ahead.
        isSearching = false;
        String jsonBody = (String) msg.obj;
        if (!TextUtils.isEmpty(jsonBody)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            // A non-empty body whose code is not searchWhat only hides the overlays.
            if (searchWhat == msg.what) {
                BookConsumeBean datasBean = JsonUtil.JsonToBean(jsonBody, BookConsumeBean.class);
                if (datasBean.isStatus()) {

                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);

                    // A first page with no rows shows the empty layout and returns here, leaving
                    // pageNo and the load-more state as they were.
                    if (bookConsumeAdapter.getData().size() == 0
                            && (datasBean.getDatas().getItems() == null || datasBean.getDatas().getItems().size() == 0)) {
                        if (bookConsumeAdapter.getEmptyView() != null) {
                            bookConsumeAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        bookConsumeAdapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    }

                    if (null != datasBean.getDatas() && null != datasBean.getDatas().getItems()) {
                        // Rows are appended, so a refresh relies on onRefresh having cleared list
                        // first.
                        list.addAll(datasBean.getDatas().getItems());
                    }
                    bookConsumeAdapter.notifyDataSetChanged();
                    // A short page is taken as the last one. Only a full page moves pageNo on, so
                    // a short page is never asked for twice. A missing items array counts as a
                    // short page.
                    if (null == datasBean.getDatas() || null == datasBean.getDatas().getItems()
                            || datasBean.getDatas().getItems().size() < PAGE_SIZE) {
                        bookConsumeAdapter.loadMoreEnd();
                    } else {
                        bookConsumeAdapter.loadMoreComplete();
                        // For example page 1 returns 10 rows, so the next load-more sends
                        // pageNo=2; if that returns 4 rows, loadMoreEnd stops further requests.
                        pageNo++;
                    }
                } else {
                    // With status false and no rows, the full error view replaces the list; with
                    // rows already shown, only the load-more footer reports failure.
                    bookConsumeAdapter.loadMoreComplete();
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    
                    if (bookConsumeAdapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        bookConsumeAdapter.loadMoreFail();
                    }
                }
            }
        } else {
            // An empty or null body counts as a failed request and is handled like status false,
            // without the searchWhat check.
            loadingView.setVisibility(View.INVISIBLE);
            bookConsumeAdapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);

            if (bookConsumeAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                bookConsumeAdapter.loadMoreFail();
            }
        }
        return true;
    }

    /**
     * Expects "yyyy-MM-dd". Fewer than three parts throw ArrayIndexOutOfBoundsException. The time
     * of day is cleared to midnight, so two dates compare by day.
     */
    public long getTimeInMillisFromString(String date) {
        Calendar calendar = Calendar.getInstance();
        String[] dStrings = date.split("-");
        calendar.clear();
        // Calendar months are zero-based, hence the -1.
        calendar.set(StringUtil.str2Int(dStrings[0]), StringUtil.str2Int(dStrings[1]) - 1, StringUtil.str2Int(dStrings[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * Created on the first date tap and reused afterwards.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            calendarPopupWindow = new CalendarPopupWindow(BookConsumeActivity.this);
        }
        return calendarPopupWindow;
    }

    public void search() {
        // Overlays are hidden even when a running search makes this call return early.
        if (bookConsumeAdapter.getEmptyView() != null) {
            bookConsumeAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (isSearching) {
            return;
        }
        isSearching = true;
        // Dates are read from the text views, which accepted picks keep in step with beginDate and
        // endDate.
        String beginDate = startDateTextView.getText().toString().trim();
        String endDate = endDateTextView.getText().toString().trim();
        String url = getSearchUrl(beginDate, endDate);

        // The request carries searchWhat as its message code, which handleMessage compares to spot
        // stale replies.
        searchSyncThread = new StringSyncThread(handler, url, searchWhat);
        searchSyncThread.execute(new EnumMethodType[0]);
    }

    private String getSearchUrl(String beginDate, String endDate) {
        // For example type 3 and page 2 give
        // .../history/3/detail?begindate=<start>&enddate=<end>&pageNo=2&pageSize=10.
        String url = "/accounts/pay/history/%d/detail?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d";
        return String.format(url, typeValue, beginDate, endDate, pageNo, PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        // Clears rows and paging before searching. If a search is already running, its response
        // is dropped and a new request is started.
        if (isSearching) {
            searchWhat++;
            isSearching = false;
        }
        list.clear();
        pageNo = 1;
        bookConsumeAdapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // Shows the full loading view, unlike pull-to-refresh, which calls onRefresh directly;
        // used on start, by the search button and after date picks.
        loadingView.setVisibility(View.VISIBLE);
        onRefresh();
    }
}

/*
 * Shows a paged list of VIP books that the user filters with three radio groups: category, word
 * count and order. Each filter is kept as the string sent in the query. When a change alters the
 * combined string compared with `lock`, onRefuse installs a fresh main-looper handler, clears the
 * list, resets to page 1 and requests again. GetBookListData sends the current page and filters on
 * a StringSyncThread, whose reply reaches handleMessage. handleMessage appends the page to
 * bookList and advances page_current only after a full page.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.RadioGroup;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class MonthlySortNewActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {
    /**
     * Message code for book list replies; handleMessage only parses replies carrying this code.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.error_view)
    ErrorView errorView;
    private static final int TYPE_REFRESH = 0X4CC;//刷新
    private static final int TYPE_ADD = 0X4C9;//加载更多
    private final static int PAGE_SIZE = 20;
    /**
     * 1-based page for the next request; reset to 1 on refresh and raised only after a page of
     * PAGE_SIZE items arrives.
     */
    private int page_current = 1;
    /**
     * Filter values exactly as sent in the query; the "all" choices set words to "-1" and order to
     * "0", and an unknown category label sets sort to "-1".
     */
    private String sort = "-1";
    private String words = "-1";
    private String order = "0";
    MonthlyAdapter adapter;
    /**
     * List handed to MonthlyAdapter; handleMessage appends pages to it, and item clicks index into
     * it by position.
     */
    List<BookLibrarySortResult.DataBean.ContentBean> bookList = new ArrayList<>();
    private StringSyncThread bookListThread;
    /**
     * Receives replies for the current filter combination; replaced on every refresh so replies to
     * requests made under earlier filters are ignored.
     */
    private Handler bookListHandler;
    /**
     * sort + words + order as used by the last request, e.g. "-1" + "2" + "0" gives "-120"; a
     * filter change reloads only when the new concatenation differs.
     */
    private String lock = "";

    public static void start(Activity context) {
        Intent intent = new Intent(context, MonthlySortNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Handles one reply from the request thread; returns false once the activity is destroyed,
     * otherwise true, or super's result after an empty first page.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        String result = (String) msg.obj;
        // A non-empty body hides the error and loading views before parsing; an empty or null body
        // goes to the failure branch below.
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            load_view.setVisibility(View.INVISIBLE);
            if (WHAT_BOOK_LIST == msg.what) {
                BookLibrarySortResult bookListResult = (BookLibrarySortResult) JsonUtil.JsonToBean(result, BookLibrarySortResult.class);
                if (bookListResult != null && bookListResult.getData() != null) {
                    // Nothing shown yet and an empty page: show the empty layout instead of
                    // appending, without calling loadMoreEnd or loadMoreComplete.
                    if (adapter.getData().size() == 0 && bookListResult.getData().getContent().size() == 0) {
                        // GetBookListData hid any existing empty view before the request, so it is
                        // made visible again here.
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                        return super.handleMessage(msg);
                    }
                    bookList.addAll(bookListResult.getData().getContent());
                    adapter.notifyDataSetChanged();
                    // A short page means no more data: e.g. 13 items is below 20, so loading ends
                    // and page_current stays put; exactly 20 moves on to the next page.
                    if (bookListResult.getData().getContent().size() < PAGE_SIZE) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        page_current += 1;
                    }
                } else {
                    // Parsing gave no data: an empty list shows the full error view, while a
                    // partly loaded list marks load-more as failed instead.
                    adapter.loadMoreComplete();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
            load_view.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_classify);
        ButterKnife.bind(this);
        // initLogic runs last because it calls onRefuse, which needs the adapter from initAdapter.
        initView();
        initAdapter();
        initLogic();
    }

    private RadioGroup radioGroupSort;
    private RadioGroup radioGroupWords;
    private RadioGroup radioGroupOrder;
    private View load_view;
    private TextView text_toolbar_buyMonthly;

    private void initLogic() {
        radioGroupSort = (RadioGroup) findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroup_order);
        load_view = findViewById(R.id.loading_view);
        text_toolbar_buyMonthly = (TextView) findViewById(R.id.text_toolbar_buyMonthly);
        text_toolbar_buyMonthly.setVisibility(View.VISIBLE);
        errorView.setListener(this);
        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);
        // Starts the first load once listeners are in place.
        onRefuse();
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);

        adapter = new MonthlyAdapter(bookList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter asks for more at the end of the list; the request uses the current
                // page_current and filters.
                GetBookListData();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MonthlySortNewActivity.this, BookDetailActivity.class);
                // position indexes bookList directly, and its id is passed under "bookId".
                intent.putExtra("bookId", bookList.get(position).getId());
                startActivity(intent);
            }
        });
        rvList.setAdapter(adapter);
    }

    private void initView() {
        findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        View root = findViewById(R.id.root);
        View view = toolbar.findViewById(R.id.text_toolbar_buyMonthly);
        // Clicks on the toolbar's monthly text go to onClick, which opens MonthlyDetailActivity.
        view.setOnClickListener(this);
        setupGoback();
        setToolBarHeight(root, toolbar, "包月分类");
    }

    /**
     * Records the filter combination in lock, hides any empty view while loading, then fires one
     * request. With defaults on page 1 the query is
     * size=20&page=1&words=-1&sort=-1&order=0&vip=true.
     */
    final void GetBookListData() {
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        lock = sort + words + order;
        // bookListHandler is read now, so a later onRefuse that replaces the field makes this
        // request's reply arrive at a handler that drops it.
        bookListThread = new StringSyncThread(bookListHandler, SolviRoApi.SEARCH_DOMAIN + "all?size=" + PAGE_SIZE + "&page=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order + "&vip=true", WHAT_BOOK_LIST);
        bookListThread.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_toolbar_buyMonthly) {
            startActivity(new Intent(MonthlySortNewActivity.this, MonthlyDetailActivity.class));
        }
    }

    private void onRefuse() {
        // A fresh handler is installed before clearing, so replies to older filter combinations
        // are discarded by the identity check below.
        bookListHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the handler currently stored in the field forwards replies.
                if (this == bookListHandler) {
                    MonthlySortNewActivity.this.handleMessage(msg);
                }
            }
        };
        bookList.clear();
        page_current = 1;
        load_view.setVisibility(View.VISIBLE);
        // Notifies after clearing so the old rows disappear at once while the first page loads.
        adapter.notifyDataSetChanged();
        GetBookListData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_sort) {
            // The category group maps the checked button's label to EnumBookSortType by name; an
            // unmatched label falls back to "-1".
            RadioButton viewById = (RadioButton) findViewById(checkedId);
            String sortName = viewById.getText().toString().trim();
            EnumBookSortType mEnumSortType = EnumBookSortType.getEnumByName(sortName);
            if (mEnumSortType != null) {
                sort = mEnumSortType.getValue() + "";
            } else {
                sort = "-1";
            }
            String temp = sort + words + order;
            if (!temp.equals(lock)) {
                onRefuse();
            }
            // Returns so the id switch below, which serves the word-count and order groups, is
            // skipped.
            return;
        }
        // Maps button ids to query values; the ids and values do not line up one to one, e.g.
        // rbtn_words_4 sends "5".
        switch (checkedId) {
            case R.id.rbtn_order_all:
                order = "0";
                break;
            case R.id.rbtn_order_1:
                order = "1";
                break;
            case R.id.rbtn_order_2:
                order = "2";
                break;
            case R.id.rbtn_order_3:
                order = "3";
                break;
            case R.id.rbtn_order_4:
                order = "4";
                break;
            case R.id.rbtn_order_6:
                order = "6";
                break;
            case R.id.rbtn_words_all:
                words = "-1";
                break;
            case R.id.rbtn_words_1:
                words = "1";
                break;
            case R.id.rbtn_words_2:
                words = "2";
                break;
            case R.id.rbtn_words_3:
                words = "3";
                break;
            case R.id.rbtn_words_4:
                words = "5";
                break;
            default:
                break;
        }
        //判断是否需要重新获取数据
        String temp = sort + words + order;
        // Re-selecting a combination that was already requested, e.g. the same button, triggers no
        // reload.
        if (!temp.equals(lock)) {
            onRefuse();
        }
    }

    @Override
    public void clickRefresh() {
        // The error view's retry starts over from page 1 with the current filters.
        onRefuse();
    }
}

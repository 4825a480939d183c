/*
 * Lists completed books on sale, filtered by three radio groups for sort, word count and order,
 * and paged through the adapter's load-more callback. Each filter change or retry goes through
 * onRefuse, which bumps the message what, clears the shared bookList and requests page 1.
 * GetBookListData builds the query from the current filter strings and page, and a
 * StringSyncThread posts the JSON reply to handleMessage. handleMessage appends the page to
 * bookList and advances page_current only when a full page arrived. The lock string keeps the
 * filters of the last request so an unchanged selection doesn't reload.
 */
package com.solviro.reader.activity.home.finished;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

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

public class FinishedClassifyActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {
    private RadioGroup radioGroupSort;//排序
    private RadioGroup radioGroupWords;//字数
    private RadioGroup radioGroupOrder;//订单
    private View load_view;//加载
    @BindView(R.id.error_view)
    ErrorView errorView;
    private StringSyncThread bookListThread;
    /**
     * Next page to request, 1-based; reset to 1 on every refresh and increased only after a full
     * page.
     */
    private int page_current = 1;
    /**
     * The words and order defaults match what rbtn_words_all and rbtn_order_all set, and sort "-1"
     * is also what an unknown sort label maps to.
     */
    private String sort = "-1";
    private String words = "-1";
    private String order = "0";
    /**
     * The adapter is given this same list instance, so clearing or appending here changes what it
     * shows after notifyDataSetChanged, and click positions index it directly.
     */
    List<BookLibrarySortResult.DataBean.ContentBean> bookList = new ArrayList<>();
    FinishedClassifyAdapter adapter;

    /**
     * Concatenation of sort, words and order at the last request, e.g. "-1" + "-1" + "0" gives
     * "-1-10"; onCheckedChanged compares against it.
     */
    private String lock = "";//完本分类锁，内容一样不刷新
    /**
     * What of the current request; starts at WHAT_BOOK_LIST and is incremented on each refresh so
     * replies to older requests no longer match.
     */
    private int bookListWhat = WHAT_BOOK_LIST;

    private static final int WHAT_BOOK_LIST = 7878574;
    private static final int PAGE_SIZE = 20;
    private static final int TYPE_ADD = 1225;
    private static final int TYPE_REFRESH = 1228;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FinishedClassifyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        // Results of a request made before the last filter change carry an older what and are dropped.
        if (msg.what != bookListWhat) {
            return false;
        }
        // After the stale check the what may be WHAT_BOOK_LIST plus a refresh count, so it is
        // reset to let the switch below reach its only case.
        msg.what = WHAT_BOOK_LIST;
        String result = (String) msg.obj;
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            load_view.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case WHAT_BOOK_LIST:
                    BookLibrarySortResult bookLibraryResultModel = (BookLibrarySortResult) JsonUtil.JsonToBean(result, BookLibrarySortResult.class);
                    if (bookLibraryResultModel != null && bookLibraryResultModel.getData() != null) {
                        // An empty first page with nothing listed yet shows the empty layout and
                        // returns early, leaving paging state untouched.
                        if (adapter.getData().size() == 0 && bookLibraryResultModel.getData().getContent().size() == 0) {
                            if (adapter.getEmptyView() != null) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                            adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                            return super.handleMessage(msg);
                        }
                        bookList.addAll(bookLibraryResultModel.getData().getContent());
                        adapter.notifyDataSetChanged();
                        // A short page is the last one: with PAGE_SIZE 20, a reply of 13 books
                        // ends loading, while 20 books moves page_current from 1 to 2 for the next
                        // load-more.
                        if (bookLibraryResultModel.getData().getContent().size() < PAGE_SIZE) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            page_current++;
                        }
                    } else {
                        // Unparseable JSON or missing data: the full error view when nothing is
                        // listed yet, otherwise a load-more failure so loaded rows stay.
                        adapter.loadMoreComplete();
                        if (adapter.getData().size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                    break;

            }
        } else {
            // An empty reply string is handled the same way as a failed parse.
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
        // ButterKnife.bind must precede the init calls because initAdapter uses rvList, and
        // initAdapter must run before initLogic since initLogic's first load uses adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_classify);
        ButterKnife.bind(this);
        initView();
        initAdapter();
        initLogic();
    }

    private void initLogic() {
        radioGroupSort = (RadioGroup) findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroup_order);
        load_view = findViewById(R.id.loading_view);

        errorView.setListener(this);
        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);
        onRefuse();
    }

    private void initAdapter() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layout);
        adapter = new FinishedClassifyAdapter(bookList);
        // Load-more asks for page_current, which handleMessage already advanced after the previous
        // full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                GetBookListData();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FinishedClassifyActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", bookList.get(position).getId());
                startActivity(intent);
            }
        });
        rvList.setAdapter(adapter);

    }

    private void initView() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "完本分类");
    }

    final void GetBookListData() {
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        // Recorded before the request so picking the same combination again, even while this page
        // loads, triggers no second refresh.
        this.lock = this.sort + this.words + this.order;
        this.bookListThread = new StringSyncThread(this.handler, SolviRoApi.SEARCH_DOMAIN + "all?sale=true&size=" + PAGE_SIZE + "&page=" + this.page_current + "&words=" + this.words + "&sort=" + this.sort + "&order=" + this.order, bookListWhat);
        this.bookListThread.execute();
    }

    @Override
    public void onClick(View v) {

    }


    private void onRefuse() {
        // Bumped first so any reply still in flight for the previous filters is dropped in
        // handleMessage.
        bookListWhat++;
        bookList.clear();
        page_current = 1;
        load_view.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        GetBookListData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //排序按钮
        if (group.getId() == R.id.radioGroup_sort) {
            // The checked button's trimmed label is mapped through EnumBookSortType; a label with
            // no matching enum falls back to "-1".
            EnumBookSortType enumBookSortType = EnumBookSortType.getEnumByName(((RadioButton) findViewById(checkedId)).getText().toString().trim());
            if (enumBookSortType != null) {
                this.sort = "" + enumBookSortType.getValue();
            } else {
                this.sort = "-1";
            }
            String check = this.sort + this.words + this.order;
            if (!check.equals(lock)) {
                onRefuse();
            }
            return;
        }

        //字数按钮
        switch (checkedId) {
            case R.id.rbtn_words_all:
                this.words = "-1";
                break;
            case R.id.rbtn_words_1:
                this.words = "1";
                break;
            case R.id.rbtn_words_2:
                this.words = "2";
                break;
            case R.id.rbtn_words_3:
                this.words = "3";
                break;
            case R.id.rbtn_words_4:
                this.words = "5";
                break;
        }
        //订单按钮
        switch (checkedId) {
            case R.id.rbtn_order_all:
                this.order = "0";
                break;
            case R.id.rbtn_order_1:
                this.order = "1";
                break;
            case R.id.rbtn_order_2:
                this.order = "2";
                break;
            case R.id.rbtn_order_3:
                this.order = "3";
                break;
            case R.id.rbtn_order_4:
                this.order = "4";
                break;
            case R.id.rbtn_order_6:
                this.order = "6";
                break;
        }
        // Both switches above run for the words and order groups alike, each matching only its own
        // button ids; reselecting the current values leaves the string equal to lock and nothing
        // reloads.
        String check = this.sort + this.words + this.order;
        if (!check.equals(lock)) {
            onRefuse();
        }
    }


    @Override
    public void clickRefresh() {
        // Retry from the error view reloads from page 1 with the current filters.
        onRefuse();
    }
}

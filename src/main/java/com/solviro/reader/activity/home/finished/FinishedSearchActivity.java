package com.solviro.reader.activity.home.finished;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 完本搜索：在特惠完本书中按关键字搜索，每次 PAGE_SIZE 本
 */
public class FinishedSearchActivity extends BaseFragmentActivity implements View.OnClickListener, ErrorView.IErrorViewListener {
    private static final int WHAT_SEARCH = 7878575;
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.button)
    ImageView button;
    @BindView(R.id.monthly_search_btn)
    TextView monthlySearchBtn;
    @BindView(R.id.monthly_search_layout)
    LinearLayout monthlySearchLayout;
    @BindView(R.id.view_line)
    TextView viewLine;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.loading_view)
    View loadingView;
    private FinishedSearchAdapter adapter;
    private final List<BookLibrarySortResult.DataBean.ContentBean> bookList = new ArrayList<>();
    private int pageCurrent = 1;
    private String keyword = "";
    private int searchWhat = WHAT_SEARCH;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, FinishedSearchActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finished_search);
        ButterKnife.bind(this);
        setToolBarHeight(findViewById(R.id.root), toolbar);
        setupGoback();
        errorView.setListener(this);
        button.setOnClickListener(this);
        monthlySearchBtn.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FinishedSearchAdapter(bookList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityUtils.goBookDetailActivity(FinishedSearchActivity.this, bookList.get(position).getId());
            }
        });
        rvList.setAdapter(adapter);
    }

    private void search() {
        keyword = editText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        SearchHistoryService.addOrUpdateSearchHistory(keyword);
        bookList.clear();
        adapter.notifyDataSetChanged();
        pageCurrent = 1;
        searchWhat++;
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    private void loadPage() {
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        String query;
        try {
            query = URLEncoder.encode(keyword, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            query = keyword;
        }
        new StringSyncThread(handler, SolviRoApi.SEARCH_DOMAIN + "search?sale=true&size=" + PAGE_SIZE + "&page=" + pageCurrent
                + "&queryString=" + query, searchWhat).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory || msg.what != searchWhat) {
            return false;
        }
        loadingView.setVisibility(View.INVISIBLE);
        BookLibrarySortResult result = TextUtils.isEmpty((String) msg.obj) ? null
                : (BookLibrarySortResult) JsonUtil.JsonToBean((String) msg.obj, BookLibrarySortResult.class);
        if (result == null || result.getData() == null) {
            adapter.loadMoreComplete();
            if (bookList.isEmpty()) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        List<BookLibrarySortResult.DataBean.ContentBean> content = result.getData().getContent();
        if (bookList.isEmpty() && content.isEmpty()) {
            adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
            return true;
        }
        bookList.addAll(content);
        adapter.notifyDataSetChanged();
        if (content.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
            pageCurrent++;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.monthly_search_btn) {
            search();
        } else if (v.getId() == R.id.button) {
            editText.setText("");
        }
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        search();
    }
}

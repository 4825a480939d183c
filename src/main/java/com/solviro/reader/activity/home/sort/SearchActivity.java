package com.solviro.reader.activity.home.sort;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.adapter.HotSearchAdapter;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.ISearchResultContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.SearchResultPresenter;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍搜索：热门搜索、搜索历史和分页的搜索结果
 */
public class SearchActivity extends BaseFragmentActivity implements ISearchResultContact.ISearchResultView,
        View.OnClickListener, ErrorView.IErrorViewListener {
    private EditText editText;
    private View searchLayout;
    private RecyclerView rvList;
    private ErrorView errorView;
    private View loadingView;
    private HotSearchAdapter hotSearchAdapter;
    private BookLibrarySortAdapter resultAdapter;
    private ArrayAdapter<String> historyAdapter;
    private final List<String> historyNames = new ArrayList<>();
    private SearchResultPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar));
        setupGoback();
        editText = (EditText) findViewById(R.id.edit_text);
        searchLayout = findViewById(R.id.layout_search);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        loadingView = findViewById(R.id.loading_view);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.clear_history).setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(editText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        RecyclerView rvHot = (RecyclerView) findViewById(R.id.rl_hot);
        rvHot.setLayoutManager(new LinearLayoutManager(this));
        hotSearchAdapter = new HotSearchAdapter(this, new ArrayList<Book>());
        rvHot.setAdapter(hotSearchAdapter);

        ListView historyList = (ListView) findViewById(R.id.list_history);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, historyNames);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editText.setText(historyNames.get(position));
                search(historyNames.get(position));
            }
        });
        showHistory();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new BookLibrarySortAdapter(new ArrayList<BookLibrarySortResult.DataBean.ContentBean>());
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityUtils.goBookDetailActivity(SearchActivity.this, resultAdapter.getData().get(position).getId());
            }
        });
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryLoadMore();
            }
        }, rvList);
        rvList.setAdapter(resultAdapter);

        presenter = new SearchResultPresenter();
        presenter.attachView(this);
        presenter.tryToLoadHotSearch();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    private void showHistory() {
        historyNames.clear();
        for (SearchHistory history : SearchHistoryService.listSearchHistory()) {
            historyNames.add(history.getSearchName());
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void search(String keyword) {
        if (StringUtil.strIsNull(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        SearchHistoryService.addOrUpdateSearchHistory(keyword);
        showHistory();
        errorView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        presenter.setQueryStr(keyword);
        presenter.setPage(1);
        presenter.loadSearchData(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            search(editText.getText().toString().trim());
        } else if (v.getId() == R.id.button) {
            // 清除输入，回到热门搜索和历史
            editText.setText("");
            rvList.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.clear_history) {
            SearchHistoryService.delSearchHistoryAll();
            showHistory();
        }
    }

    @Override
    public void clickRefresh() {
        search(editText.getText().toString().trim());
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void loadMoreFail() {
        resultAdapter.loadMoreFail();
    }

    @Override
    public void loadFail() {
        rvList.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void noHasMore() {
        resultAdapter.loadMoreEnd();
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        if (isShow) {
            resultAdapter.setEmptyView(R.layout.enpicy_search_book, rvList);
        }
    }

    /**
     * The presenter passes true for a later page, which is added to the list shown.
     */
    @Override
    public void setAdapter(List<BookLibrarySortResult.DataBean.ContentBean> items, boolean loadMore) {
        if (loadMore) {
            resultAdapter.addData(items);
        } else {
            resultAdapter.setNewData(items);
            upDataEmptyView(items.isEmpty());
        }
        resultAdapter.loadMoreComplete();
    }

    @Override
    public void onHotBack(List<Book> books) {
        hotSearchAdapter.bindData(books);
    }
}

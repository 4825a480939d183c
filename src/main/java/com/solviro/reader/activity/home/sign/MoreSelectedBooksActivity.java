/*
 * Shows a paged, pull-to-refresh list of ShelfListBean items fetched through
 * RecommendBooksPresenter, and opens BookListDetailActivity when one is tapped. onCreate binds the
 * views, sets up the list, refresh and scroll-end listeners, then attaches the presenter and
 * requests page 1. pageNo, loadMore and loadAll are shared between those listeners and
 * LoadSuccess. A refresh resets them to page 1, a scroll-end request advances pageNo, and
 * LoadSuccess either replaces or appends rows depending on loadMore. The presenter reports back
 * through the view-interface callbacks.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.icontact.IRecommendBooksContact;
import com.solviro.reader.mvp.presenter.RecommendBooksPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSelectedBooksActivity extends BaseFragmentActivity implements IRecommendBooksContact.IRecommendBooksView {
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    private SignSelectedBooksAdapter signSelectedBooksAdapter;
    private RecommendBooksPresenter presenter;
    /**
     * One-based page index, sent as a string with pageSize on every request.
     */
    int pageNo = 1;
    private int pageSize = 10;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * When true, the pending response belongs to a follow-up page and is appended; loadAll below
     * is set once such a page comes back empty and blocks further page requests until a refresh.
     */
    boolean loadMore = false;
    boolean loadAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_selected_boks);
        unbinder = ButterKnife.bind(this);
        // initView creates the adapter and refresh layout that LoadSuccess writes into, so it has
        // to run before initData issues the first request.
        initView();
        initData();
    }


    private void initData() {
        presenter = new RecommendBooksPresenter();
        presenter.attachView(this);
        // The loading view stays up until a first-page or refresh success hides it in LoadSuccess.
        setLoadingViewVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Example: after two scroll-end requests pageNo is 3, so the map carries pageNo "3" and
     * pageSize "10".
     */
    final void loadData() {
        Map<String, String> requestMap = new HashMap<>(16);
        requestMap.put("pageNo", "" + pageNo);
        requestMap.put("pageSize", "" + pageSize);
        presenter.loadData(requestMap);
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh returns to page 1 and clears both flags, so the next LoadSuccess
        // replaces the list instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadMore = false;
                loadAll = false;
                loadData();
            }
        });
        setToolBarHeight(rlRootView, toolbar, "精选书单");
        final LinearLayoutManager manager = new LinearLayoutManager(MoreSelectedBooksActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        signSelectedBooksAdapter = new SignSelectedBooksAdapter();
        rvSelectedBooks.setLayoutManager(manager);
        rvSelectedBooks.setAdapter(signSelectedBooksAdapter);

        signSelectedBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the adapter holding ShelfListBean items, which LoadSuccess
                // supplies; the bean travels whole as an intent extra.
                ShelfListBean shelfListBean = (ShelfListBean) adapter.getItem(position);
                Intent intent = new Intent(MoreSelectedBooksActivity.this, BookListDetailActivity.class);
                intent.putExtra("shelfListBean", shelfListBean);
                MoreSelectedBooksActivity.this.startActivity(intent);
            }
        });
        // BaseQuickAdapter calls this when rvSelectedBooks scrolls near its end; the RecyclerView
        // argument ties the trigger to that list.
        signSelectedBooksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After an empty follow-up page, no more pages are requested; only a refresh
                // clears loadAll.
                if (loadAll) {
                    return;
                }
                loadMore = true;
                pageNo = pageNo + 1;
                loadData();
            }
        }, rvSelectedBooks);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-sends the request for the current pageNo without touching the paging
                // flags.
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void LoadSuccess(List<ShelfListBean> shelfListBeans) {
        // Example: with loadMore set and page 3 returning 0 items, loadAll becomes true, the end
        // footer shows, and later scroll-end callbacks return early. A non-empty page is appended
        // and the footer is told loading finished.
        if (loadMore) {
            if (shelfListBeans.size() > 0) {
                signSelectedBooksAdapter.addData(shelfListBeans);
                signSelectedBooksAdapter.loadMoreComplete();
            } else {
                loadAll = true;
                signSelectedBooksAdapter.loadMoreEnd();
            }

        } else {
            // A first-page or refresh result replaces all rows and stops both the initial loading
            // view and the refresh spinner.
            setLoadingViewVisibility(View.GONE);
            signSelectedBooksAdapter.setNewData(shelfListBeans);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setErrowViewVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }

}

/*
 * Shows a user's bookshelf as a paged list with pull-to-refresh, load-more and an error view with
 * retry. getListData starts a StringSyncThread for the argument userId and the current pageNo. The
 * response comes back through handleMessage, which parses it and appends to list, the same object
 * the adapter displays. It advances pageNo only when another page exists. Both refresh paths clear
 * list and reset pageNo to 1 before fetching.
 */
package com.solviro.reader.activity.homepage.bookshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {

    RecyclerView recyclerView;
    View loadingView;
    SwipeRefreshLayout swipeRefreshLayout;

    Activity activity;
    private LayoutInflater inflater;
    BookShelfAdapter adapter;
    /**
     * Message what code that tags shelf responses; handleMessage only parses messages carrying it.
     */
    private final int REQUEST_SEARCH = 100;
    private StringSyncThread searchSyncThread;
    /**
     * Next page to request, starting at 1. It is incremented only after a successful page that
     * reports a next page, so a failed load-more retries the same page.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Backing list shared by reference with the adapter. It is mutated in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    List<BookShelfBean.DataBean> list = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set, a late response is dropped before any view is touched.
        if (onDestory) {
            return false;
        }
        String result = (String) msg.obj;
        // A null or empty body is handled like a network failure in the else branch below.
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (REQUEST_SEARCH == msg.what) {
                BookShelfBean bookShelfBean = (BookShelfBean) JsonUtil.JsonToBean(result, BookShelfBean.class);
                if (bookShelfBean.isResult()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // Nothing is shown yet and this page has no items, so the empty layout is
                    // installed and the method returns early, skipping the paging update.
                    if (adapter.getData().size() == 0 && (bookShelfBean.getData() == null || bookShelfBean.getData().size() == 0)) {
                        if (adapter.getEmptyView() != null)
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    } else if (bookShelfBean.getData() != null) {
                        list.addAll(bookShelfBean.getData());
                        adapter.notifyDataSetChanged();
                    }
                    // With a next page, load-more is marked complete and pageNo moves, for
                    // example, from 1 to 2. Without one, loadMoreEnd stops further load-more
                    // requests.
                    if (!bookShelfBean.isHaveNextPage()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        pageNo++;
                    }
                } else {//返回错误
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // With nothing on screen, a failure shows the full error view. With rows
                    // already shown, it only marks the load-more footer as failed so the user can
                    // retry.
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }

        } else {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_container_no_pull_more, container, false);
        initView(rootView);
        initAdapter();
        getListData(true);
        return rootView;
    }

    private void initAdapter() {
        adapter = new BookShelfAdapter(list);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getListData(false);
                // Pull-to-refresh is disabled during load-more so a refresh cannot clear list
                // while a page is being appended. Response handling re-enables it.
                swipeRefreshLayout.setEnabled(false);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openBook(list.get(position).getBookId());
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView(View rootView) {
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        loadingView = rootView.findViewById(R.id.loading_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onRefresh() {
        // onRefresh differs from clickRefresh only in not showing the loading view, since the
        // swipe indicator already shows progress.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        getListData(false);
    }

    final void getListData(boolean showProgress) {
        if (showProgress) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The URL is the shelf base, then the userId argument, then the page and pageSize query;
        // for example, user 42 on page 2 gives base + 42?page=2&pageSize=10.
        searchSyncThread = new StringSyncThread(handler, Constants.SHELF_ALL_BOOK_URL + getArguments().getInt("userId") + "?page=" + pageNo + "&pageSize=" + PAGE_SIZE, REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    @Override
    public void clickRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        getListData(true);
    }
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }
}

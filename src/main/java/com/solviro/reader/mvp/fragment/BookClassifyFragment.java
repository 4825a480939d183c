/*
 * Shows book categories in a two-column grid with pull-to-refresh, and opens a category's book
 * list when an item is tapped. onCreateView binds the views first. initData then gets a presenter
 * from PresenterFactory, attaches this fragment and starts the first load. initView finally wires
 * the list and the refresh handler. The presenter reports back through setLoadingViewVisibility,
 * upDataEmptyView and bindAdapter. With no network the error view shows instead and tapping it
 * retries; onDestroyView detaches the presenter and clears the bindings.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库分类
 */
public class BookClassifyFragment extends BaseFragment implements View.OnClickListener, IBookLibrarysContact.IBookView {

    /**
     * Bound views are filled by ButterKnife.bind in onCreateView and set to null by unbind, so
     * they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;

    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    View error_view;
    private Unbinder unbinder;
    private BookClassifyPresenter bookLibraryPresenter;
    private BookClassifyAdapter bookLibraryAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_book_classify_activity, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData must run after binding, because its first loadData reads error_view, and before
        // initView, which attaches the adapter created in initData.
        initData();
        initView();
        return view;
    }

    private void initView() {
        // Load-more is off, so pulling down is the only gesture that triggers loadData.
        smartRefreshLayout.setEnableLoadmore(false);
        // Two columns per row, each cell one category.
        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        book_recycler_view.addItemDecoration(new SpacesItemDecoration(50, 60, true));
        book_recycler_view.setAdapter(bookLibraryAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    private void initData() {
        // The factory returns a BasePresenter, cast here to the concrete type; a null result skips
        // both attaching and the first load.
        bookLibraryPresenter = (BookClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTER);
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.attachView(this);
            loadData();
        }
        // The adapter starts empty and is filled later by bindAdapter.
        bookLibraryAdapter = new BookClassifyAdapter(new ArrayList<>());
        bookLibraryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which bindAdapter last replaced;
                // the numeric sort id is passed on as a string.
                BookClassifyData.DataBean dataBean = (BookClassifyData.DataBean) adapter.getData().get(position);
                ActivityUtils.goBookSortActivity(getActivity(), String.valueOf(dataBean.getSortId()), dataBean.getName());
            }
        });
    }

    final void loadData() {
        // When offline, the error view is shown and any refresh spinner is ended without calling
        // the presenter, so a pull-down does not leave the spinner running.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();
            return;
        }
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the views are unbound, and both null checks cover a
        // failed creation or binding.
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Every loading-visibility change also ends the refresh spinner, so both the first load
        // and a pull-to-refresh stop it.
        smartRefreshLayout.finishRefresh();
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<BookClassifyData.DataBean> beans) {
        // setNewData replaces the whole list rather than appending, so each load shows only the
        // latest categories.
        bookLibraryAdapter.setNewData(beans);
    }


    /**
     * ButterKnife routes error-view taps here; the retry runs only when a presenter was created.
     */
    @OnClick({R.id.error_view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_view:
                if (bookLibraryPresenter != null) {
                    loadData();
                }
                break;
        }
    }
}

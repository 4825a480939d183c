/*
 * Shows book categories as a two-column grid, filled by a presenter that calls back into this view
 * to toggle the loading, empty and error views and to hand over the category list. onCreateView
 * binds the views, then initData creates the presenter and adapter and starts the first load, and
 * initView lays out the grid and attaches the adapter. Tapping the error view and pulling to
 * refresh both ask the presenter to load again. Tapping a category opens the sort screen for it,
 * and onDestroyView detaches the presenter and releases the view bindings.
 */
package com.solviro.reader.activity.home.classify;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.ClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontact.IClassifyContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.ClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, IClassifyContact.IBookView, OnRefreshListener {
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;

    @BindView(R.id.empty)
    View emptyView;

    @BindView(R.id.loading_view)
    View loadingView;

    @BindView(R.id.error_view)
    View error_view;

    @BindView(R.id.status_bg)
    View statusBg;

    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;

    private ClassifyPresenter bookLibraryPresenter;
    private ClassifyAdapter bookLibraryAdapter;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds it
        // itself.
        View view=inflater.inflate(R.layout.fragment_book_classify_layout, container, false);
        // Binding must come before initData and initView, since both use the bound fields; the
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }
    private void initView() {
        // On KitKat and later the status bar background is resized to the status bar height; on
        // older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight());
            statusBg.setLayoutParams(params);
        }
        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(),2));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(50,60,true);
        book_recycler_view.addItemDecoration(spacesItemDecoration);
        book_recycler_view.setAdapter(bookLibraryAdapter);
    }
    private void initData() {
        // The factory result is null-checked, so if no presenter is created, the first load is not
        // started.
        bookLibraryPresenter = (ClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTERRUOCHU);
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.attachView(this);
            loadData(true);
        }

        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled, so categories arrive as a single list.
        smartRefreshLayout.setEnableLoadmore(false);
       bookLibraryAdapter=new ClassifyAdapter(new ArrayList<>());
       bookLibraryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              // The position indexes the adapter's current data, which holds ResultBean items. The
              // numeric id is passed on as a string together with the description.
              BookClassifyBean.ResultBean resultBean= (BookClassifyBean.ResultBean) adapter.getData().get(position);
               ActivityUtils.goBookSortActivity(getActivity(),String.valueOf(resultBean.getId()),resultBean.getDesc());
           }
       });
    }


    /**
     * needLoading shows the full-screen loading view and is true on the first load and on retry;
     * pull-to-refresh skips it. The error view is hidden before every request.
     */
    private void loadData(boolean needLoading) {
        if(needLoading){
            loadingView.setVisibility(View.VISIBLE);
        }
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are null-checked because onCreateView may not have bound the views or created a
        // presenter.
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.detachView();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // This is the presenter's end-of-load callback, so it also stops the pull-to-refresh
        // indicator, which ends both load paths here.
        smartRefreshLayout.finishRefresh();
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isVisibility) {
        emptyView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<BookClassifyBean.ResultBean> bookBeen) {
        // setNewData replaces the whole list rather than appending to it.
        bookLibraryAdapter.setNewData(bookBeen);
    }

    @Override
    public void setErrorView() {
        error_view.setVisibility(View.VISIBLE);
    }
    @Override
    @OnClick({R.id.error_view})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.error_view) {
            if (bookLibraryPresenter != null) {
                // The old items are cleared and the grid redrawn before retrying, so only the
                // loading view shows while the new request runs.
                bookLibraryAdapter.getData().clear();
                bookLibraryAdapter.notifyDataSetChanged();
                error_view.setVisibility(View.GONE);
                loadData(true);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Unlike retry, this keeps the current items and the pull indicator shows progress;
        // setLoadingViewVisibility stops the indicator when the load ends.
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }
}

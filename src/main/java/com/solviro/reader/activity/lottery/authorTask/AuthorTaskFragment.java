/*
 * Shows a pull-to-refresh list of author tasks, filled by AuthorTaskPresenter through the
 * IAuthorTaskView callbacks, and opens ranking, book-detail, task-detail or login screens for taps
 * on its items. onCreateView binds the views; initView then sets up the list and a toolbar
 * background that fades in on scroll, and initData attaches the presenter and loads the first
 * page. Every load goes through tryToLoadData, which checks the network first. Results arrive in
 * bindAdapter, and paging ends through noHasMore or loadMoreFail.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskPresenter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AuthorTaskFragment extends BaseFragment implements AuthorTaskAdapterNew.OnAuthorClickListener,
        IAuthorTaskContact.IAuthorTaskView,
        OnRefreshListener {

    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.author_task_emptyView)
    View author_task_emptyView;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.author_task_recycler)
    RecyclerView author_task_recycler;

    private Unbinder unbinder;
    AuthorTaskPresenter authorTaskPresenter;
    private AuthorTaskAdapterNew authorTaskAdapterNew;
    /**
     * Status bar height in pixels, set only on API 19 and above; otherwise it stays 0.
     */
    private int statusHeight;
    @BindView(R.id.toolbar)
    View toolbar;
    /**
     * Measured height of toolbar_bg, which is 0 until the post in initView runs after layout.
     */
    float toolbar_height;
    /**
     * Cover area height in pixels; the toolbar_bg fade is spread over this height minus
     * toolbar_height.
     */
    float cover_bg_height;
    @BindView(R.id.toolbar_bg)
    View toolbar_bg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.author_task_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        author_task_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        setToolBarHeight(view, toolbar, "作者任务");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Set before setToolBarHeight() below, which adds the status bar height to it; assigning
        // it after that call would lose the addition.
        cover_bg_height = DensityUtil.dip2px(getContext(), 290.0F);
        author_task_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // The first half of the scroll range keeps the background hidden and the second
                // half fades it in fully. With a range of 400 px, totalDy 150 gives 0.375 and
                // alpha 0; totalDy 300 gives 0.75 and alpha (0.75 − 0.5) × 2 = 0.5; totalDy 500
                // gives 1.5, clamped to 1.
                float rate = totalDy * 1.0f / (cover_bg_height - toolbar_height);
                Log.e("flag", "-------------------cover_bg_height:" + cover_bg_height + "---toolbar_height:" + toolbar_height + "----rate:" + rate + "=----totalDy:" + totalDy);
                if (rate < 0.5) {
                    rate = 0f;
                } else {
                    rate = (rate - 0.5f) * 2;
                }
                if (rate > 1) {
                    rate = 1f;
                }
                if (toolbar_bg != null) {
                    toolbar_bg.setAlpha(rate);
                }
            }
        });
        if (toolbar_bg != null) {
            // The height is read inside a post so it runs after layout; reading it directly here
            // would give 0.
            toolbar_bg.post(new Runnable() {
                @Override
                public void run() {
                    toolbar_height = toolbar_bg.getHeight();
                    System.out.println("--->toolbar_height=" + toolbar_height);
                }
            });
        }
        setToolBarHeight();
    }

    private void setToolBarHeight() {
        // On API 19 and above, toolbar_bg is made as tall as the toolbar dimension plus the status
        // bar, and the fade range grows by the same amount. Below 19, both stay unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int dimension = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            dimension + statusHeight);
            toolbar_bg.setLayoutParams(layoutParams);
            cover_bg_height += statusHeight;
        }
    }

    private void initData() {
        authorTaskPresenter = new AuthorTaskPresenter();
        // The adapter starts empty and is filled by bindAdapter; this fragment is passed in as its
        // click listener.
        authorTaskAdapterNew = new AuthorTaskAdapterNew(new ArrayList<AuthorTaskResult.DataBean.ItemsBean>(), getContext(),
                this);
        // The view is attached before tryToLoadData below, which asks the presenter to load.
        authorTaskPresenter.attachView(this);
        author_task_recycler.setAdapter(authorTaskAdapterNew);
        // Reaching the end of the list asks the presenter for the next page. The isLoadMore branch
        // of bindAdapter, noHasMore and loadMoreFail then settle the adapter's load-more state.
        authorTaskAdapterNew.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (authorTaskPresenter != null) {
                    authorTaskPresenter.tryToLoadMore();
                }
            }
        }, author_task_recycler);
        tryToLoadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (authorTaskPresenter != null) {
            authorTaskPresenter.detachView();
        }
    }

    @Override
    public void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> itmes, List<SupportItemBean> recommendList, List<SupportItemBean> diamondList, boolean isLoadMore) {
        // The refresh spinner is finished on every result, whether first page or later page.
        smartRefreshLayout.finishRefresh();
        if (!isLoadMore) {
            // An empty first page shows the empty view. The list is still replaced, so old items
            // are cleared.
            if (itmes.size() == 0) {
                upDataEmptyView(true);
            }
            authorTaskAdapterNew.setNewData(itmes);
            authorTaskAdapterNew.setDiamondList(diamondList);
            authorTaskAdapterNew.setRecommendList(recommendList);
        } else {
            // A later page ends the load-more footer's loading state, then appends its items after
            // the existing ones.
            authorTaskAdapterNew.loadMoreComplete();
            authorTaskAdapterNew.addData(itmes);
        }
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        author_task_emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.error_view, R.id.author_task_emptyView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_view:
            case R.id.author_task_emptyView:
                // Both views retry by loading the first page again.
                tryToLoadData(false);
                break;
        }
    }

    private void tryToLoadData(boolean isLoadMore) {
        // With no network only the error view is shown; the presenter is not called, and the
        // refresh spinner is finished.
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();
            return;
        }
        error_view.setVisibility(View.GONE);
        authorTaskPresenter.loadData(isLoadMore);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        tryToLoadData(false);
    }

    @Override
    public void noHasMore() {
        // The pending load is completed first, then loadMoreEnd marks paging as finished so
        // reaching the list end no longer requests more.
        authorTaskAdapterNew.loadMoreComplete();
        authorTaskAdapterNew.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        authorTaskAdapterNew.loadMoreFail();
    }

    @Override
    public void setLoadingViewVisibility(int viewVisibility) {
        loading_view.setVisibility(viewVisibility);
    }

    @Override
    public void onHeadVpItemClick(int position) {
        // The first header page (position 0) opens the ranking with type 1; any other position
        // opens it with type 2.
        ActivityUtils.goAuthorTaskRankActivity(getActivity(), position == 0 ? 1 : 2);
    }

    @Override
    public void onAuthorTaskItemClick(int position) {
        // The received value is passed unchanged to the book-detail screen, the same call
        // onTaskExcuteClick makes with a book ID.
        ActivityUtils.goBookDetailActivity(getActivity(), position);
    }

    @Override
    public void onTaskExcuteClick(boolean collected, int mbookid, int bookId) {
        // A collected book opens the task detail for mbookid, sending the user to login first when
        // not signed in. An uncollected book opens its book detail by bookId instead.
        if (collected) {
            if (isLogin()) {
                ActivityUtils.goAuthorTaskDetialActivity(getActivity(), mbookid);
            } else {
                ActivityUtils.goLoginActivity(getActivity(), 1111);
            }
        } else {
            ActivityUtils.goBookDetailActivity(getActivity(), bookId);
        }
    }
}

package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskRankPresenter;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作家任务的一个票榜（参数 rankType：2 钻石票，1 推荐票）：前三名在头部，其余分页往下排。
 * 列表滚动时把标题栏背景的透明度（滚过 200dp 为不透明）报给所在界面。
 */
public class AuthorTaskRankFragment extends BaseFragment implements IAuthorTaskRankContact.IAuthorTaskRankView {

    private AuthorTaskRankPresenter presenter;
    private AuthorTaskRankAdapter adapter;
    private View emptyView;
    private View loading_view;
    private AuthorTaskRankActivity.OnRecyclerScrolledListener onRecyclerScrolledListener;

    public void setOnRecyclerScrolledListener(AuthorTaskRankActivity.OnRecyclerScrolledListener listener) {
        this.onRecyclerScrolledListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.author_task_rank_fragment, container, false);
        emptyView = view.findViewById(R.id.author_task_emptyView);
        loading_view = view.findViewById(R.id.loading_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.author_task_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int rankType = getArguments() == null ? 1 : getArguments().getInt("rankType", 1);
        adapter = new AuthorTaskRankAdapter(new ArrayList<AuthorTaskRankResult.RankListBean>());
        adapter.setTicketType(rankType);
        adapter.setOnRankItemClickListener(new AuthorTaskRankAdapter.OnRankItemClickListener() {
            @Override
            public void onItemClick(int bookId) {
                ActivityUtils.goBookDetailActivity(getActivity(), bookId);
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new AuthorTaskRankPresenter();
        presenter.setRankType(rankType);
        presenter.attachView(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryToLoadMore();
            }
        }, recyclerView);
        final float fadeHeight = DensityUtil.dip2px(getContext(), 200.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                if (onRecyclerScrolledListener != null) {
                    onRecyclerScrolledListener.onScrolled(Math.min(1f, Math.max(0f, totalDy / fadeHeight)));
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData(false);
            }
        });
        presenter.loadData(false);
        return view;
    }

    @Override
    public void bindAdapter(List<AuthorTaskRankResult.RankListBean> rankList, List<AuthorTaskRankResult.RankListBean> headList, boolean isLoadMore) {
        if (isLoadMore) {
            adapter.loadMoreComplete();
            adapter.addData(rankList);
            return;
        }
        adapter.setHeadList(headList);
        adapter.setNewData(rankList);
        upDataEmptyView(rankList.isEmpty() && headList.isEmpty());
        if (onRecyclerScrolledListener != null) {
            onRecyclerScrolledListener.onDataBack();
        }
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void noHasMore() {
        adapter.loadMoreComplete();
        adapter.loadMoreEnd();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}

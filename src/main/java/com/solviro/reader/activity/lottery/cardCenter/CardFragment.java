package com.solviro.reader.activity.lottery.cardCenter;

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
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.mvp.icontact.ICardFragmentContact;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 卡券中心的一个页签（参数 currentPosition：0 全部，其余为一种卡券）。
 * 页签第一次显示时才加载；isCreated 为 true 时 loadData 会重新加载，加载后复位。
 * “全部”页签加载后把三天内到期的卡券数交给卡券中心的说明栏。
 */
public class CardFragment extends BaseFragment implements ICardFragmentContact.ICardView {

    public boolean isCreated;
    private int currentPosition;
    private boolean explainDue;
    private CardValidPresenter presenter;
    private CardValidAdapter adapter;
    private View emptyView;
    private View loading_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment, container, false);
        currentPosition = getArguments() == null ? 0 : getArguments().getInt("currentPosition");
        emptyView = view.findViewById(R.id.card_empty);
        loading_view = view.findViewById(R.id.loading_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardValidAdapter(new ArrayList<JSONObject>());
        adapter.setCurrentPagePosition(currentPosition);
        recyclerView.setAdapter(adapter);
        presenter = new CardValidPresenter();
        presenter.setCurrentPagePosition(currentPosition);
        presenter.attachView(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryToLoadMore(currentPosition);
            }
        }, recyclerView);
        isCreated = true;
        if (getUserVisibleHint()) {
            loadData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    public void loadData() {
        if (!isCreated) {
            return;
        }
        isCreated = false;
        presenter.setCurrentPagePosition(currentPosition);
        presenter.loadData(false);
    }

    @Override
    public void reSetCardExplain(int position) {
        explainDue = position == 0;
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<JSONObject> items, boolean isLoadMore) {
        if (isLoadMore) {
            adapter.loadMoreComplete();
            adapter.addData(items);
            return;
        }
        adapter.setNewData(items);
        if (explainDue && getActivity() instanceof CardActivity) {
            explainDue = false;
            int expiring = 0;
            for (JSONObject item : items) {
                int days = DateUtils.differentDays(new Date(), new Date(JsonUtil.getLong(item, "finishTime")));
                if (days > 0 && days <= 3) {
                    expiring++;
                }
            }
            ((CardActivity) getActivity()).initCardExplain(expiring);
        }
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

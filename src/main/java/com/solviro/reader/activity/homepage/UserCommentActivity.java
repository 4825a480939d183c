package com.solviro.reader.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontact.IUserCommentContact;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的全部书评，分页加载；extra：userId、title（标题栏文字）
 */
public class UserCommentActivity extends BaseFragmentActivity implements IUserCommentContact.IUserCommentView {

    private RecyclerView recyclerView;
    private View emptyView;
    private CommentAdapter adapter;
    private UserCommentPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("title"));
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(new ArrayList<CommentBean.ItemsBean>());
        recyclerView.setAdapter(adapter);

        presenter = (UserCommentPresenter) PresenterFactory.createPresenter(EnumPresenterType.USERCOMMENTPRESENTER);
        presenter.attachView(this);
        presenter.setUserId(getIntent().getIntExtra("userId", 0));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryToLoadMore();
            }
        }, recyclerView);
        presenter.loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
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
        adapter.loadMoreEnd();
    }

    /**
     * UserCommentPresenter 第二个参数传的是“是否加载更多”：首页替换列表，后续页追加
     */
    @Override
    public void bindAdapter(List<CommentBean.ItemsBean> items, boolean loadMore) {
        if (loadMore) {
            adapter.addData(items);
            adapter.loadMoreComplete();
        } else {
            adapter.setNewData(items);
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Pages either a user's follow list or their fans list, chosen by the "currentPosition" argument,
 * where 0 shows follows. Paging and loading go through a presenter. The isCreated flag gates
 * loadData so that one trigger starts at most one load. Creation, pull-to-refresh, tapping the
 * error view and a successful follow change set the flag; starting a request and destroying the
 * view clear it. Follow and unfollow taps from the adapter skip the presenter: they go straight to
 * "/set/concern" through NetModel and reload the list on success. Loading is also triggered when
 * the page becomes visible to the user.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.adapter.FollowFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IFollowContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FollowFansFragment extends BaseFragment implements IFollowContact.IFollowView{

    FollowFansAdapter followFansAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_follow)
    View empty_follow;
    @BindView(R.id.error_follow)
    View error_follow;
    @BindView(R.id.book_fans_loading_view)
    View book_fans_loading_view;
    FollowPresenter followPresenter;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    private Unbinder unbinder;
    private HashMap<String, String> params = new HashMap<>();
    /**
     * isCreated is true while a load is allowed. loadData consumes it, so repeated visibility
     * changes do not reload the list.
     */
    public boolean isCreated;
    private int currentPagePosition;
    /**
     * isChangeFollow is set true on every successful "/set/concern" response and is never reset in
     * this class.
     */
    public boolean isChangeFollow;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.follow_fans_fragment_layout,container,false);
        unbinder = ButterKnife.bind(this, inflate);
        // isCreated is set before initData so that the load for an already visible page passes the
        // gate.
        isCreated = true;
        initView();
        initData();
        return inflate;
    }

    private void initData() {
        followPresenter = (FollowPresenter) PresenterFactory.createPresenter(EnumPresenterType.FOLLOWFANSPRESENTER);
        // Bundle.getInt returns 0 for a missing key, so with no position given the fragment shows
        // the follow page.
        currentPagePosition = getArguments().getInt("currentPosition");
        text_empty_notice.setText(currentPagePosition == 0? "没有关注记录" :"没有粉丝记录");
        if (followPresenter != null) {
            followPresenter.attachView(this);
            followPresenter.setCurrentPagePosition(currentPagePosition);
            followPresenter.setCurrentClickUserId(getArguments().getInt("clickUserId"));
        }
        followFansAdapter = new FollowFansAdapter(new ArrayList<>());
        followFansAdapter.setCurrentPagePosition(currentPagePosition);
        // The adapter calls this when the list scrolls near its end, and the presenter then
        // fetches the next page.
        followFansAdapter.setOnLoadMoreListener(() -> {
            if (followPresenter != null)
                followPresenter.tryToLoadMore();
        },recycler_view);

        followFansAdapter.addFollowListener((isFollow, userId) -> changeFollow(isFollow,userId));

        recycler_view.setAdapter(followFansAdapter);
        // A setUserVisibleHint call made before the view existed found isCreated false and loaded
        // nothing. This call starts the first load for a page that is already visible.
        if(getUserVisibleHint()){
            loadData();
        }
    }

    /**
     * isFollow is the row's current state, and the request asks for the opposite. For example,
     * isFollow true sends isConcern "false", and on success the toast shows "取消关注成功".
     */
    final void changeFollow(boolean isFollow, int userId) {
        if(!ReaderApplication.getInstance().isNetworkConnected()){
            SolviRoToast.showToast("请检查网络连接");
            return;
        }
        // The user's own id comes from ConfigService. A tap on the user's own row is refused
        // before any request is sent.
        int myUserId = ConfigService.getIntValue("userId");
        if(myUserId == userId){
            SolviRoToast.showToast("请关注非本人用户");
            return;
        }
        // params is a reused field, so it is cleared each time before the new values are added.
        params.clear();
        params.put("concernId",String.valueOf(userId));
        params.put("isConcern",String.valueOf(!isFollow));
        setLoadingViewVisibility(View.VISIBLE);
        // isFollowCallBack stays false while the request is in flight. Both callbacks set it back
        // to true once the view still exists.
        followFansAdapter.isFollowCallBack = false;
        new NetModel().doGet("/set/concern", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                isChangeFollow = true;
                // isChangeFollow is recorded before this check. A response that arrives after the
                // view is destroyed touches no views.
                if (getView() == null) return;
                setLoadingViewVisibility(View.GONE);
                followFansAdapter.isFollowCallBack = true;
                if(jsonObject!= null &&jsonObject.optBoolean("result")){
                    // This updates the row the adapter recorded as clicked. isCreated is then set
                    // so that loadData passes its gate and refetches the list.
                    followFansAdapter.changeFollowView(followFansAdapter.currentClickViewHolder,!isFollow);
                    SolviRoToast.showToast(isFollow? "取消关注成功":"添加关注成功");
                    isCreated = true;
                    loadData();
                }else if(jsonObject != null){
                    SolviRoToast.showToast(jsonObject.optString("message"));
                }
            }

            @Override
            public void onFail(String e) {
                if (getView() == null) return;
                setLoadingViewVisibility(View.GONE);
                followFansAdapter.isFollowCallBack = true;
                SolviRoToast.showToast("请求失败，稍后重试");
            }
        });
    }

    /**
     * Nothing happens unless a trigger has set isCreated and a presenter exists. When offline, the
     * list is swapped for the error view and the refresh is finished.
     */
    final void loadData() {
        if(isCreated && followPresenter != null){
            if(!ReaderApplication.getInstance().isNetworkConnected()){
                error_follow.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                return;
            }
            error_follow.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            // The flag is cleared before the request goes out, so a visibility change during the
            // load does not start a second one.
            isCreated = false;
            error_follow.setVisibility(View.GONE);
            followPresenter.loadData(false);
        }
    }

    private void initView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        MaterialHeader header = (MaterialHeader)smartRefreshLayout.getRefreshHeader();
        if (header != null) {
            header.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);//刷新时是否禁止内容操作
        smartRefreshLayout.setEnableHeaderTranslationContent(false);//是否下拉Header的时候向下平移列表或者内容
        smartRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header,percent,offset,headerHeight,extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                // A refresh sets the gate first, because loadData would otherwise ignore it after
                // the initial load.
                isCreated = true;
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a load is tried. It only runs if a trigger has set
        // isCreated since the last load.
        if(isVisibleToUser){
            loadData();
        }
    }

    @OnClick(R.id.error_follow)
    public void setNetErrorClick(){
        // A retry from the error view must reopen the gate before it can load.
        isCreated = true;
        loadData();
    }

    @Override
    public void setLoadingViewVisibility(int visible) {
        // During a pull-to-refresh, a request to show the loading view is ignored. Requests to
        // hide it are always applied.
        if(visible == View.VISIBLE && smartRefreshLayout.isRefreshing())
            return ;
        book_fans_loading_view.setVisibility(visible);
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        empty_follow.setVisibility(isShow? View.VISIBLE:View.GONE);
    }

    @Override
    public void bindAdapter(List<JSONObject> list, boolean isLoadMore) {
        smartRefreshLayout.finishRefresh();
        followFansAdapter.loadMoreComplete();
        // A null list or a first-page result replaces the data, and an empty result shows the
        // empty view. A load-more result is appended instead. For example, a second page of 10
        // rows is added below the first.
        if(list == null || !isLoadMore){
            if(list == null || list.size() == 0){
                followFansAdapter.setNewData(list);
                upDataEmptyView(true);
            }else{
                followFansAdapter.setNewData(list);
                upDataEmptyView(false);
            }
        }else{
            followFansAdapter.addData(list);
        }

    }

    @Override
    public void noHasMore() {
        followFansAdapter.loadMoreComplete();
        // Ends the load-more footer, so scrolling to the bottom stops requesting pages.
        followFansAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        followFansAdapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the flag stops setUserVisibleHint from loading into a destroyed view. The next
        // onCreateView sets it again.
        isCreated = false;
        if (followPresenter != null) {
            followPresenter.detachView();
        }
    }
}

/*
 * Provides a pull-to-refresh, paged list screen whose subclasses supply the request path, the
 * adapter, the response handling and the item clicks. Once the view is bound, initView wires up
 * the refresh layout, the list, the error view and the empty view, then fires the first request.
 * getDataList fetches the current page, clears mList on success and hands the JSON to
 * onRefreshDataCallBack; loadMoreDate hands the next page to onLoadMoreDataCallBack. pageNo is the
 * shared paging state: onRefresh resets it to 1, onLoadmore advances it and a failed load-more
 * steps it back.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePullListFragment extends BaseFragment implements
    OnLoadmoreListener, OnRefreshListener {

  /*Butterknife的解绑,避免内存泄漏*/
  Unbinder unbinder;
  /*下拉刷新*/
  @BindView(R.id.refreshable_view)
  protected SmartRefreshLayout smartRefreshLayout;
  /*RecyclerView*/
  @BindView(R.id.rv_list)
  RecyclerView recyclerView;
  /*展示Loading数据的视图*/
  @BindView(R.id.loading_view)
  View loadingView;
  /*空数据视图*/
  @BindView(R.id.empty_view)
  protected View emptyView;
  /*错误视图*/
  @BindView(R.id.error_view)
  ErrorView errorView;
  /*请求URL*/
  protected String mUrl;
  /*列表数据*/
  protected List mList;
  /*适配器*/
  protected BaseQuickAdapter mAdapter;
  /*请求控制分页的参数*/
  protected int pageNo = 1;

  /**
   * Items requested per page; sent with pageNo on every request.
   */
  protected int pageSize = 20;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mList and mUrl are set here, before any view exists, because subclasses hand mList to their
    // adapter in createListAdapter and both requests read mUrl.
    mList = new ArrayList();
    mUrl = buildUrl();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with no parent; ButterKnife then fills the @BindView fields, which stay null until
    // this runs.
    View root = inflater.inflate(R.layout.list_view_container_no_pull, null);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must run after onCreateView's binding, since initView dereferences every bound view.
    initView();

  }

  private void initView() {
    smartRefreshLayout.setOnRefreshListener(this);
    smartRefreshLayout.setOnLoadmoreListener(this);

    /*初始化列表*/
    mAdapter = createListAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The adapter has to be attached here, before setOnItemClickListener below is called on it.
    recyclerView.setAdapter(mAdapter);

    // The error view's retry and a tap on the empty view both show the loading view and re-request
    // the current pageNo without resetting it.
    errorView.setListener(new ErrorView.IErrorViewListener() {
      @Override
      public void clickRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        getDataList();
      }
    });

    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadingView.setVisibility(View.VISIBLE);
        getDataList();
      }
    });

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClickListener(position);
      }
    });

    /*开始加载数据*/
    getDataList();
  }

  /**
   * 获取列表数据(刷新重置时候)
   */
  final void getDataList() {
    // A path that already starts with "http" is used as given; anything else is treated as
    // relative and prefixed with the API base, so "/client/recomment/history/sub" becomes that
    // base followed by the path.
    String url = mUrl.startsWith("http") ? mUrl : (SolviRoApi.ANDROID_REQUEST_URL + mUrl);
    Map<String, String> params = new HashMap<>(16);
    params.put("pageNo", String.valueOf(pageNo));
    params.put("pageSize", String.valueOf(pageSize));
    NetModel netModel = new NetModel();
    netModel.doGet(url, params, new INetCallBack<JSONObject>() {
      @Override
      public void onSuccess(JSONObject jsonObject) {

        // Views are null-checked because the response can arrive after ButterKnife has unbound
        // them, which sets the fields to null.
        if (loadingView != null) {
          loadingView.setVisibility(View.GONE);
        }

        if (errorView != null) {
          errorView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
          emptyView.setVisibility(View.GONE);
        }

        if (smartRefreshLayout != null) {
          smartRefreshLayout.finishRefresh();
        }
        // The list is cleared only on success, so a failed refresh keeps the old rows; the
        // subclass callback then refills it from the response.
        mList.clear();
        onRefreshDataCallBack(jsonObject);
      }

      @Override
      public void onFail(String msg) {
        // Null-checked like onSuccess; the loading view is hidden and the refresh indicator
        // finished.
        if (loadingView != null) {
          loadingView.setVisibility(View.GONE);
        }

        if (smartRefreshLayout != null) {
          smartRefreshLayout.finishRefresh();
        }

        if (errorView != null) {
          errorView.setVisibility(View.VISIBLE);
        }
      }
    });
  }


  /**
   * 向服务器请求加载更多数据
   */
  private void loadMoreDate() {
    // Same URL and parameters as getDataList, but onLoadmore has already advanced pageNo, for
    // example from 1 to 2.
    String url = mUrl.startsWith("http") ? mUrl : (SolviRoApi.ANDROID_REQUEST_URL + mUrl);
    Map<String, String> params = new HashMap<>(16);
    params.put("pageNo", String.valueOf(pageNo));
    params.put("pageSize", String.valueOf(pageSize));
    NetModel netModel = new NetModel();
    netModel.doGet(url, params, new INetCallBack<JSONObject>() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        // Only the load-more indicator is finished; on failure pageNo is also stepped back.
        if (smartRefreshLayout != null) {
          smartRefreshLayout.finishLoadmore();
        }
        onLoadMoreDataCallBack(jsonObject);
      }

      @Override
      public void onFail(String msg) {
        // Undoes the increment from onLoadmore so the next pull retries the same page: a failed
        // request for page 2 puts pageNo back to 1, and the next load-more asks for 2 again.
        pageNo--;
        if (smartRefreshLayout != null) {
          smartRefreshLayout.finishLoadmore();
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the binding made in onCreateView.
    unbinder.unbind();
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    // A refresh always restarts at the first page; getDataList then replaces the list contents on
    // success.
    pageNo = 1;
    getDataList();
  }


  /**
   * 加载更多
   */
  @Override
  public void onLoadmore(RefreshLayout refreshlayout) {
    // Advanced before the request is sent; the failure path in loadMoreDate reverts it.
    pageNo++;
    loadMoreDate();
  }

  /**
   * 创建请求url
   */
  public abstract String buildUrl();

  /**
   * 创建列表适配器
   */
  public abstract BaseQuickAdapter createListAdapter();

  /**
   * 首次加载或者刷新数据后的回调方法
   */
  public abstract void onRefreshDataCallBack(JSONObject response);


  /**
   * 加载更多数据后的回调方法
   */
  public abstract void onLoadMoreDataCallBack(JSONObject response);

  /**
   * item点击事件
   */
  public abstract void onItemClickListener(int position);
}

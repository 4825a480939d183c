/*
 * Base fragment that shows a pull-to-refresh RecyclerView list and drives its loading through a
 * presenter, switching between loading, empty, network-error and footer states. onCreateView
 * inflates and binds the layout and wires the refresh header, the adapter wrapper and the retry
 * footer. onActivityCreated then creates and attaches the presenter, and onViewCreated posts the
 * first load. Every load request goes through canLoadData, which requires an initialised view, a
 * network connection and a user-visible fragment, and lets only REFRESH run again once a load has
 * started. The presenter reports back through the upData methods, which choose which state view or
 * footer to show.
 */
package com.solviro.reader.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.icontact.IBaseFragmentContact;
import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;
import com.solviro.reader.mvp.recycler.RecyclerViewHeaderFooterHelper;
import com.solviro.reader.mvp.recycler.footer.IFooter;
import com.solviro.reader.mvp.recycler.footer.LemonFooterView;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * @describe Fragment基类
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements IBaseFragmentContact.IFragmentBaseView {
    protected Context context;
    protected P presenter;
    private Unbinder unbinder;
    /**
     * True between onViewCreated and onDestroyView; outside that window canLoadData does nothing.
     */
    private boolean isInit;
    /**
     * Set once a load has been handed to loadData; it blocks further FIRSTLOAD and ADD requests
     * until a retry click or onDestroyView clears it, while REFRESH ignores it.
     */
    boolean isLoadData;

    protected View rootView;

    public BaseAdapter baseRecyclerViewAdapter;
    /**
     * Wraps baseRecyclerViewAdapter so a footer row can be shown below its items; the RecyclerView
     * is given the wrapper, not the base adapter.
     */
    private RecyclerViewHeaderFooterHelper recyclerViewHeaderFooterHelper;
    /**
     * Footer row for ADD loads; the retry click checks its message text to decide whether to load
     * again.
     */
    IFooter footerView;

    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    View baseEmptyView;
    @BindView(R.id.loading_view)
    View baseLoadingView;
    @BindView(R.id.net_error_view)
    View net_error_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;

    //当内容为空时根据类型显示提示语
    public void setEmptyMessage(String message) {
        text_empty_notice.setText(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before initView, which reads the bound views; the Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The cast expects the layout's refresh header to be a MaterialHeader; when there is no
        // header, coloring is skipped.
        MaterialHeader refreshHeader = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (refreshHeader != null) {
            refreshHeader.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);//内容不随头部滚动
        smartRefreshLayout.setEnableOverScrollBounce(false);//取消边缘回弹

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Forces the list to the full screen width in pixels, whatever size the parent gives it.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);//设置缓存的item个数
        recyclerView.setItemAnimator(null);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        //设置viewType为0的item回收池大小，默认为5
        recycledViewPool.setMaxRecycledViews(0, 10);
        //设置item回收的池
        recyclerView.setRecycledViewPool(recycledViewPool);
        // getLayoutManager and buildAdapter run here in onCreateView, before onActivityCreated
        // sets presenter, so subclass implementations cannot rely on the presenter yet.
        recyclerView.setLayoutManager(getLayoutManager());
        //初始化适配器,子类需重写实现初始化方法
        baseRecyclerViewAdapter = buildAdapter();
        //初始化recyclerView的header,footer装饰器
        recyclerViewHeaderFooterHelper = new RecyclerViewHeaderFooterHelper<BaseViewHolder>(baseRecyclerViewAdapter, new RecyclerViewHeaderFooterHelper.HeaderFooterHolderCreator<BaseViewHolder>() {
            @Override
            public BaseViewHolder generateHolder(View headerFooter) {
                return new BaseViewHolder(headerFooter);
            }
        });
        // Putting the wrapper on the RecyclerView lets setFooter add the footer row without the
        // base adapter tracking it.
        recyclerView.setAdapter(recyclerViewHeaderFooterHelper.getWrapperAdapter());
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh always gets past the isLoadData check in canLoadData, because
                // REFRESH is exempt from it.
                canLoadData(ModelObserver.Operate.REFRESH);
            }
        });
        footerView = new LemonFooterView(recyclerView.getContext());
        // RecyclerView.LayoutParams are used because the footer is inserted as a RecyclerView row
        // spanning the full width.
        footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        footerView.setOnRetryClickLisetner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only while the footer shows the load-failure text; clearing isLoadData
                // first lets the ADD request pass canLoadData.
                if (footerView.getMessage().equals(getResources().getString(R.string.get_more_when_lose))) {
                    isLoadData = false;
                    canLoadData(ModelObserver.Operate.ADD);
                }
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.base_mvp_fragment;
    }

    public abstract BaseAdapter buildAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter is assigned only here; until then loadData does nothing for any request.
        presenter = getPresenter();
        presenter.attachView(this);
        initData();
        initClick();
    }

    protected abstract P getPresenter();

    protected abstract void initData();

    protected abstract void initClick();

    @Override
    public void upDataLoadingView(boolean isShowLoading, ModelObserver.Operate operate, boolean isLoadDataOver) {
        if (operate == ModelObserver.Operate.ADD) {
            footerView.setFooterLoadingLayout();
        }
        if (!isShowLoading && !isLoadDataOver) {
            footerView.setFooterEndLoadingLayout();
        }
        if (!smartRefreshLayout.isRefreshing() && operate != ModelObserver.Operate.ADD) {
            setLoadingViewVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        } else {
            if (!smartRefreshLayout.isRefreshing() && operate == ModelObserver.Operate.ADD) {
                recyclerViewHeaderFooterHelper.setFooter(footerView.getView());
            }
        }
    }

    @Override
    public void setLoadingViewVisibility(int viewStatus) {
        baseLoadingView.setVisibility(viewStatus);
    }

    @Override
    public void upDataLoadingError() {
        // Shows the failure footer, whose text the retry click checks, and stops any running
        // pull-refresh animation.
        footerView.setFooterLoadingFailLayout();
        recyclerViewHeaderFooterHelper.setFooter(footerView.getView());
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void upDataNetErrorView(int viewStatus) {
        net_error_view.setVisibility(viewStatus);
    }

    @Override
    public void upDataEmptyView(boolean isEmpty, ModelObserver.Operate operate) {
        // The empty view appears only for non-ADD results, so an empty ADD result hides it instead
        // of showing it.
        baseEmptyView.setVisibility(isEmpty && operate != ModelObserver.Operate.ADD ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Setting isInit opens canLoadData; the first FIRSTLOAD then runs from a message posted to
        // the view, after this callback returns.
        isInit = true;
        /**初始化的时候去加载数据 */
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData(ModelObserver.Operate.FIRSTLOAD);
            }
        });
    }

    @OnClick(R.id.net_error_view)
    public void onClick(View view) {
        if (view.getId() == R.id.net_error_view) {
            // A tap on the network-error view clears isLoadData so that FIRSTLOAD is allowed to
            // run again.
            isLoadData = false;
            canLoadData(ModelObserver.Operate.FIRSTLOAD);
        }
    }

    /**
     * 判断是否满足加载数据条件
     */
    final void canLoadData(ModelObserver.Operate operate) {
        if (!isInit) {
            return;
        }
        if (!checkNetWorkEnable(operate)) return;
        // Once FIRSTLOAD has set isLoadData, a later FIRSTLOAD from setUserVisibleHint(true)
        // returns here while REFRESH still passes; a fragment that is not user-visible never
        // loads.
        if (!getUserVisibleHint() || (isLoadData && operate != ModelObserver.Operate.REFRESH)) {
            return;
        } else {
            loadData(operate);
            isLoadData = true;
        }
    }

    /**
     * Offline handling depends on the operation: FIRSTLOAD shows the network-error view, while
     * ADD, or a REFRESH after a load has started, ends the refresh animation and shows a toast. A
     * REFRESH before any load only returns false.
     */
    private boolean checkNetWorkEnable(ModelObserver.Operate operate) {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            if (operate == ModelObserver.Operate.FIRSTLOAD) {
                upDataNetErrorView(View.VISIBLE);
            }
            if ((operate == ModelObserver.Operate.REFRESH && isLoadData) || operate == ModelObserver.Operate.ADD) {
                smartRefreshLayout.finishRefresh();
                SolviRoToast.showToast("请检查网络连接！");
            }
            return false;
        }
        return true;
    }

    private void loadData(ModelObserver.Operate operate) {
        if (presenter != null)
            presenter.loadData(operate);
    }

    /**
     * Needs the presenter from onActivityCreated and the adapter from onCreateView. It hands the
     * presenter's model to the adapter as the FragmentPageModel used for load-more, so that model
     * must be a FragmentPageModel or the cast throws.
     */
    public void setUrl(String url) {
        if (presenter != null) {
            presenter.setUrl(url);
            baseRecyclerViewAdapter.setFragmentPageModel((FragmentPageModel) presenter.model);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before the view exists; canLoadData then returns early because isInit is still
        // false.
        canLoadData(ModelObserver.Operate.FIRSTLOAD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing both flags means a recreated view starts again with FIRSTLOAD.
        isInit = false;
        isLoadData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching waits until onDestroy, so the presenter stays attached between onDestroyView
        // and the fragment's destruction.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}

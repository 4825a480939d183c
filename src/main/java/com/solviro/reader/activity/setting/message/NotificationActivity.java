/*
 * Shows a paged list of notifications for one message type, chosen by the "type" intent extra.
 * initView reads the type and sets the title, initAdapter wires the list with pull-to-refresh and
 * adapter load-more, and initData sends the first request. Each request is a StringSyncThread
 * built from getUrl. Its reply comes back tagged WHAT_GET_DATA to handleMessage, which parses it
 * and either replaces or appends rows. pageNo and mCurrentCounter are the shared paging state:
 * refresh and retry reset them, and each successful non-empty reply advances pageNo.
 */
package com.solviro.reader.activity.setting.message;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, OnRefreshListener {
    /**
     * Tag carried by every list request so handleMessage can pick out its reply.
     */
    private static final int WHAT_GET_DATA = 74047;
    private ErrorView errorView;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private int PAGE_SIZE = 10;
    /**
     * Next page to ask for; it starts at 1 and getUrl puts it into the URL.
     */
    private int pageNo = 1;
    /**
     * Rows shown so far, compared with the server total to decide when load-more ends. It stays
     * PAGE_SIZE after the first page and is recounted only when later pages are appended.
     */
    private int mCurrentCounter = PAGE_SIZE;
    private List<NotificationBean.ResultBean.ItemsBean> list = new ArrayList<>();
    private int messageTypeInt;
    private EnumMessageType messageType;
    private NotificationAdapter notificationAdapter;
    private StringSyncThread thread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // initAdapter needs the views and messageType set up by initView, and initData comes last
        // so the adapter exists when the reply arrives.
        initView();
        initAdapter();
        initData();
    }

    private void initData() {
        thread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
        thread.execute(new EnumMethodType[0]);
    }


    private void initAdapter() {
        notificationAdapter = new NotificationAdapter(list, messageType);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        smartRefreshLayout.setOnRefreshListener(this);
        // Paging is done by the adapter's load-more footer, so the refresh layout only handles
        // pull-down refresh.
        smartRefreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                syncThread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
                syncThread.execute(new EnumMethodType[0]);
                // Pull-to-refresh is turned off while a page loads so a refresh cannot reset
                // pageNo mid-request; handleMessage turns it back on for every parsed or failed
                // reply.
                smartRefreshLayout.setEnabled(false);
            }
        }, recyclerView);
        notificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recyclerView.setAdapter(notificationAdapter);
    }

    private void initView() {
        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        errorView = findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.rv_list);
        smartRefreshLayout = findViewById(R.id.refreshable_view);
        messageTypeInt = getIntent().getIntExtra("type", 0);
        // With no matching enum the title stays the default text and the adapter draws no type
        // icon.
        messageType = EnumMessageType.getEnum(messageTypeInt);
        String title = "通知";
        if (messageType != null) {
            title = messageType.getDesc();
        }
        setToolBarHeight(rootView, toolbar, title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(thread);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive once the onDestory flag is set are dropped before any view is
        // touched.
        if (onDestory) {
            return false;
        }
        smartRefreshLayout.finishRefresh();
        String str = (String) msg.obj;
        // An empty or null reply counts as a failed request and goes to the else branch below.
        if (!TextUtils.isEmpty(str)) {
            errorView.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case WHAT_GET_DATA:
                    NotificationBean bean = (NotificationBean) JsonUtil.JsonToBean(str, NotificationBean.class);
                    if (bean != null && bean.isStatus()) {
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        notificationAdapter.loadMoreComplete();
                        // The empty view is used only when nothing is shown yet and the reply has
                        // no items; break skips the paging steps, so pageNo stays where it was.
                        if (notificationAdapter.getData().size() == 0 && (bean.getResult() == null || bean.getResult().getItems() == null || bean.getResult().getItems().size() == 0)) {
                            notificationAdapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                            break;
                        }
                        int total = 0;
                        if (bean.getResult() != null) {
                            total = bean.getResult().getTotalCount();
                        }
                        // The first page replaces the list and re-enables load-more, which
                        // onRefresh and clickRefresh turn off.
                        if (pageNo == 1) {
                            notificationAdapter.setEnableLoadMore(true);
                            if (bean.getResult() != null && bean.getResult().getItems() != null) {
                                notificationAdapter.setNewData(bean.getResult().getItems());
                            }
                        } else {
                            if (bean.getResult() != null && bean.getResult().getItems() != null) {
                                notificationAdapter.addData(bean.getResult().getItems());
                            }
                            mCurrentCounter = notificationAdapter.getData().size();
                        }
                        // For total 25: page 1 leaves the counter at 10, page 2 makes it 20, and
                        // page 3 makes it 25, so loadMoreEnd is called and the footer stops
                        // asking.
                        if (mCurrentCounter >= total) {
                            notificationAdapter.loadMoreEnd();
                        }
                        // Advanced only after a good reply, so a failed page is asked for again on
                        // the next load-more.
                        pageNo++;
                        notificationAdapter.notifyDataSetChanged();
                    } else {
                        notificationAdapter.loadMoreComplete();
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        // A failure with nothing on screen shows the retry error view; with rows
                        // already shown, the load-more footer shows the failure instead.
                        if (notificationAdapter.getData().size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            notificationAdapter.loadMoreFail();
                        }
                    }
                    break;
            }
        } else {
            notificationAdapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (notificationAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                notificationAdapter.loadMoreFail();
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the rows and resets paging to page 1 before asking again, so the reply is handled
        // as a first page.
        notificationAdapter.getData().clear();
        notificationAdapter.notifyDataSetChanged();
        notificationAdapter.setEnableLoadMore(false);
        mCurrentCounter = PAGE_SIZE;
        pageNo = 1;
        syncThread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
        syncThread.execute(new EnumMethodType[0]);
    }

    /**
     * For type 3 on page 2 this gives the base URL plus "?type=3&page=2&pageSize=10".
     */
    public String getUrl() {
        return Constants.ANDROID_URL_MESSAGE_DETAIL_LIST + "?type=" + messageTypeInt + "&page=" + pageNo + "&pageSize=" + PAGE_SIZE;
    }

    @Override
    public void clickRefresh() {
        // Same reset and request as onRefresh, triggered from the error view's retry.
        notificationAdapter.getData().clear();
        notificationAdapter.notifyDataSetChanged();
        notificationAdapter.setEnableLoadMore(false);
        mCurrentCounter = PAGE_SIZE;
        pageNo = 1;
        syncThread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
        syncThread.execute(new EnumMethodType[0]);
    }
}

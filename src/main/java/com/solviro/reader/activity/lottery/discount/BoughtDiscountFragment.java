/*
 * Shows the user's purchased bundles as a refreshable list of JSON items. clickRefresh starts a
 * StringSyncThread request, and the reply comes back through handleMessage. handleMessage fills
 * the list the RecyclerView adapter shares, then switches between the list, the empty view and the
 * error view. Reloads come from pull-to-refresh, the error view's retry, a login result, and local
 * broadcasts about buying a bundle, login or logout. Tapping a book opens ReadActivity with a Book
 * built from that item's JSON.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoughtDiscountFragment extends BaseNetListFragment implements RecyclerViewAdapterDiscountBought.OnBookClickListener, ErrorView.IErrorViewListener {

    /**
     * Matched in onActivityResult. Result code 1 reloads the list, and any other code closes the
     * host activity.
     */
    private final static int REQUEST_CODE_LOGIN = 1225;
    /**
     * 已购买优惠套餐
     */
    private final static int WHAT_GET_BOUGHT_DISCOUNT = 1220;
    private final static int WHAT_BUY = 1221;

    /**
     * 重新加载数据，或者下拉刷新类型
     */
    private static final int TYPE_REFRESH = 1222;
    /**
     * Request type for appending the next page. Unlike TYPE_REFRESH, its reply is added after the
     * rows already shown without clearing them.
     */
    private static final int TYPE_ADD = 1224;

    private static final int PAGE_SIZE = 2;

    /**
     * Holds only the latest request. Each getDiscountData call replaces it, and onDestroy cancels
     * whatever it holds at that point.
     */
    private StringSyncThread thread;

    /**
     * Shared by reference with adapterDiscount, so handleMessage changes it in place and then
     * notifies the adapter instead of handing over a new list.
     */
    private List<JSONObject> list = new ArrayList<>();

    private View rootView;
    private View emptyView;
    private RecyclerView recyclerView;
    private ErrorView errorView;
    RecyclerViewAdapterDiscountBought adapterDiscount;

    private SmartRefreshLayout smartRefreshLayout;

    //当前页码
    int pageNo = 1;
    LinearLayoutManager linearLayoutManager;
    //适配器当前最后的可见数据
    double lastVisibleItem;
    //判断是否上拉加载正在进行中
    boolean isLoading = false;
    //判断是否有下一页
    boolean hasNextPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bought_discount, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.recyclerView_discount);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapterDiscount = new
                RecyclerViewAdapterDiscountBought(getActivity(), list);
        recyclerView.setAdapter(adapterDiscount);

        adapterDiscount.setOnBookClickListener(this);

        setLoadingView(rootView);
        errorView = (ErrorView) rootView
                .findViewById(R.id.error_view);
        errorView.setListener(this);

        rootView.findViewById(R.id.textView_goto_bale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DiscountActivity.class));
            }
        });

        // The load-more check runs when scrolling settles on the last adapter position, unless a
        // request is already in flight. With 10 items and last visible position 9, 9 + 1 == 10
        // fires it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapterDiscount.getItemCount() && !isLoading) {
                    // With another page, pageNo advances before the request and the footer shows
                    // state 5. Otherwise the footer shows state 6 and nothing is requested.
                    if (hasNextPage) {
                        //加载更多功能的代码
                        pageNo++;
                        getDiscountData(TYPE_ADD);
                        adapterDiscount.setFooterState(5);
                    } else {
                        adapterDiscount.setFooterState(6);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so onScrollStateChanged can compare it once movement
                // stops.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_swipe);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh comes from this layout. Paging is driven by the scroll listener
        // above.
        smartRefreshLayout.setEnableLoadmore(false);

        // 加载数据
		clickRefresh();

        // 注册Receiver
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));

        return rootView;
    }

    /**
     * 用于接收消息
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing or unknown type values map to null and are ignored.
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (type == null) {
                return;
            }
            switch (type) {
                case BUY_BALE:
                    // After a bundle purchase the reload waits 800 ms. Login and logout reload at
                    // once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickRefresh();
                        }
                    }, 800);
                    break;

                case LOGIN:
                case LOGOUT:
                    clickRefresh();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView. Without it the receiver stays
        // registered with the activity after this fragment is gone.
        getActivity().unregisterReceiver(localReceiver);

        //终止网络请求
        cancelThread(thread);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each early exit calls finishRefresh, so the pull-down indicator stops even when no
        // request is sent.
        if (!isNetworkConnected()) {
            showToast(R.string.network_fail);
            smartRefreshLayout.finishRefresh();
        } else {
            if (!isLogin()) {
                showToast("请先登录");
                smartRefreshLayout.finishRefresh();
                return;
            }
            clickRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == 1) {
                // 登录成功回调，刷新列表
                clickRefresh();
            } else {
                // 登录失败
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the fragment is destroyed, replies are dropped without touching views and without
        // reaching super.
        if (onDestory) {
            return false;
        }
        disLoading();
        // Cleared for every reply, success or failure, so the scroll listener can request a page
        // again.
        isLoading = false;
        JSONObject root = JsonUtil.getJSONObject((String) msg.obj);
        String returnCode = JsonUtil.getString(root, "code");
        String tips = JsonUtil.getString(root, "message");
        if (msg.what == WHAT_GET_BOUGHT_DISCOUNT) {
            //已购买优惠套餐
            smartRefreshLayout.finishRefresh();
            // On a refresh the list is emptied before rows are added, so a reload replaces rows.
            // On TYPE_ADD the new rows follow the existing ones.
            if (JsonUtil.getBoolean(root, "result")) {
                //请求成功
                if (msg.arg1 == TYPE_REFRESH) {
                    // 刷新数据
                    list.clear();
                    adapterDiscount.notifyDataSetChanged();
                }
                recyclerView
                        .setVisibility(View.VISIBLE);
                JSONArray dataArray = JsonUtil.getJSONArray(root,
                        "data");
                // A success with a null or empty data array adds no rows and shows the empty view.
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonCategory = JsonUtil
                                .getJSONObject(dataArray, i);
                        list.add(jsonCategory);
                    }
                    adapterDiscount.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // 请求数据失败
                recyclerView
                        .setVisibility(View.INVISIBLE);
                // This one return code is shown as an empty list rather than an error. Every other
                // failure shows the error view with its retry.
                if ("ac-62".equals(returnCode)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The base handler still receives every message after this one has handled its own.
        return super.handleMessage(msg);
    }

    /**
     * 获取已经购买的套餐
     */
    final void getDiscountData(int type) {
        // handleMessage reads the request type from msg.arg1 to tell a reload from an append.
        thread = new StringSyncThread(handler, "/boughtbale",
                WHAT_GET_BOUGHT_DISCOUNT, type);
        thread.execute();

        // Set right after starting so the scroll listener does not start a second load before this
        // reply arrives.
        isLoading = true;
        adapterDiscount.setFooterState(5);
    }

    @Override
    public void onBookClick(int bookId, String bookName, JSONObject book) {
        toRead(bookId, bookName, getBook(book));
    }

    /**
     * Builds a minimal Book for the reader with name, id and cover from the JSON. The cover is
     * prefixed with Constants.IMG_SERVER_DOMAIN and the introduction is an empty string. A null
     * item yields a fresh Book without these values.
     */
    private Book getBook(JSONObject book) {
        Book result = new Book();

        if (book == null) {
            return result;
        }

        result.setBookName(JsonUtil.getString(book, "name"));
        result.setBookId(JsonUtil.getInt(book, "id"));
        result.setIconUrlSmall(Constants.IMG_SERVER_DOMAIN + JsonUtil.getString(book, "cover"));
        result.setIntroduce("");

        return result;
    }

    /**
     * Passes the id, the name and the built Book as extras to ReadActivity.
     */
    private void toRead(int bookId, String bookName, Book book) {
        Intent read = new Intent(getActivity(), ReadActivity.class);
        read.putExtra("bookId", bookId);
        read.putExtra("bookName", bookName);
        read.putExtra("book", book);
        getActivity().startActivity(read);
    }

    @Override
    public void clickRefresh() {
        // Both status views are hidden first, so an earlier empty or error state does not stay
        // over the reloaded list.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        //重新加载页面
        getDiscountData(TYPE_REFRESH);
    }

    @Override
    public String getRelUrl() {
        return null;
    }
}

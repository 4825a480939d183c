/*
 * Loads a user's wall entries page by page into a three-column grid with pull-to-refresh and
 * load-more. getListData starts a StringSyncThread, and its reply arrives in handleMessage, which
 * parses it and appends to wallList. It also updates the count header, then either advances pageNo
 * or ends loading. wallList is the same list the adapter was built with, so changes plus
 * notifyDataSetChanged redraw the grid. After the last page, checkAndPull pads the list with
 * placeholders so the final row is full. With the isNoData argument set, no request is made, six
 * placeholders are shown, and refresh, load-more and item clicks stay off.
 */
package com.solviro.reader.activity.homepage.wall.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.wall.WallBean;
import com.solviro.reader.activity.homepage.wall.adapter.FansWallAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class FansWallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {
    RecyclerView recyclerView;
    View loadingView;
    SwipeRefreshLayout swipeRefreshLayout;
    FansWallAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.rl_main)
    RelativeLayout rlTop;
    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;

    private StringSyncThread wallSyncThread;
    /**
     * Message code the sync thread reports with; handleMessage only parses replies carrying this
     * code.
     */
    private final int REQUEST_FANS_WALL = 2046;
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request; reset to 1 on refresh and raised only after a page reports that
     * another page exists.
     */
    private int pageNo = 1;
    /**
     * Handed to the adapter as its data, so this list must be changed in place and never
     * reassigned.
     */
    List<WallBean.DataBean.ListBean> wallList = new ArrayList<>();

    /**
     * msg.obj holds the response body; an empty or null body takes the failure path at the bottom.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        String strMenu = (String) msg.obj;
        if (!TextUtils.isEmpty(strMenu)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (REQUEST_FANS_WALL == msg.what) {
                WallBean bookCoverBean = JsonUtil.JsonToBean(strMenu, WallBean.class);
                if (bookCoverBean.isResult()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // adapter.getData() is wallList, so an empty list here means this reply is the
                    // first page. An empty first page shows the empty layout and returns early,
                    // skipping the load-more bookkeeping below.
                    if (adapter.getData().size() == 0) {
                        if (bookCoverBean.getData().getList() != null && bookCoverBean.getData().getList().size() != 0) {
                            tvNum.setText("已累计获得" + bookCoverBean.getData().getTotalCount() + "枚");
                        } else {
                            if (adapter.getEmptyView() != null) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                            adapter.setEmptyView(R.layout.enpity_my_beans, ((ViewGroup) recyclerView));
                            return super.handleMessage(msg);
                        }
                    } else {
                        tvNum.setText("已累计获得" + bookCoverBean.getData().getTotalCount() + "枚");
                    }
                    wallList.addAll(bookCoverBean.getData().getList());
                    // 刷新列表显示
                    adapter.notifyDataSetChanged();
                    // On the last page, load-more is closed and the list is padded to a multiple
                    // of three; otherwise the next request will ask for the following page.
                    if (!bookCoverBean.getData().isHaveNextPage()) {//无下一页
                        adapter.loadMoreEnd();
                        checkAndPull(adapter.getData());
                    } else {
                        adapter.loadMoreComplete();
                        pageNo++;
                    }
                } else {
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    /**
     * Pads with placeholders until the count is a multiple of three. For example, 7 entries give 7
     * % 3 = 1, so two are added to make 9; 8 entries get one; 9 get none. The same placeholder
     * instance may be added twice, since it is only read.
     */
    private void checkAndPull(List<WallBean.DataBean.ListBean> current) {
        WallBean.DataBean.ListBean bookCoverBean = new WallBean.DataBean.ListBean();
        bookCoverBean.setLocalAdd(true);
        switch (current.size() % 3) {
            case 1:
                wallList.add(bookCoverBean);
                wallList.add(bookCoverBean);
                break;
            case 2:
                wallList.add(bookCoverBean);
                break;
        }

    }

    /**
     * Binding comes first because initView and changeHeightTop use the bound title and top bar
     * views. initAdapter must also run before getListData or setNoData, since both touch the
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fans_wall_fg, container, false);
        unbinder = ButterKnife.bind(this, v);
        initView(v);
        changeHeightTop();
        initAdapter();
        if (!getArguments().getBoolean("isNoData"))
            getListData(true);
        else
            setNoData();
        return v;
    }

    /**
     * Six placeholders fill exactly two rows of the three-column grid.
     */
    private void setNoData() {
        //不能刷新
        swipeRefreshLayout.setEnabled(false);
        for (int i = 0; i < 6; i++) {
            WallBean.DataBean.ListBean bookCoverBean = new WallBean.DataBean.ListBean();
            bookCoverBean.setLocalAdd(true);
            wallList.add(bookCoverBean);
        }
        // 刷新列表显示
        adapter.notifyDataSetChanged();
    }

    private void changeHeightTop() {
        int mStateHeight = 0;
        float height = getResources().getDimension(R.dimen.book_detail_vote_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later, the top bar is pushed down by the status bar height through its
            // top margin.
            mStateHeight = ReaderApplication.getInstance().getStatusBarHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
            layoutParams.setMargins(0, mStateHeight, 0, 0);
            rlTop.setLayoutParams(layoutParams);
        }
    }

    /**
     * Derives every cell size from screen width. At widthPixels 1080: column width 360, cell
     * height (int)(360*0.76) = 273, book size 125, book bottom margin 111, shelf image height 81,
     * cover bottom margin 43. Values are passed in the constructor's parameter order.
     */
    private void initAdapter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int leftX = (int) (dm.density * 0);
        int itemwith = (int) (dm.widthPixels - leftX) / 3;
        int imgHeight = (int) (itemwith * 0.76);
        adapter = new FansWallAdapter(wallList, imgHeight, itemwith,
                (int) (imgHeight * 0.46), (int) (imgHeight * 0.41), (int) (imgHeight * 0.3), (int) (imgHeight * 0.16), dm
        );
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Load-more and item clicks are wired only when real data will be fetched.
        if (!getArguments().getBoolean("isNoData")) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Refresh stays off during load-more so a refresh cannot clear the list
                    // mid-page. handleMessage turns it back on for every reply.
                    swipeRefreshLayout.setEnabled(false);
                    getListData(false);
                }
            }, recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Placeholder tiles ignore taps.
                    if (wallList.get(position).isLocalAdd()) return;
                    openBook(wallList.get(position).getBookId());
                }
            });

        }
        recyclerView.setAdapter(adapter);

    }

    private void initView(View v) {
        errorView = (ErrorView) v.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_list);
        loadingView = v.findViewById(R.id.loading_view);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        textToolbarTitle.setText(getArguments().getString("title"));
    }

    /**
     * Pull-to-refresh clears the grid at once and refetches page 1 without the loading overlay,
     * since the swipe spinner is already showing.
     */
    @Override
    public void onRefresh() {
        wallList.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        getListData(false);
    }

    /**
     * Retry from the error view restarts at page 1 with the full loading overlay.
     */
    @Override
    public void clickRefresh() {
        wallList.clear();

        pageNo = 1;
        getListData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        getActivity().finish();
    }

    /**
     * Requests one page for the user id from the arguments, with page size 18, a multiple of three
     * so full pages end on a full row. The reply is delivered through the inherited handler under
     * REQUEST_FANS_WALL.
     */
    final void getListData(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        wallSyncThread = new StringSyncThread(handler, Constants.FANS_WALL_LIST + getArguments().

                getInt("userId") + "?page=" + pageNo + "&pageSize=" + 18, REQUEST_FANS_WALL);
        wallSyncThread.

                execute(new EnumMethodType[0]);
    }

    /**
     * Opens the detail screen for the tapped book, passing its id as "bookId".
     */
    public void openBook(int id) {
        Intent i = new Intent(getActivity(), BookDetailActivity.class);
        i.putExtra("bookId", id);
        startActivity(i);

    }
}

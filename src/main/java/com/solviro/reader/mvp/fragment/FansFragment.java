/*
 * Shows a book's fan ranking list together with a header card for the signed-in user's own rank,
 * fan count and distance to the next grade. onCreateView binds the views, sets up the list and
 * pull-to-refresh, then creates the presenter, attaches this fragment as its view and requests the
 * list for the "bookId" argument. The presenter reports back through setLoadingViewVisibility,
 * bindAdapter, upDataEmptyView and bindHeadInfo. When no request can be sent, loadData stops the
 * refresh spinner itself; otherwise bindAdapter stops it. onDestroyView unbinds the views and
 * detaches the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.icontact.IBookFansContact;
import com.solviro.reader.mvp.presenter.BookFansPersenter;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝榜
 */
public class FansFragment extends BaseFragment implements IBookFansContact.IFansView {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_fans)
    View empty_fans;
    @BindView(R.id.error_fans)
    View error_fans;
    @BindView(R.id.iv_user_icon)
    ImageView iv_user_icon;
    @BindView(R.id.iv_grand)
    ImageView iv_grand;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_top_num)
    TextView tv_top_num;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.tv_fans_des)
    TextView tv_fans_des;
    @BindView(R.id.fl_head)
    FrameLayout fl_head;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    BookFansAdapter bookFansAdapter;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    private BookFansPersenter bookFansPersenter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fans_charts_fragment, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // initView runs before initData because initData already calls loadData, and loadData
        // relies on the error view and refresh layout set up here. setLoadingViewVisibility also
        // needs loadingView, which is assigned here.
        initView(inflate);
        initData();
        return inflate;
    }

    private void initData() {
        // The factory result is null-checked. With no presenter, nothing is requested and the list
        // stays empty.
        bookFansPersenter = (BookFansPersenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKFANSPRESENTER);
        if (bookFansPersenter != null) {
            bookFansPersenter.attachView(this);
            loadData();
        }
        bookFansAdapter = new BookFansAdapter(new ArrayList<BookFansData.ListBean>());
        recycler_view.setAdapter(bookFansAdapter);

        // position indexes the adapter's current data, so the tapped row opens that fan's home
        // page by user id.
        bookFansAdapter.setOnItemClickListener((adapter, view, position) -> UserHomePageActivity.start(getActivity(), bookFansAdapter.getData().get(position).getUserId()));
        // Tapping the header card opens the user's own home page. A user who is not logged in gets
        // a toast and is sent through forced logout to the login screen instead.
        fl_head.setOnClickListener(v -> {
            if (ReaderApplication.getInstance().userIsLogin()) {
                UserHomePageActivity.start(getActivity(), ReaderApplication.getInstance().getMyUserId());
            } else {
                Toast.makeText(getActivity(), "请您登录后再来查看吧", Toast.LENGTH_SHORT).show();
                forceLogOutAndToLogin();
            }
        });
    }

    private void initView(View inflate) {
        text_empty_notice.setText("一条记录也没有");
        // loadingView is not declared in this class, so it comes from BaseFragment. It must be
        // assigned before any presenter callback reaches setLoadingViewVisibility.
        loadingView = inflate.findViewById(R.id.book_fans_loading_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping the error view retries the request, which hides the error view again if the
        // network is back.
        error_fans.setOnClickListener(view -> loadData());
        MaterialHeader header = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (header != null) {
            header.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);//刷新时是否禁止内容操作
        smartRefreshLayout.setEnableHeaderTranslationContent(false);//是否下拉Header的时候向下平移列表或者内容
        smartRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                // A pull-to-refresh issues the same request as the first load and replaces the
                // list when the response arrives.
                loadData();
            }
        });
    }

    /**
     * The request URL is FANS_LIST_URl with the "bookId" argument appended, so the arguments
     * bundle must hold that key. When offline, the error view is shown and the refresh is finished
     * at once so the spinner does not hang. The same happens when there is no presenter.
     */
    final void loadData() {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            error_fans.setVisibility(View.GONE);
            if (bookFansPersenter != null)
                bookFansPersenter.loadData(Constants.FANS_LIST_URl + getArguments().getString("bookId"));
            else
                smartRefreshLayout.finishRefresh();
        } else {
            error_fans.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        if (bookFansPersenter != null)
            bookFansPersenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // During a pull-to-refresh the header already shows progress, so a request to show the
        // loading view is ignored. Requests to hide it are always applied.
        if (visibility == View.VISIBLE && smartRefreshLayout.isRefreshing())
            return;
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        // The empty view and the header card are never shown together.
        empty_fans.setVisibility(isShow ? View.VISIBLE : View.GONE);
        fl_head.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindAdapter(List<BookFansData.ListBean> list) {
        // Both the refresh and any load-more state are finished first, then the data is replaced
        // as a whole. A null or empty list shows the empty view and hides the header card.
        smartRefreshLayout.finishRefresh();
        bookFansAdapter.loadMoreComplete();
        if (list == null || list.size() == 0) {
            bookFansAdapter.setNewData(list);
            upDataEmptyView(true);
        } else {
            bookFansAdapter.setNewData(list);
            upDataEmptyView(false);
        }
    }

    @Override
    public void bindHeadInfo(BookFansData.MyFansBean fansBean) {
        // A null bean leaves the header exactly as it was.
        if (fansBean == null)
            return;
        ImageLoader.getInstance().displayImage(fansBean.getImgUrl(), iv_user_icon, ImageLoaderOptUtils.getHeaderOpt());
        // An empty name shows the "未登录" title and hides the grade description.
        tv_title.setText(TextUtils.isEmpty(fansBean.getName()) ? "未登录" : fansBean.getName());
        if (TextUtils.isEmpty(fansBean.getName())) {
            tv_fans_des.setVisibility(View.INVISIBLE);
        }

        // The rank arrives as a string. Null or "0" means the user is unranked, which takes the
        // else branch.
        if (fansBean.getRankIndex() != null && !fansBean.getRankIndex().equals("0")) {
            iv_grand.setVisibility(View.VISIBLE);
            // The grade icon URL is the fixed host with getIconNewUrl appended.
            ImageLoader.getInstance().displayImage("https://images.example" + fansBean.getIconNewUrl(), iv_grand, ImageLoaderOptUtils.getBookCoverOpt());//等级icon
            // A rank containing "+" short-circuits before parseInt runs. Examples: "612" parses
            // above 500 and shows "500+"; "37" shows "37位"; "500+" shows "500+".
            if (!TextUtils.isEmpty(fansBean.getRankIndex().trim()) && (fansBean.getRankIndex().contains("+") || Integer.parseInt(fansBean.getRankIndex()) > 500)) {
                tv_top_num.setText("500+");
            } else {
                tv_top_num.setText(fansBean.getRankIndex() + "位");
            }

            //根据值显示不同内容
            if (fansBean.getFans() >= 1000000) {
                //等级最大显示
                tv_fans_des.setText(getResources().getString(R.string.fans_max_grade));
            } else {
                // At 1,000,000 fans or more the max-grade text is shown. Below that, the
                // fans_grade template is filled with the diff value as text and the next rank
                // name.
                tv_fans_des.setText(String.format(getResources().getString(R.string.fans_grade), String.valueOf(fansBean.getDiffValue()), fansBean.getNextRank()));
            }
            tv_fans_count.setText(String.valueOf(fansBean.getFans()));

        } else {
            // Unranked users see 0 fans, "未上榜", no grade icon, and the fans_grade template filled
            // with 1 and "见习".
            tv_fans_count.setText("0");
            tv_top_num.setText("未上榜");
            iv_grand.setVisibility(View.GONE);
            tv_fans_des.setText(String.format(getResources().getString(R.string.fans_grade), String.valueOf(1), "见习"));
        }
    }
}

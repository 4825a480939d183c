/*
 * Shows a filterable list of books for one category and reacts to the presenter's results. When
 * the view is created, it binds the views, highlights the first option in each of three filter
 * rows and builds the list and its paging adapter. Each filter tap re-highlights its row and
 * passes the option index and row number to the presenter. The presenter calls back through the
 * view interface to fill, extend or end the list. The empty notice's top margin follows the
 * collapsing header as it scrolls.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.ClassifyDetailsAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDatailsFragment extends BaseFragment implements IClassifyDatailsContact.IClassifyDatailsView {
    /**
     * Built in initData and detached in onDestroyView; every call through it other than loadData
     * is null-checked, because the factory result may be null.
     */
    ClassifyDatailsPresenter bookLibrarySortPresenter;

    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    /**
     * Array order sets the index for each option, so these three orders must match the indexes
     * used in onSortTypeClick and changeTextColor.
     */
    @BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];
    @BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];
    @BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];

    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;

    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;

    @BindView(R.id.classify_loading_view)
    View loading_view;
    @BindView(R.id.error_view)
    View netErrorView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_net_error)
    TextView tv_net_error;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;

    /**
     * Holds the list rows; bindAdapter, noHasMore and loadMoreFail all drive its paging state.
     */
    private ClassifyDetailsAdapter bookLibrarySortAdapter;


    /**
     * Kept from the bind call so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
        // Binding must come before initView and initData, since both touch the annotated view
        // fields at once.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        book_recycler_view.setLayoutManager(linearLayoutManager);

        // Starts each row with index 0 selected, the first option in every row.
        changeTextColor(0, tvTypeOne);
        changeTextColor(0, tvTypeTwo);
        changeTextColor(0, tvTypeThree);

        text_empty_notice.setText("没有找到该类型数据~");
        RelativeLayout.LayoutParams errorViewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.
                WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(errorViewLayoutParams);

        final RelativeLayout.LayoutParams emptyViewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets the starting margin for an assumed header height of 400, giving 700 − 400 = 300
        // before any scroll event arrives.
        reSetLoadingViewMargin(emptyViewLayoutParams, 400);

        sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 (fully expanded) down to minus the total scroll
                // range, so f is the collapsed fraction from 0 to 1; e.g. offset −150 over a range
                // of 300 gives f = 0.5.
                float f = Math.abs(verticalOffset * 1.0f / sort_toolbar.getTotalScrollRange());
                Log.e("flag", "-----------------滑动后的verticalOffset：" + verticalOffset + "-- sort_toolbar.getHeight()" +
                        "" + sort_toolbar.getHeight() + "-------滑动百分比：" + f + "---高度：" + sort_toolbar.getHeight
                        () * f + "---此时头部高度" + (sort_toolbar.getHeight() - sort_toolbar.getHeight() * f));

                // Visible header height: with height 600 and f = 0.5, top = 300, which leads to a
                // margin of 700 − 300 = 400.
                float top = sort_toolbar.getHeight() - sort_toolbar.getHeight() * f;
                reSetLoadingViewMargin(emptyViewLayoutParams, top);
            }
        });
    }

    // Keeps the empty view's top margin between 200 and 500 as the header height changes
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams emptyViewLayoutParams, float top) {
        // Grows the margin as the header shrinks: top 100 gives 600, clamped to 500; top 350 gives
        // 350 unchanged; top 600 gives 100, raised to 200.
        int margin = 700 - (int) top;
        if (margin < 200) {
            margin = 200;
        } else if (margin > 500) {
            margin = 500;
        }

        // The same params object is changed and set again on every scroll event rather than
        // created anew.
        emptyViewLayoutParams.topMargin = margin;
        emptyViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_empty.setLayoutParams(emptyViewLayoutParams);
    }

    private void initData() {
        // Stays empty when no arguments are present; a bundle without the key yields null instead.
        String sortId = "";
        if (getArguments() != null) {
            sortId = getArguments().getString("sortId");
        }

        bookLibrarySortPresenter = (ClassifyDatailsPresenter) PresenterFactory.createPresenter(EnumPresenterType
                .BOOKSORTPRESENTERRUOCHU);
        // If the factory returns no presenter, nothing is loaded, but the adapter below is still
        // set up.
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.attachView(this);
            bookLibrarySortPresenter.setSortId(sortId);

            loadData();
        }

        // Starts with an empty list; rows come only from bindAdapter.
        bookLibrarySortAdapter = new ClassifyDetailsAdapter(new ArrayList<ClassifyDetailsBean.DataBean>());

        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("flag", "----------------bookId:" + ((ClassifyDetailsBean.DataBean) adapter.getData().get
                        (position)).getBookId());
                // Opens details for the tapped row's book id, read from the adapter's current data
                // at that position.
                ActivityUtils.goBookDetailActivity(getActivity(), ((ClassifyDetailsBean.DataBean) adapter.getData()
                        .get(position)).getBookId());
            }
        });

        // Passing the RecyclerView lets the adapter detect scrolling to the end and request the
        // next page.
        bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (bookLibrarySortPresenter != null) {
                    bookLibrarySortPresenter.tryToLoadMore();
                }
            }
        }, book_recycler_view);

        book_recycler_view.setAdapter(bookLibrarySortAdapter);
    }

    /**
     * With no connection, shows the error view and hides the filter header instead of calling the
     * presenter; tapping tv_net_error runs this check again.
     */
    private void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            netErrorView.setVisibility(View.VISIBLE);
            sort_toolbar.setVisibility(View.GONE);
        } else {
            sort_toolbar.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            bookLibrarySortPresenter.loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released before the presenter lets go of this view.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.detachView();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    /**
     * Toggles only the empty notice; the loading and error views are controlled elsewhere.
     */
    public void upDataEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_all, R.id.tv_month, R.id.tv_week, R.id.tv_popular_all, R.id.tv_recommend, R.id
            .tv_words_num, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million, R.id.tv_type_all,
            R.id.tv_type_free, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_net_error, R.id.tv_words_all})
    public void onSortTypeClick(View v) {
        // Each case highlights one option and sends its array index with the row number: 1 for
        // status, 2 for word count, 3 for ranking. For example, tv_all is index 3 of tvTypeThree,
        // so it sends (3, 3). Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_recommend:
                changeTextColor(5, tvTypeThree);
                changeSortType(5, 3);
                break;
            case R.id.tv_type_all:
                changeTextColor(0, tvTypeOne);
                changeSortType(0, 1);
                break;
            case R.id.tv_type_over:
                changeTextColor(1, tvTypeOne);
                changeSortType(1, 1);
                break;
            case R.id.tv_type_serializ:
                changeTextColor(2, tvTypeOne);
                changeSortType(2, 1);
                break;
            case R.id.tv_type_free:
                changeTextColor(3, tvTypeOne);
                changeSortType(3, 1);
                break;
            case R.id.tv_words_all:
                changeTextColor(0, tvTypeTwo);
                changeSortType(0, 2);
                break;
            case R.id.tv_less_30:
                changeTextColor(1, tvTypeTwo);
                changeSortType(1, 2);
                break;
            case R.id.tv_more_30:
                changeTextColor(2, tvTypeTwo);
                changeSortType(2, 2);
                break;
            case R.id.tv_more_50:
                changeTextColor(3, tvTypeTwo);
                changeSortType(3, 2);
                break;
            case R.id.tv_more_million:
                changeTextColor(4, tvTypeTwo);
                changeSortType(4, 2);
                break;
            // In the third row the case order differs from the array order, but each index still
            // matches its position in tvTypeThree.
            case R.id.tv_all:
                changeTextColor(3, tvTypeThree);
                changeSortType(3, 3);
                break;
            case R.id.tv_month:
                changeTextColor(2, tvTypeThree);
                changeSortType(2, 3);
                break;
            case R.id.tv_week:
                changeTextColor(1, tvTypeThree);
                changeSortType(1, 3);
                break;
            case R.id.tv_popular_all:
                changeTextColor(0, tvTypeThree);
                changeSortType(0, 3);
                break;
            case R.id.tv_words_num:
                changeTextColor(4, tvTypeThree);
                changeSortType(4, 3);
                break;
            case R.id.tv_net_error:
                loadData();
                break;
        }
    }

    /**
     * Colours the option at index type orange, both text and bottom line; every other option gets
     * a white line and the unselected text colour. An index outside the array leaves none
     * highlighted.
     */
    private void changeTextColor(int type, BottomLineTextView[] views) {
        int len = views.length;
        for (int i = 0; i < len; i++) {
            views[i].setBottomLineColor(i == type ? getResources().getColor(R.color.orange_main) :
                    getResources().getColor(R.color.white));
            views[i].setTextColor(i == type ? getResources().getColor(R.color.orange_main) :
                    getResources().getColor(R.color.unselect_sort_type));
        }
    }

    /**
     * Only forwards the choice; reloading the list is left to the presenter, which reports back
     * through bindAdapter.
     */
    private void changeSortType(int type, int typeLabels) {
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.changeSortType(type, typeLabels);
        }
    }


    @Override
    public void bindAdapter(List<ClassifyDetailsBean.DataBean> dataBeans, boolean isMore) {
        // Ends any running load-more indicator before the new rows are applied, for both appended
        // and replaced pages.
        bookLibrarySortAdapter.loadMoreComplete();
        // isMore appends a further page; otherwise the list is replaced and the empty notice shows
        // only when the new list has no rows.
        if (isMore) {
            bookLibrarySortAdapter.addData(dataBeans);
        } else {
            if (dataBeans.size() != 0) {
                bookLibrarySortAdapter.setNewData(dataBeans);
                upDataEmptyView(false);
            } else {
                // An empty result still replaces the adapter data, so rows from an earlier filter
                // do not stay on screen.
                bookLibrarySortAdapter.setNewData(dataBeans);
                upDataEmptyView(true);
            }
        }
    }

    @Override
    public void noHasMore() {
        bookLibrarySortAdapter.loadMoreComplete();
        // Marks paging as finished so the adapter stops asking for more pages.
        bookLibrarySortAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // Puts the footer in its failed state, so the user can ask for the same page again.
        bookLibrarySortAdapter.loadMoreFail();
    }

}

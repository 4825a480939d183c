/*
 * Shows the ranking screen as a left column of shelf names beside a vertical pager that holds one
 * NewRankListFragment per shelf. NewRankPresenter fetches the shelves and calls back into
 * modelBack, modelFail, upDataEmptyView and setLoadingViewVisibility. modelBack replaces dataList
 * and rebuilds both the left column and the pager adapter from it. Loading is gated by isInit: it
 * is set in onCreateView and by retry taps, and cleared once a request has started, so repeated
 * visibility changes do not refetch. Left-column taps and pager scrolls both go through
 * reBuildLeftView to keep the highlighted shelf in step with the page.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.NewRankOutEntry;
import com.solviro.reader.mvp.icontact.INewRankContact;
import com.solviro.reader.mvp.presenter.NewRankPresenter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewRankFragment extends BaseFragment implements View.OnClickListener, INewRankContact.INewRankView {

    /**
     * These fields are filled by NewRankFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.vertical_viewpager)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.empty)
    View llEmpty;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    View error_view;


    @BindView(R.id.ll_left)
    LinearLayout ll_left;

    private VerticalPagerAdapter verticalPagerAdapter;

    private NewRankPresenter newRankPresenter;
    private Unbinder unbinder;


    /**
     * Holds the shelves last delivered by modelBack; the pager adapter reads titles, pages and
     * count from this list.
     */
    private List<NewRankOutEntry.DataBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_rank_layout, container, false);
        // Binding has to happen before initData, because loadData may touch error_view straight
        // away.
        unbinder = ButterKnife.bind(this, view);
        // Lets loadData run now that the views exist; setUserVisibleHint can fire before
        // onCreateView, while isInit is still false.
        isInit = true;
        initData();
        initView();
        return view;
    }

    private void initView() {
        text_empty_notice.setText("未找到书库书籍，点击重试");
    }

    private boolean isInit = false;

    private void initData() {
        newRankPresenter = new NewRankPresenter();
        newRankPresenter.attachView(this);
        // Loads at once only if the fragment is already visible; otherwise setUserVisibleHint
        // starts the load when the user reaches it.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    /**
     * ll_left_item is not in this binding list; left-column items reach this method because
     * buildLeftIndicator sets the fragment as their listener.
     */
    @OnClick({R.id.error_view, R.id.empty})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            case R.id.error_view:
                if (newRankPresenter != null) {
                    // Sets isInit again so that loadData fetches even after an earlier request
                    // cleared it.
                    isInit = true;
                    loadData();
                }
                break;
            case R.id.ll_left_item:
                // The tag is the item's index from buildLeftIndicator, which is also the matching
                // pager page.
                reBuildLeftView((Integer) v.getTag());
                verticalViewPager.setCurrentItem((Integer) v.getTag());
                break;
        }
    }


    private void loadData() {
        if (!isInit) {
            return;
        }
        // Without a network connection the error view is shown and isInit stays true, so the next
        // visibility change or a tap on the error view tries again.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            return;
        }
        error_view.setVisibility(View.GONE);
        newRankPresenter.loadData();
        // Cleared only after the request starts, so later calls skip fetching until a retry sets
        // it again.
        isInit = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (newRankPresenter != null) {
            newRankPresenter.detachView();
        }
    }

    @Override
    public void upDataEmptyView(boolean show) {
        llEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void modelBack(List<NewRankOutEntry.DataBean> dataList) {
        // A null list becomes empty, which gives a pager with no pages and an empty left column;
        // this method only ever hides the empty view and never shows it.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.dataList = dataList;
        if (dataList != null && dataList.size() != 0) {
            upDataEmptyView(false);
        }
        buildLeftIndicator(dataList);
        buildViewPager();
    }

    @Override
    public void modelFail() {
        error_view.setVisibility(View.VISIBLE);
    }


    private void buildLeftIndicator(List<NewRankOutEntry.DataBean> IndicatorListTv) {
        int size = IndicatorListTv.size();
        ll_left.removeAllViews();
        for (int i = 0; i < size; i++) {
            View leftItem = View.inflate(getContext(), R.layout.book_library_left_item, null);
            // Each item is fixed at 81 by 73 dp, the same 81 dp that NewRankListAdapter subtracts
            // from the display width when fitting tags.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 81), DensityUtil.dip2px(ReaderApplication.getContext(), 73));
            leftItem.setLayoutParams(layoutParams);
            TextView tv = (TextView) leftItem.findViewById(R.id.tv_left_name);
            tv.setTextColor(getContext().getResources().getColor(R.color.dark3));
            // The first item starts out highlighted because buildViewPager opens page 0.
            if (i == 0) {
                leftItem.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                TextView view = (TextView) leftItem.findViewById(R.id.view_left_line);
                view.setBackgroundColor(getContext().getResources().getColor(R.color.orange_main));
                tv.setTextColor(getContext().getResources().getColor(R.color.orange_main));
            }
            tv.setText(IndicatorListTv.get(i).getShelfName());
            // The index tag lets onClick and reBuildLeftView map the item to its pager page.
            leftItem.setTag(i);
            leftItem.setOnClickListener(this);
            ll_left.addView(leftItem);
        }
    }


    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    private void buildViewPager() {
        // A new adapter over the current dataList is built on every modelBack, so the pager shows
        // the latest shelves.
        verticalPagerAdapter = new VerticalPagerAdapter(getChildFragmentManager());
        verticalViewPager.setAdapter(verticalPagerAdapter);
        verticalViewPager.setCurrentItem(0);
        // The listener highlights the left column again whenever the pager's scroll state changes.
        verticalViewPager.setOnPageChangeListener(new NewRankPageListener(NewRankFragment.this));
    }

    class VerticalPagerAdapter extends FragmentPagerAdapter {

        public VerticalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position).getShelfName();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its shelf's first book list and its type as arguments;
            // NewRankListFragment reads both keys in initData and uses the type in its load-more
            // path.
            NewRankListFragment newRankListFragment = new NewRankListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("new_rank_list_key", dataList.get(position).getList());
            bundle.putInt("new_rank_type_key", dataList.get(position).getType());
            newRankListFragment.setArguments(bundle);
            return newRankListFragment;
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

    }

    /**
     * Resets every left item to the unselected colors, then highlights the item at selectPosition.
     * It relies on child 0 of each item being the indicator line and child 1 the name TextView.
     */
    final void reBuildLeftView(int selectPosition) {
        //change left view
        int childCount = ll_left.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout childAt = (LinearLayout) ll_left.getChildAt(i);
            if (childAt != null) {
                childAt.setBackgroundColor(getContext().getResources().getColor(R.color.color_rank_bg));
                childAt.getChildAt(0).setBackgroundColor(getContext().getResources().getColor(R.color.color_rank_bg));
                ((TextView) childAt.getChildAt(1)).setTextColor(getContext().getResources().getColor(R.color.dark3));
            }
        }
        // A position past the end is caught here or by the null check below; for example, with 3
        // items, position 3 passes this test but getChildAt returns null.
        if (childCount < selectPosition) {
            return;
        }
        LinearLayout childAt = (LinearLayout) ll_left.getChildAt(selectPosition);
        if (childAt == null) {
            return;
        }
        childAt.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        childAt.getChildAt(0).setBackgroundColor(getContext().getResources().getColor(R.color.orange_main));
        ((TextView) childAt.getChildAt(1)).setTextColor(getContext().getResources().getColor(R.color.orange_main));
    }

}

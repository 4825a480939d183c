/*
 * Shows a scrollable list of books for the category id passed in the fragment arguments, with
 * three rows of filter tabs above it. ButterKnife binds the views, then initView sets up the list,
 * tabs and empty-state layout, and initData gets a presenter from PresenterFactory, attaches it
 * and asks for the first page. A tab click highlights that tab and sends its index and row number
 * to the presenter. The presenter answers through bindAdapter, noHasMore, loadMoreFail and
 * setLoadingViewVisibility. onDestroyView unbinds the views and detaches the presenter.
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
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.IBookLibrarySortContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class BookLibrarySortFragment extends BaseFragment implements IBookLibrarySortContact.IBookLibrarySortView {

	@BindView(R.id.sort_toolbar)
	AppBarLayout sort_toolbar;
	/**
	 * The order of these IDs sets each tab's index, which must match the positions used in
	 * onSortTypeClick for row 1; tvTypeTwo and tvTypeThree follow the same rule for rows 2 and 3.
	 */
	@BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
	BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];
	@BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million})
	BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];
	@BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend})
	BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];
	@BindView(R.id.book_recycler_view)
	RecyclerView book_recycler_view;
	@BindView(R.id.classify_loading_view)
	View loading_view;
	@BindView(R.id.error_view)
	View netErrorView;
	@BindView(R.id.empty)
	View emptyView;
	@BindView(R.id.ll_sort)
	LinearLayout ll_sort;
	@BindView(R.id.ll_empty)
	LinearLayout ll_empty;
	@BindView(R.id.text_empty_notice)
	TextView text_empty_notice;
	@BindView(R.id.tv_net_error)
	TextView tv_net_error;
	/**
	 * Null when the factory returns no presenter, so most callers check it before use.
	 */
	BookLibrarySortPresenter bookLibrarySortPresenter;
	private Unbinder unbinder;
	private BookLibrarySortAdapter bookLibrarySortAdapter;

	@Override
	@Nullable
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
		// Binding must happen before initView and initData, because both use the bound fields.
		unbinder = ButterKnife.bind(this, view);
		initView();
		initData();
		return view;
	}


	private void initView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		book_recycler_view.setLayoutManager(linearLayoutManager);
		//初始化textview
		changeTextColor(0, tvTypeOne);
		changeTextColor(0, tvTypeTwo);
		changeTextColor(0, tvTypeThree);

		text_empty_notice.setText("没有找到该类型数据~");

		// Centres the network error text inside its RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_net_error.setLayoutParams(layoutParams);

		// 空数据布局的上边距 在AppBar滚动后动态设置
		final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These params are created once and kept by the listener below, which changes the same
		// object on each scroll. With 400 the margin starts at 700 - 400 = 300.
		reSetLoadingViewMargin(layoutParams2,400);


		sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset runs from 0 (fully expanded) to minus the total scroll range
				// (collapsed), so the ratio runs from 0 to 1. For example, a height of 600, a
				// range of 300 and an offset of -150 give 0.5, a visible header of 300 and a top
				// margin of 400.
				float scaleRatio = Math.abs(1.0f * verticalOffset / sort_toolbar.getTotalScrollRange());

				Log.e("flag", "-----------------滑动后的verticalOffset：" + verticalOffset + "-- sort_toolbar.getHeight()" + sort_toolbar.getHeight() + "-------滑动百分比：" + scaleRatio + "---高度：" + sort_toolbar.getHeight() * scaleRatio + "---此时头部高度" + (sort_toolbar.getHeight() - sort_toolbar.getHeight() * scaleRatio));
				// 按此时头部高度 垂直方向平移 设置布局参数
				reSetLoadingViewMargin(layoutParams2, sort_toolbar.getHeight()-sort_toolbar.getHeight()*scaleRatio);

			}
		});

	}
	 /**
	  * Sets the empty layout's top margin to 700 minus the given header height, clamped to
	  * 200..500. A value of 100 gives 600, clamped to 500; a value of 600 gives 100, raised to
	  * 200.
	  */
	 final void reSetLoadingViewMargin(RelativeLayout.LayoutParams layoutParams, float abc){
		int topmargin = 700 - (int)abc;
		if (topmargin<200){
			topmargin = 200;
		}else if (topmargin>500){
			topmargin = 500;
		}
		layoutParams.topMargin = topmargin;
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ll_empty.setLayoutParams(layoutParams);
	}
	//初始化数据
	private void initData() {
		// sortId stays empty without arguments; Bundle.getString gives null if the key is missing.
		Bundle arguments = getArguments();
		String sortId = "";
		if (arguments != null) {
			sortId = arguments.getString("sortId");
		}
		bookLibrarySortPresenter = (BookLibrarySortPresenter) PresenterFactory.
				createPresenter(EnumPresenterType.BOOKSORTPRESENTER);

		// The presenter is attached before the first load so it has a view to report to.
		if (bookLibrarySortPresenter != null) {
			bookLibrarySortPresenter.attachView(this);
			bookLibrarySortPresenter.setSortId(sortId);
			loadData();
		}

		bookLibrarySortAdapter = new BookLibrarySortAdapter(new ArrayList<>());
		bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Items are cast to ContentBean, and the item's id opens the book detail screen.
				Log.e("flag", "----------------bookId:" + ((BookLibrarySortResult.DataBean.ContentBean)adapter.getData().get(position)).getId());
				ActivityUtils.goBookDetailActivity(getActivity(),((BookLibrarySortResult.DataBean.ContentBean)adapter.getData().get(position)).getId());
			}
		});

		// The adapter calls this when the list scrolls near its end; the presenter decides which
		// page comes next.
		bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				if (bookLibrarySortPresenter!=null){
					bookLibrarySortPresenter.tryToLoadMore();
				}
			}
		},book_recycler_view);
		book_recycler_view.setAdapter(bookLibrarySortAdapter);
	}


	private void loadData() {
		// When offline, no request is made; the error view replaces the filter bar until a tap on
		// tv_net_error calls this again.
		if (!ReaderApplication.getInstance().isNetworkConnected()){
			netErrorView.setVisibility(View.VISIBLE);
			sort_toolbar.setVisibility(View.GONE);
			return;
		}
		sort_toolbar.setVisibility(View.VISIBLE);
		netErrorView.setVisibility(View.GONE);
		// false marks a fresh first page, not a load-more.
		bookLibrarySortPresenter.loadData(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding and detaching here stops the presenter from reaching views that no longer
		// exist.
		if (unbinder != null)
			unbinder.unbind();
		if (bookLibrarySortPresenter!=null)
			bookLibrarySortPresenter.detachView();
	}

	@Override
	public void setLoadingViewVisibility(int visibility) {
		loading_view.setVisibility(visibility);
	}

	/**
	 * true shows the empty-data view and false hides it.
	 */
	public void upDataEmptyView(boolean visibility){
		if (visibility)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}

	/**
	 * 改变一组textView的颜色 选中项高亮
	 *
	 * @param position  选中的位置
	 * @param textViews 一组textview
	 */
	private void changeTextColor(int position, BottomLineTextView[] textViews) {
		// Only the entry at position gets the orange colour; any position outside the array leaves
		// every tab unselected.
		for (int i = 0; i < textViews.length; i++) {
			BottomLineTextView textView = textViews[i];
			textView.setTextColor(i == position ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.unselect_sort_type));
		}
	}

	/**
	 * 通知presenter改变了排序方式
	 * @param position  选中的位置
	 * @param sortLevel 排序分组
	 */
	private void changeSortType(int position, int sortLevel) {
		// sortLevel is the row: 1 for the novel-type tabs, 2 for word count and 3 for popularity.
		// position is the tab's index within that row.
		if (bookLibrarySortPresenter != null)
			bookLibrarySortPresenter.changeSortType(position, sortLevel);
	}

	@OnClick({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free, R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million, R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend,R.id.tv_net_error})
	public void onSortTypeClick(View view) {
		// Each case passes the same index to both the highlight and the presenter, so the
		// highlighted tab and the requested sort cannot differ.
		switch (view.getId()) {
			case R.id.tv_type_all://所有小说
				changeTextColor(0, tvTypeOne);
				changeSortType(0, 1);
				break;
			case R.id.tv_type_over://完结小说
				changeTextColor(1, tvTypeOne);
				changeSortType(1, 1);
				break;
			case R.id.tv_type_serializ://连载小说
				changeTextColor(2, tvTypeOne);
				changeSortType(2, 1);
				break;
			case R.id.tv_type_free://免费小说
				changeTextColor(3, tvTypeOne);
				changeSortType(3, 1);
				break;
			case R.id.tv_words_all://全部字数
				changeTextColor(0, tvTypeTwo);
				changeSortType(0, 2);
				break;
			case R.id.tv_less_30://少于三十万字
				changeTextColor(1, tvTypeTwo);
				changeSortType(1, 2);
				break;
			case R.id.tv_more_30://多于三十万字
				changeTextColor(2, tvTypeTwo);
				changeSortType(2, 2);
				break;
			case R.id.tv_more_50://多于五十万字
				changeTextColor(3, tvTypeTwo);
				changeSortType(3, 2);
				break;
			case R.id.tv_more_million://多于一百万字
				changeTextColor(4, tvTypeTwo);
				changeSortType(4, 2);
				break;
			case R.id.tv_popular_all://人气最高排序  --》 全部
				changeTextColor(0, tvTypeThree);
				changeSortType(0, 3);
				break;
			case R.id.tv_week://人气最高排序  --》周更新
				changeTextColor(1, tvTypeThree);
				changeSortType(1, 3);
				break;
			case R.id.tv_month://人气最高排序  --》 月更新
				changeTextColor(2, tvTypeThree);
				changeSortType(2, 3);
				break;
			case R.id.tv_all://人气最高排序  --》全部
				changeTextColor(3, tvTypeThree);
				changeSortType(3, 3);
				break;
			case R.id.tv_words_num://人气最高排序  --》字数
				changeTextColor(4, tvTypeThree);
				changeSortType(4, 3);
				break;
			case R.id.tv_recommend://人气最高排序  --》 推荐
				changeTextColor(5, tvTypeThree);
				changeSortType(5, 3);
				break;
			// Retries the first load, checking the network again.
			case R.id.tv_net_error://重新加载数据
				loadData();
				break;
			default:
				break;
		}
	}

	/**
	 * 绑定并显示数据
	 *
	 * @param bookLibrarySortResult 书籍列表
	 * @param isLoadMore            是否为加载更多
	 */

	@Override
	public void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> bookLibrarySortResult, final boolean isLoadMore) {
		// The load-more footer is reset first on every path so it never stays in its loading
		// state.
		bookLibrarySortAdapter.loadMoreComplete();
		// A non-null load-more result is appended as is, even if it is empty. A first page that is
		// null or empty replaces the data and shows the empty view; a non-empty one replaces the
		// data and hides it.
		if (bookLibrarySortResult != null && isLoadMore) {
			bookLibrarySortAdapter.addData(bookLibrarySortResult);
		} else {
			if (bookLibrarySortResult != null && bookLibrarySortResult.size() != 0) {
				bookLibrarySortAdapter.setNewData(bookLibrarySortResult);
				upDataEmptyView(false);
			} else {
				bookLibrarySortAdapter.setNewData(bookLibrarySortResult);
				// 显示空数据
				upDataEmptyView(true);
			}
		}
	}

	@Override
	public void noHasMore() {
		// Ending load-more stops the footer from asking for further pages.
		bookLibrarySortAdapter.loadMoreComplete();
		bookLibrarySortAdapter.loadMoreEnd();
	}

	@Override
	public void loadMoreFail() {
		// Puts the footer into its failed state after a load-more error.
		bookLibrarySortAdapter.loadMoreFail();
	}
}

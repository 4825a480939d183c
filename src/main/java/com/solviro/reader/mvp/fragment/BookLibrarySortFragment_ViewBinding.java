/*
 * Connects the fragment's layout to its fields and sends clicks on sixteen labels to one handler,
 * onSortTypeClick, then undoes all of it on unbind. The constructor looks up each id in the source
 * view, casting where the field needs a specific type. It stores every clicked view in a private
 * field so that unbind can later detach its listener. The sort labels are also gathered into three
 * typed arrays on the fragment. unbind is meant to run once after construction, and a second call
 * throws.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.widget.BottomLineTextView;

public class BookLibrarySortFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled in; unbind sets it to null, and it uses that null
   * to detect a repeated call.
   */
  private BookLibrarySortFragment target;

  /**
   * Each View field like this one keeps a view that was given a click listener, so that unbind can
   * remove the listener; they are assigned only in the constructor.
   */
  private View tvNetErrorView;

  private View tvTypeAllView;

  private View tvTypeOverView;

  private View tvTypeSerializView;

  private View tvTypeFreeView;

  private View tvWordsAllView;

  private View tvLess30View;

  private View tvMore30View;

  private View tvMore50View;

  private View tvMoreMillionView;

  private View tvPopularAllView;

  private View tvWeekView;

  private View tvMonthView;

  private View tvAllView;

  private View tvWordsNumView;

  private View tvRecommendView;

  /**
   * Must run on the UI thread. Each quoted description is the text Butter Knife puts in the
   * IllegalStateException it throws when an id is absent from source, so a missing view fails here
   * rather than later.
   */
  @UiThread
  public BookLibrarySortFragment_ViewBinding(BookLibrarySortFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // The network error label is looked up once and serves both as a field, cast to TextView, and
    // as a click target; castView fails if the layout gives that id another view type.
    View view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    tvNetErrorView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvNetErrorClick(this, target));
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // The local view variable is reused for the remaining fifteen labels, which get only a
    // listener and a private reference and no fragment field of their own.
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
    tvTypeAllView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvTypeAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
    tvTypeOverView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvTypeOverClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
    tvTypeSerializView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvTypeSerializClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
    tvTypeFreeView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvTypeFreeClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
    tvWordsAllView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvWordsAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
    tvLess30View = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvLess30Click(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
    tvMore30View = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvMore30Click(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
    tvMore50View = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvMore50Click(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
    tvMoreMillionView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvMoreMillionClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
    tvPopularAllView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvPopularAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
    tvWeekView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvWeekClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
    tvMonthView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvMonthClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
    tvAllView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
    tvWordsNumView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvWordsNumClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
    tvRecommendView = view;
    view.setOnClickListener(new BookLibrarySortFragmentTvRecommendClick(this, target));
    // The same ids are looked up again and cast to BottomLineTextView, so a layout where one of
    // them has another type fails here even after its listener was attached; array order follows
    // the arguments, giving four entries.
    target.tvTypeOne = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    // There are five entries, ordered from tv_words_all to tv_more_million.
    target.tvTypeTwo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    // There are six entries, and tv_words_num and tv_recommend share this group with the
    // time-range labels tv_week, tv_month and tv_all.
    target.tvTypeThree = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and checked before it is cleared, so a second unbind finds
    // null and throws instead of touching views that were already released.
    BookLibrarySortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field the constructor set, including the three arrays, so the fragment
    // keeps no references to these views after unbind.
    target.emptyView = null;
    target.loading_view = null;
    target.book_recycler_view = null;
    target.ll_sort = null;
    target.netErrorView = null;
    target.text_empty_notice = null;
    target.tv_net_error = null;
    target.sort_toolbar = null;
    target.ll_empty = null;
    target.tvTypeOne = null;
    target.tvTypeTwo = null;
    target.tvTypeThree = null;

    // Removing each listener cuts the link from the view back to the fragment through the
    // listener's target field; each reference is then dropped, and this runs in the same order the
    // listeners were attached.
    tvNetErrorView.setOnClickListener(null);
    tvNetErrorView = null;
    tvTypeAllView.setOnClickListener(null);
    tvTypeAllView = null;
    tvTypeOverView.setOnClickListener(null);
    tvTypeOverView = null;
    tvTypeSerializView.setOnClickListener(null);
    tvTypeSerializView = null;
    tvTypeFreeView.setOnClickListener(null);
    tvTypeFreeView = null;
    tvWordsAllView.setOnClickListener(null);
    tvWordsAllView = null;
    tvLess30View.setOnClickListener(null);
    tvLess30View = null;
    tvMore30View.setOnClickListener(null);
    tvMore30View = null;
    tvMore50View.setOnClickListener(null);
    tvMore50View = null;
    tvMoreMillionView.setOnClickListener(null);
    tvMoreMillionView = null;
    tvPopularAllView.setOnClickListener(null);
    tvPopularAllView = null;
    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvWordsNumView.setOnClickListener(null);
    tvWordsNumView = null;
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;
  }
}

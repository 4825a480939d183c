/*
 * Wires the classify-details fragment's layout to its fields and click handling. The constructor
 * looks up each required view in the source view, assigns it to a fragment field, and attaches one
 * listener per clickable view; every one of those listeners calls onSortTypeClick. The fifteen
 * filter views are then fetched again as BottomLineTextView and grouped into three arrays of 4, 5
 * and 6 entries on the fragment. unbind reverses all of this, nulling the fragment's fields,
 * detaching each listener and forgetting the views, and it may run only once per binding.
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

public class ClassifyDatailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ClassifyDatailsFragment target;

  /**
   * Each view field below keeps one view that received a click listener in the constructor, so
   * unbind can remove exactly that listener and then drop the view.
   */
  private View view2131233003;

  private View view2131233086;

  private View view2131233088;

  private View view2131233089;

  private View view2131233087;

  private View view2131233102;

  private View view2131232975;

  private View view2131232995;

  private View view2131232996;

  private View view2131232999;

  private View view2131233015;

  private View view2131233099;

  private View view2131232991;

  private View view2131232866;

  private View view2131233103;

  private View view2131233030;

  /**
   * Must run on the main thread. The Utils lookups throw when an id is absent or the view has the
   * wrong type, so a mismatched layout fails during binding; the description strings only shape
   * that error message.
   */
  @UiThread
  public ClassifyDatailsFragment_ViewBinding(final ClassifyDatailsFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found, copied to its view field, then
    // given its listener.
    View view;
    // These fragment fields are assigned directly from this class, so they must be visible within
    // the package; emptyView, loading_view and netErrorView are kept as plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // tv_net_error is both a field and a click target, so it is found once as a View and then cast
    // to TextView; a wrong type fails in castView.
    view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    view2131233003 = view;
    // Every listener receives this binding and the fragment, and all call the same
    // onSortTypeClick, so the fragment must distinguish clicks by the view argument.
    view.setOnClickListener(new ClassifyDatailsFragmentTvNetErrorClick(this, target));
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // From here the filter views are looked up only to attach listeners; their typed references
    // are gathered into arrays at the end.
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
    view2131233086 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvTypeAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
    view2131233088 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvTypeOverClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
    view2131233089 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvTypeSerializClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
    view2131233087 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvTypeFreeClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
    view2131233102 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvWordsAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
    view2131232975 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvLess30Click(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
    view2131232995 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvMore30Click(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
    view2131232996 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvMore50Click(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
    view2131232999 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvMoreMillionClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
    view2131233015 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvPopularAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
    view2131233099 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvWeekClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
    view2131232991 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvMonthClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
    view2131232866 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvAllClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
    view2131233103 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvWordsNumClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
    view2131233030 = view;
    view.setOnClickListener(new ClassifyDatailsFragmentTvRecommendClick(this, target));
    // The four views given listeners above are looked up again as BottomLineTextView and kept in
    // argument order, so index 0 is tv_type_all and index 3 is tv_type_free; any other view type
    // fails binding.
    target.tvTypeOne = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    // Five entries, from tv_words_all at index 0 to tv_more_million at index 4; the array follows
    // this argument order, not the layout order.
    target.tvTypeTwo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    // Six entries, from tv_popular_all at index 0 to tv_recommend at index 5, so tv_words_num and
    // tv_recommend belong to this group as well.
    target.tvTypeThree = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  /**
   * An overriding subclass must call this, since it releases the fields and listeners the
   * constructor set up.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is kept in a local before the field is cleared, so the rest of the method can
    // still reach the fragment.
    ClassifyDatailsFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views; code touching these fields after unbind
    // sees null.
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

    // Each listener holds the fragment and this binding, so detaching it removes those references
    // from the view; nulling the field then leaves this binding holding no views.
    view2131233003.setOnClickListener(null);
    view2131233003 = null;
    view2131233086.setOnClickListener(null);
    view2131233086 = null;
    view2131233088.setOnClickListener(null);
    view2131233088 = null;
    view2131233089.setOnClickListener(null);
    view2131233089 = null;
    view2131233087.setOnClickListener(null);
    view2131233087 = null;
    view2131233102.setOnClickListener(null);
    view2131233102 = null;
    view2131232975.setOnClickListener(null);
    view2131232975 = null;
    view2131232995.setOnClickListener(null);
    view2131232995 = null;
    view2131232996.setOnClickListener(null);
    view2131232996 = null;
    view2131232999.setOnClickListener(null);
    view2131232999 = null;
    view2131233015.setOnClickListener(null);
    view2131233015 = null;
    view2131233099.setOnClickListener(null);
    view2131233099 = null;
    view2131232991.setOnClickListener(null);
    view2131232991 = null;
    view2131232866.setOnClickListener(null);
    view2131232866 = null;
    view2131233103.setOnClickListener(null);
    view2131233103 = null;
    view2131233030.setOnClickListener(null);
    view2131233030 = null;
  }
}

/*
 * Wires a WelfareFragment to the views inside a root view. The constructor looks up each required
 * view by id and stores it in the matching fragment field. For eleven clickable views it also
 * attaches a debouncing listener that forwards the click to target.onViewClicked, and keeps that
 * view in a private field. unbind reverses this once: it clears the fragment's view fields,
 * removes every listener and drops the kept views, and a second call throws. Three groups of
 * day-book views are also collected into arrays whose order follows the numbered ids.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.MarqueeView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class WelfareFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private WelfareFragment target;

  /**
   * Views that received a click listener, kept here so unbind can remove the listener even after
   * the fragment's own fields have been set to null.
   */
  private View sortClickView;
  private View signClickView;
  private View signMoreClickView;
  private View giftMoreClickView;
  private View receiveClickView;
  private View monthBookClickView;
  private View buyClickView;
  private View selectedBooksClickView;
  private View mealMoreClickView;
  private View monthMealMoreClickView;
  private View recommentedBooksClickView;

  @UiThread
  public WelfareFragment_ViewBinding(final WelfareFragment target, View source) {
    this.target = target;

    View view;
    // Kept as a plain View, so no cast or type check is done.
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    // Clickable views follow one pattern: find the view, cast it into the fragment field (the cast
    // checks its class against the expected type), keep it for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onViewClicked'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    sortClickView = view;
    // Every listener forwards to the same onViewClicked with the clicked view, so that method has
    // to tell the eleven views apart by the view it receives; the debouncing base class filters
    // out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onViewClicked'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    signClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_more, "field 'tvSignMore' and method 'onViewClicked'");
    target.tvSignMore = Utils.castView(view, R.id.tv_sign_more, "field 'tvSignMore'", TextView.class);
    signMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'tvGiftMore' and method 'onViewClicked'");
    target.tvGiftMore = Utils.castView(view, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
    giftMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are located and type-checked in one call, with no listener attached.
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    receiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBooksTodayMore = Utils.findRequiredViewAsType(source, R.id.tv_books_today_more, "field 'tvBooksTodayMore'", TextView.class);
    // book_img1 to book_img3 are looked up again below for ivDayBookImgs, so the fragment holds
    // each of these ImageViews twice, in a single field and in the array.
    target.bookImg1 = Utils.findRequiredViewAsType(source, R.id.book_img1, "field 'bookImg1'", ImageView.class);
    target.bookImg2 = Utils.findRequiredViewAsType(source, R.id.book_img2, "field 'bookImg2'", ImageView.class);
    target.bookImg3 = Utils.findRequiredViewAsType(source, R.id.book_img3, "field 'bookImg3'", ImageView.class);
    target.tvMealMore = Utils.findRequiredViewAsType(source, R.id.tv_meal_more, "field 'tvMealMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_month_book, "field 'tvMonthBook' and method 'onViewClicked'");
    target.tvMonthBook = Utils.castView(view, R.id.tv_month_book, "field 'tvMonthBook'", TextView.class);
    monthBookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshableView = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshableView'", SmartRefreshLayout.class);
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    // These rows are LinearLayouts, so the whole row area takes the tap rather than a single text
    // or image inside it.
    view = Utils.findRequiredView(source, R.id.ll_selected_books, "field 'llSelectedBooks' and method 'onViewClicked'");
    target.llSelectedBooks = Utils.castView(view, R.id.ll_selected_books, "field 'llSelectedBooks'", LinearLayout.class);
    selectedBooksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_meal_more, "field 'llMealMore' and method 'onViewClicked'");
    target.llMealMore = Utils.castView(view, R.id.ll_meal_more, "field 'llMealMore'", LinearLayout.class);
    mealMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_month_meal_more, "field 'llMonthMealMore' and method 'onViewClicked'");
    target.llMonthMealMore = Utils.castView(view, R.id.ll_month_meal_more, "field 'llMonthMealMore'", LinearLayout.class);
    monthMealMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommented_books, "field 'llRecommentedBooks' and method 'onViewClicked'");
    target.llRecommentedBooks = Utils.castView(view, R.id.ll_recommented_books, "field 'llRecommentedBooks'", LinearLayout.class);
    recommentedBooksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llNotice, like toolBar, is stored uncast as a View.
    target.llNotice = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice'");
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    // The three RecyclerViews get no adapter here; only the view references are bound.
    target.recyclerViewTab = Utils.findRequiredViewAsType(source, R.id.rc_welfare_tab, "field 'recyclerViewTab'", RecyclerView.class);
    target.recyclerRecommend = Utils.findRequiredViewAsType(source, R.id.rc_recommend_books, "field 'recyclerRecommend'", RecyclerView.class);
    target.recyclerViewMeal = Utils.findRequiredViewAsType(source, R.id.rc_meal, "field 'recyclerViewMeal'", RecyclerView.class);
    // Utils.arrayOf keeps argument order, so index 0 is book_img1, 1 is book_img2 and 2 is
    // book_img3; each array has exactly three entries.
    target.ivDayBookImgs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book_img1, "field 'ivDayBookImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_img2, "field 'ivDayBookImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book_img3, "field 'ivDayBookImgs'", ImageView.class));
    // Names and descriptions use the same 1-2-3 order, so index i in all three arrays refers to
    // the same book slot.
    target.tvDayBooksNames = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_book_name1, "field 'tvDayBooksNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_book_name2, "field 'tvDayBooksNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_book_name3, "field 'tvDayBooksNames'", TextView.class));
    target.tvDayBooksDes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_book_des1, "field 'tvDayBooksDes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_book_des2, "field 'tvDayBooksDes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_book_des3, "field 'tvDayBooksDes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareFragment target = this.target;
    // Guards against a second unbind; the owner must call it exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment outlive its view hierarchy without keeping references
    // to old views; a new binding assigns them again.
    target.toolBar = null;
    target.ivSort = null;
    target.ivSign = null;
    target.tvSignMore = null;
    target.tvGiftMore = null;
    target.tvCountdown = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
    target.tvBooksTodayMore = null;
    target.bookImg1 = null;
    target.bookImg2 = null;
    target.bookImg3 = null;
    target.tvMealMore = null;
    target.tvMonthBook = null;
    target.tvBuy = null;
    target.refreshableView = null;
    target.tvNetError = null;
    target.errorView = null;
    target.loadingView = null;
    target.llSelectedBooks = null;
    target.llMealMore = null;
    target.llMonthMealMore = null;
    target.llRecommentedBooks = null;
    target.llNotice = null;
    target.marqueeView = null;
    target.recyclerViewTab = null;
    target.recyclerRecommend = null;
    target.recyclerViewMeal = null;
    target.ivDayBookImgs = null;
    target.tvDayBooksNames = null;
    target.tvDayBooksDes = null;

    // Each anonymous listener captures target, so removing them keeps the views from holding on to
    // the fragment; the kept views are then dropped.
    sortClickView.setOnClickListener(null);
    sortClickView = null;
    signClickView.setOnClickListener(null);
    signClickView = null;
    signMoreClickView.setOnClickListener(null);
    signMoreClickView = null;
    giftMoreClickView.setOnClickListener(null);
    giftMoreClickView = null;
    receiveClickView.setOnClickListener(null);
    receiveClickView = null;
    monthBookClickView.setOnClickListener(null);
    monthBookClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    selectedBooksClickView.setOnClickListener(null);
    selectedBooksClickView = null;
    mealMoreClickView.setOnClickListener(null);
    mealMoreClickView = null;
    monthMealMoreClickView.setOnClickListener(null);
    monthMealMoreClickView = null;
    recommentedBooksClickView.setOnClickListener(null);
    recommentedBooksClickView = null;
  }
}

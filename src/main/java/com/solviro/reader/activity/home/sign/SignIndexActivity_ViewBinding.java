/*
 * Connects the sign-in screen's layout views to fields on SignIndexActivity and later disconnects
 * them. The constructor looks up each id under a root view, checks its type and stores it on the
 * activity. For the eleven clickable views it also keeps the view in a private field and attaches
 * a listener that sends the click to activity.onViewClicked. unbind reverses both steps: it nulls
 * the activity's fields and removes every listener. It can succeed only once, because it uses the
 * target field as its record of whether bindings are still live.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.switchbutton.SwitchButton;

public class SignIndexActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind. unbind reads it to tell whether the
   * bindings have already been cleared.
   */
  private SignIndexActivity target;

  /**
   * Keeps its own references to the clickable views so that unbind can remove their listeners
   * after it has already nulled the matching activity fields. Two of these views, viewClickRemind
   * and viewErrorView, are stored on the activity as plain Views.
   */
  private View viewImgBack;
  private View viewClickRemind;
  private View viewLlSign;
  private View viewTvGiftMore;
  private View viewTvReceive;
  private View viewTvTurntable;
  private View viewTvFreeArea;
  private View viewTvShopArea;
  private View viewTvSelectedBooksMore;
  private View viewTextToolbarSave;
  private View viewErrorView;

  @UiThread
  public SignIndexActivity_ViewBinding(SignIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignIndexActivity_ViewBinding(final SignIndexActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same four steps: find it, cast it to the field's type,
    // remember the raw view, and attach its own listener. Every listener holds both this binding
    // and the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new SignIndexActivityImgBackClick(this, target));
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.signRemindButton = Utils.findRequiredViewAsType(source, R.id.sign_remind_button, "field 'signRemindButton'", SwitchButton.class);
    // The view for this id is stored uncast, so any View subclass in the layout is accepted.
    view = Utils.findRequiredView(source, R.id.click_remind_btn, "field 'viewClickRemind' and method 'onViewClicked'");
    target.viewClickRemind = view;
    viewClickRemind = view;
    view.setOnClickListener(new SignIndexActivityClickRemindBtnClick(this, target));
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.tvSignNow = Utils.findRequiredViewAsType(source, R.id.tv_sign_now, "field 'tvSignNow'", TextView.class);
    target.tvReceiveGift = Utils.findRequiredViewAsType(source, R.id.tv_receive_gift, "field 'tvReceiveGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    viewLlSign = view;
    view.setOnClickListener(new SignIndexActivityLlSignClick(this, target));
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'tvGiftMore' and method 'onViewClicked'");
    target.tvGiftMore = Utils.castView(view, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
    viewTvGiftMore = view;
    view.setOnClickListener(new SignIndexActivityTvGiftMoreClick(this, target));
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    viewTvReceive = view;
    view.setOnClickListener(new SignIndexActivityTvReceiveClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_turntable, "field 'tvTurntable' and method 'onViewClicked'");
    target.tvTurntable = Utils.castView(view, R.id.tv_turntable, "field 'tvTurntable'", TextView.class);
    viewTvTurntable = view;
    view.setOnClickListener(new SignIndexActivityTvTurntableClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_free_area, "field 'tvFreeArea' and method 'onViewClicked'");
    target.tvFreeArea = Utils.castView(view, R.id.tv_free_area, "field 'tvFreeArea'", TextView.class);
    viewTvFreeArea = view;
    view.setOnClickListener(new SignIndexActivityTvFreeAreaClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_shop_area, "field 'tvShopArea' and method 'onViewClicked'");
    target.tvShopArea = Utils.castView(view, R.id.tv_shop_area, "field 'tvShopArea'", TextView.class);
    viewTvShopArea = view;
    view.setOnClickListener(new SignIndexActivityTvShopAreaClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore' and method 'onViewClicked'");
    target.tvSelectedBooksMore = Utils.castView(view, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore'", TextView.class);
    viewTvSelectedBooksMore = view;
    view.setOnClickListener(new SignIndexActivityTvSelectedBooksMoreClick(this, target));
    // The id text_toolbar_save is bound to the field tvTitleRight. A search for either name alone
    // will not find the other.
    view = Utils.findRequiredView(source, R.id.text_toolbar_save, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.text_toolbar_save, "field 'tvTitleRight'", TextView.class);
    viewTextToolbarSave = view;
    view.setOnClickListener(new SignIndexActivityTextToolbarSaveClick(this, target));
    target.rvSelectedBooks = Utils.findRequiredViewAsType(source, R.id.rv_selected_books, "field 'rvSelectedBooks'", RecyclerView.class);
    target.rvRecommenBooks = Utils.findRequiredViewAsType(source, R.id.rv_recommend_books, "field 'rvRecommenBooks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onViewClicked'");
    target.error_view = view;
    viewErrorView = view;
    view.setOnClickListener(new SignIndexActivityErrorViewClick(this, target));
    // This view is bound without a listener and without a type check, so unbind only nulls its
    // field.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignIndexActivity target = this.target;
    // This check makes a second unbind throw instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so if a later step fails, any further unbind call still throws
    // instead of running again.
    this.target = null;

    // Nulling these fields stops the activity from keeping references to its views after unbind.
    // Any code in the activity that touches them afterwards gets null.
    target.imgBack = null;
    target.textToolbarTitle = null;
    target.signRemindButton = null;
    target.viewClickRemind = null;
    target.tvRemindTime = null;
    target.tvSignNow = null;
    target.tvReceiveGift = null;
    target.llSign = null;
    target.tvCountdown = null;
    target.tvGiftMore = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
    target.tvTurntable = null;
    target.tvFreeArea = null;
    target.tvShopArea = null;
    target.tvSelectedBooksMore = null;
    target.tvTitleRight = null;
    target.rvSelectedBooks = null;
    target.rvRecommenBooks = null;
    target.error_view = null;
    target.loading_view = null;

    // Removing each listener breaks the path from the view through the listener back to this
    // binding and the activity. The private reference is then dropped too.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewClickRemind.setOnClickListener(null);
    viewClickRemind = null;
    viewLlSign.setOnClickListener(null);
    viewLlSign = null;
    viewTvGiftMore.setOnClickListener(null);
    viewTvGiftMore = null;
    viewTvReceive.setOnClickListener(null);
    viewTvReceive = null;
    viewTvTurntable.setOnClickListener(null);
    viewTvTurntable = null;
    viewTvFreeArea.setOnClickListener(null);
    viewTvFreeArea = null;
    viewTvShopArea.setOnClickListener(null);
    viewTvShopArea = null;
    viewTvSelectedBooksMore.setOnClickListener(null);
    viewTvSelectedBooksMore = null;
    viewTextToolbarSave.setOnClickListener(null);
    viewTextToolbarSave = null;
    viewErrorView.setOnClickListener(null);
    viewErrorView = null;
  }
}

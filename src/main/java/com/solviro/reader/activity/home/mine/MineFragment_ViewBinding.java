/*
 * Connects a MineFragment to the views of an inflated layout. The constructor looks up each
 * required id under the source view, stores it in the fragment's fields, and gives each clickable
 * id its own debouncing listener that forwards to MineFragment.onClick. The clickable views are
 * also kept in this object's fields so unbind can detach their listeners later, including the two
 * ids that have no fragment field. The constructor must finish before the fragment touches any
 * bound field; unbind works once, and a second call throws.
 */
package com.solviro.reader.activity.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release the bindings through that interface;
 * until unbind runs, this binding keeps the fragment reachable.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind; a null value is how unbind recognises that
   * it has already run.
   */
  private MineFragment target;

  /**
   * Each of these 21 fields keeps a view that received a click listener, separate from the
   * fragment's fields, because unbind needs the view after it has nulled the fragment's
   * references, and two of these views have no fragment field at all.
   */
  private View mineYoungClick;
  private View mineSignClick;
  private View transactionRecordClick;
  private View beansShopClick;
  private View mineCardClick;
  private View mineInviteClick;
  private View llHyZengBiClick;
  private View llHyHeiDouClick;
  private View textViewMineRecentClick;
  private View mineMoneyClick;
  private View mineHistoryClick;
  private View mineQuestionsClick;
  private View mineSettingsClick;
  private View mineChatClick;
  private View mineWithdrawClick;
  private View mineMessageClick;
  private View rlMineHeaderClick;
  private View mineExchangeCommandClick;
  private View mineGiftExchangeClick;
  private View llMineIdeaClick;
  private View llHyYanBiClick;

  /**
   * Runs on the UI thread, as the annotation marks, because it reads and mutates views. Every
   * lookup is required, so a layout missing any id makes ButterKnife throw IllegalStateException
   * carrying the quoted description, and the assignments and listeners made before that point stay
   * in place on the fragment.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for every clickable id: it holds the located view just long enough to assign the
    // fragment field, remember the view for unbind, and attach the listener.
    View view;
    // The description string only feeds ButterKnife's error message when the id is absent; it
    // names both the field and the method, so a failure points at what depends on the view.
    view = Utils.findRequiredView(source, R.id.mine_young, "field 'mine_young_layout' and method 'onClick'");
    target.mine_young_layout = view;
    mineYoungClick = view;
    // Each listener class holds this binding and the fragment, and all of them call the same
    // onClick, so the fragment tells clicks apart only by the view it receives.
    view.setOnClickListener(new MineFragmentMineYoungClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_sign, "field 'mine_sign' and method 'onClick'");
    // Fields narrower than View go through castView, which throws IllegalStateException naming the
    // field if the layout puts a different widget class at that id.
    target.mine_sign = Utils.castView(view, R.id.mine_sign, "field 'mine_sign'", LinearLayout.class);
    mineSignClick = view;
    view.setOnClickListener(new MineFragmentMineSignClick(this, target));
    view = Utils.findRequiredView(source, R.id.transaction_record, "field 'transaction_record' and method 'onClick'");
    target.transaction_record = Utils.castView(view, R.id.transaction_record, "field 'transaction_record'", LinearLayout.class);
    transactionRecordClick = view;
    view.setOnClickListener(new MineFragmentTransactionRecordClick(this, target));
    view = Utils.findRequiredView(source, R.id.beans_shop, "field 'beans_shop' and method 'onClick'");
    target.beans_shop = Utils.castView(view, R.id.beans_shop, "field 'beans_shop'", LinearLayout.class);
    beansShopClick = view;
    view.setOnClickListener(new MineFragmentBeansShopClick(this, target));
    // The id and the field are named differently here; the description quotes the field, so errors
    // mention cardView rather than the layout id.
    view = Utils.findRequiredView(source, R.id.mine_card, "field 'cardView' and method 'onClick'");
    target.cardView = Utils.castView(view, R.id.mine_card, "field 'cardView'", LinearLayout.class);
    mineCardClick = view;
    view.setOnClickListener(new MineFragmentMineCardClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_invite, "field 'mine_invite' and method 'onClick'");
    target.mine_invite = Utils.castView(view, R.id.mine_invite, "field 'mine_invite'", LinearLayout.class);
    mineInviteClick = view;
    view.setOnClickListener(new MineFragmentMineInviteClick(this, target));
    // Views without a listener are assigned straight to the fragment and not kept here, because
    // unbind only has to null their fragment field.
    target.mine_invite_line = Utils.findRequiredView(source, R.id.mine_invite_line, "field 'mine_invite_line'");
    target.view_line_cardbottom = Utils.findRequiredView(source, R.id.view_line_cardbottom, "field 'view_line_cardbottom'");
    view = Utils.findRequiredView(source, R.id.ll_hy_zeng_bi, "field 'll_hy_zeng_bi' and method 'onClick'");
    target.ll_hy_zeng_bi = view;
    llHyZengBiClick = view;
    view.setOnClickListener(new MineFragmentLlHyZengBiClick(this, target));
    target.view_zengbi_line = Utils.findRequiredView(source, R.id.view_zengbi_line, "field 'view_zengbi_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_hei_dou, "field 'll_hy_hei_dou' and method 'onClick'");
    target.ll_hy_hei_dou = view;
    llHyHeiDouClick = view;
    view.setOnClickListener(new MineFragmentLlHyHeiDouClick(this, target));
    // findRequiredViewAsType does the lookup and the cast in one call; it is used where the view
    // gets no listener and so needs no local copy.
    target.headIconView = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'headIconView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'userNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_mine_recent, "field 'recentReadView' and method 'onClick'");
    target.recentReadView = Utils.castView(view, R.id.textView_mine_recent, "field 'recentReadView'", TextView.class);
    textViewMineRecentClick = view;
    view.setOnClickListener(new MineFragmentTextViewMineRecentClick(this, target));
    target.textView_card = Utils.findRequiredViewAsType(source, R.id.textView_mine_card, "field 'textView_card'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_money, "field 'balanceView' and method 'onClick'");
    target.balanceView = view;
    mineMoneyClick = view;
    view.setOnClickListener(new MineFragmentMineMoneyClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_history, "field 'historyView' and method 'onClick'");
    target.historyView = view;
    mineHistoryClick = view;
    view.setOnClickListener(new MineFragmentMineHistoryClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_questions, "field 'questionsView' and method 'onClick'");
    target.questionsView = view;
    mineQuestionsClick = view;
    view.setOnClickListener(new MineFragmentMineQuestionsClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_settings, "field 'settingsView' and method 'onClick'");
    target.settingsView = view;
    mineSettingsClick = view;
    view.setOnClickListener(new MineFragmentMineSettingsClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_chat, "field 'chatView' and method 'onClick'");
    target.chatView = view;
    mineChatClick = view;
    view.setOnClickListener(new MineFragmentMineChatClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_withdraw, "field 'withdrawView' and method 'onClick'");
    target.withdrawView = view;
    mineWithdrawClick = view;
    view.setOnClickListener(new MineFragmentMineWithdrawClick(this, target));
    view = Utils.findRequiredView(source, R.id.mine_message, "field 'messageView' and method 'onClick'");
    target.messageView = view;
    mineMessageClick = view;
    view.setOnClickListener(new MineFragmentMineMessageClick(this, target));
    target.redDot_message = Utils.findRequiredView(source, R.id.imageView_mine_dote_message, "field 'redDot_message'");
    target.redDot_config = Utils.findRequiredView(source, R.id.imageView_mine_dote_config, "field 'redDot_config'");
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.redSign = Utils.findRequiredViewAsType(source, R.id.imageView_mine_sign, "field 'redSign'", ImageView.class);
    // These text views are separate from the clickable ll_hy_* views bound above and below; only
    // the ll_hy_* ids get listeners.
    target.tvHyYanBi = Utils.findRequiredViewAsType(source, R.id.hy_yan_bi, "field 'tvHyYanBi'", TextView.class);
    target.tvHyZengBi = Utils.findRequiredViewAsType(source, R.id.hy_zeng_bi, "field 'tvHyZengBi'", TextView.class);
    target.tvHyHeiDou = Utils.findRequiredViewAsType(source, R.id.hy_hei_dou, "field 'tvHyHeiDou'", TextView.class);
    // The header is cast to RelativeLayout, so changing its widget type in the layout without
    // changing the field fails here at bind time.
    view = Utils.findRequiredView(source, R.id.rl_mine_header, "field 'rlTop_head' and method 'onClick'");
    target.rlTop_head = Utils.castView(view, R.id.rl_mine_header, "field 'rlTop_head'", RelativeLayout.class);
    rlMineHeaderClick = view;
    view.setOnClickListener(new MineFragmentRlMineHeaderClick(this, target));
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.tvHuiYuan = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvHuiYuan'", TextView.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.mineActivityLine = Utils.findRequiredView(source, R.id.mine_activity_line, "field 'mineActivityLine'");
    target.invite_bottom_line = Utils.findRequiredView(source, R.id.invite_bottom_line, "field 'invite_bottom_line'");
    view = Utils.findRequiredView(source, R.id.mine_exchange_command, "field 'mineExchangeCommand' and method 'onClick'");
    target.mineExchangeCommand = Utils.castView(view, R.id.mine_exchange_command, "field 'mineExchangeCommand'", LinearLayout.class);
    mineExchangeCommandClick = view;
    view.setOnClickListener(new MineFragmentMineExchangeCommandClick(this, target));
    target.mineExchangeCommandLine = Utils.findRequiredView(source, R.id.mine_exchange_command_line, "field 'mineExchangeCommandLine'");
    view = Utils.findRequiredView(source, R.id.mine_gift_exchange, "field 'll_mine_gift_exchange' and method 'onClick'");
    target.ll_mine_gift_exchange = view;
    mineGiftExchangeClick = view;
    view.setOnClickListener(new MineFragmentMineGiftExchangeClick(this, target));
    target.mine_gift_exchange_line = Utils.findRequiredView(source, R.id.mine_gift_exchange_line, "field 'mine_gift_exchange_line'");
    // These two ids are bound only for clicks: the fragment has no field for them, so the
    // binding's own fields are the only references used to detach their listeners later.
    view = Utils.findRequiredView(source, R.id.ll_mine_idea, "method 'onClick'");
    llMineIdeaClick = view;
    view.setOnClickListener(new MineFragmentLlMineIdeaClick(this, target));
    view = Utils.findRequiredView(source, R.id.ll_hy_yan_bi, "method 'onClick'");
    llHyYanBiClick = view;
    view.setOnClickListener(new MineFragmentLlHyYanBiClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is nulled before the fragment's fields are cleared.
    MineFragment target = this.target;
    // A repeated call finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the remaining steps, so even a call that fails partway sends any later call to
    // the guard above.
    this.target = null;

    // Nulls every fragment field the constructor set, including the views that had no listener, so
    // the fragment no longer refers to the discarded view tree.
    target.mine_young_layout = null;
    target.mine_sign = null;
    target.transaction_record = null;
    target.beans_shop = null;
    target.cardView = null;
    target.mine_invite = null;
    target.mine_invite_line = null;
    target.view_line_cardbottom = null;
    target.ll_hy_zeng_bi = null;
    target.view_zengbi_line = null;
    target.ll_hy_hei_dou = null;
    target.headIconView = null;
    target.userNameView = null;
    target.recentReadView = null;
    target.textView_card = null;
    target.balanceView = null;
    target.historyView = null;
    target.questionsView = null;
    target.settingsView = null;
    target.chatView = null;
    target.withdrawView = null;
    target.messageView = null;
    target.redDot_message = null;
    target.redDot_config = null;
    target.tvSign = null;
    target.redSign = null;
    target.tvHyYanBi = null;
    target.tvHyZengBi = null;
    target.tvHyHeiDou = null;
    target.rlTop_head = null;
    target.tvBaoYue = null;
    target.tvHuiYuan = null;
    target.tvChongZhi = null;
    target.tvId = null;
    target.ivGender = null;
    target.ivLogo = null;
    target.rlRight = null;
    target.rlLeft = null;
    target.rlPhoto = null;
    target.rlCenter = null;
    target.mineActivityLine = null;
    target.invite_bottom_line = null;
    target.mineExchangeCommand = null;
    target.mineExchangeCommandLine = null;
    target.ll_mine_gift_exchange = null;
    target.mine_gift_exchange_line = null;

    // Setting the listener to null removes the view's reference to the listener, which holds the
    // fragment; the stored view is then nulled so this binding no longer refers to it either.
    mineYoungClick.setOnClickListener(null);
    mineYoungClick = null;
    mineSignClick.setOnClickListener(null);
    mineSignClick = null;
    transactionRecordClick.setOnClickListener(null);
    transactionRecordClick = null;
    beansShopClick.setOnClickListener(null);
    beansShopClick = null;
    mineCardClick.setOnClickListener(null);
    mineCardClick = null;
    mineInviteClick.setOnClickListener(null);
    mineInviteClick = null;
    llHyZengBiClick.setOnClickListener(null);
    llHyZengBiClick = null;
    llHyHeiDouClick.setOnClickListener(null);
    llHyHeiDouClick = null;
    textViewMineRecentClick.setOnClickListener(null);
    textViewMineRecentClick = null;
    mineMoneyClick.setOnClickListener(null);
    mineMoneyClick = null;
    mineHistoryClick.setOnClickListener(null);
    mineHistoryClick = null;
    mineQuestionsClick.setOnClickListener(null);
    mineQuestionsClick = null;
    mineSettingsClick.setOnClickListener(null);
    mineSettingsClick = null;
    mineChatClick.setOnClickListener(null);
    mineChatClick = null;
    mineWithdrawClick.setOnClickListener(null);
    mineWithdrawClick = null;
    mineMessageClick.setOnClickListener(null);
    mineMessageClick = null;
    rlMineHeaderClick.setOnClickListener(null);
    rlMineHeaderClick = null;
    mineExchangeCommandClick.setOnClickListener(null);
    mineExchangeCommandClick = null;
    mineGiftExchangeClick.setOnClickListener(null);
    mineGiftExchangeClick = null;
    llMineIdeaClick.setOnClickListener(null);
    llMineIdeaClick = null;
    // Last of the pairs; every listener view stored by the constructor is released in this block,
    // so a new click binding needs a matching pair here.
    llHyYanBiClick.setOnClickListener(null);
    llHyYanBiClick = null;
  }
}

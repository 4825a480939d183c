/*
 * Wires a UserHomePageFragment to the views of an inflated layout and later undoes that wiring.
 * The constructor looks up each required view by resource id, checks its widget type and stores it
 * in the matching fragment field. Twelve of those views also get a Butter Knife debouncing click
 * listener that calls the fragment's onViewClicked, and the binding keeps its own reference to
 * each of the twelve. unbind clears every fragment field and detaches those listeners, and it may
 * run only once per binding, because a second call throws.
 */
package com.solviro.reader.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.FitObservableScrollView;

public class UserHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: non-null from construction until unbind, which sets it to
   * null and refuses to run again once it is null.
   */
  private UserHomePageFragment target;

  /**
   * This field and the eleven below hold exactly the views that received click listeners, so
   * unbind can reach them after the fragment's own fields have been nulled.
   */
  private View viewImgBack;

  private View viewCvAdd;

  private View viewLlFans;

  private View viewLlCare;

  private View viewTvMoreMedal;

  private View viewTvMoreShelf;

  private View viewTvMoreComment;

  private View viewTvMedalEm;

  private View viewTvCommentError;

  private View viewIvNotice;

  private View viewTvEdit;

  private View viewTvIdeaFooter;

  /**
   * Lookups run in source order, and the first missing or wrongly typed view throws out of the
   * constructor, leaving the fields and listeners already set in place with no binding returned to
   * undo them.
   */
  @UiThread
  public UserHomePageFragment_ViewBinding(final UserHomePageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is fetched once as a plain View, cast for the
    // fragment field, kept in a view field and given its listener.
    View view;
    // findRequiredViewAsType does the lookup and the type check in one call; the quoted
    // description only feeds the exception message when the view is absent or of the wrong class.
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    // The description names both the field and onViewClicked, so a failure message points at the
    // click handler as well as the field.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The listener holds both this binding and the fragment; on a click it passes the view itself
    // to onViewClicked, so the handler receives img_toolbar_back rather than a per-view callback.
    view.setOnClickListener(new UserHomePageFragmentImgToolbarBackClick(this, target));
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvZuanShi = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvZuanShi'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Same four-step pattern as img_toolbar_back: find, cast into the fragment field, remember the
    // view, attach a listener that ends in onViewClicked.
    view = Utils.findRequiredView(source, R.id.cv_add, "field 'cvAdd' and method 'onViewClicked'");
    target.cvAdd = Utils.castView(view, R.id.cv_add, "field 'cvAdd'", CardView.class);
    viewCvAdd = view;
    view.setOnClickListener(new UserHomePageFragmentCvAddClick(this, target));
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new UserHomePageFragmentLlFansClick(this, target));
    target.tvCare = Utils.findRequiredViewAsType(source, R.id.tv_care, "field 'tvCare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_care, "field 'llCare' and method 'onViewClicked'");
    target.llCare = Utils.castView(view, R.id.ll_care, "field 'llCare'", LinearLayout.class);
    viewLlCare = view;
    view.setOnClickListener(new UserHomePageFragmentLlCareClick(this, target));
    // The three RecyclerViews (medal, bookshelf, comment) are only located here; no adapter or
    // layout manager is set by this binding.
    target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_medal, "field 'tvMoreMedal' and method 'onViewClicked'");
    target.tvMoreMedal = Utils.castView(view, R.id.tv_more_medal, "field 'tvMoreMedal'", TextView.class);
    viewTvMoreMedal = view;
    view.setOnClickListener(new UserHomePageFragmentTvMoreMedalClick(this, target));
    target.tvShelfNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_num, "field 'tvShelfNum'", TextView.class);
    target.rvBookshelf = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'rvBookshelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_shelf, "field 'tvMoreShelf' and method 'onViewClicked'");
    target.tvMoreShelf = Utils.castView(view, R.id.tv_more_shelf, "field 'tvMoreShelf'", TextView.class);
    viewTvMoreShelf = view;
    view.setOnClickListener(new UserHomePageFragmentTvMoreShelfClick(this, target));
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_comment, "field 'tvMoreComment' and method 'onViewClicked'");
    target.tvMoreComment = Utils.castView(view, R.id.tv_more_comment, "field 'tvMoreComment'", TextView.class);
    viewTvMoreComment = view;
    view.setOnClickListener(new UserHomePageFragmentTvMoreCommentClick(this, target));
    target.bookLable = Utils.findRequiredViewAsType(source, R.id.book_lable, "field 'bookLable'", TextView.class);
    target.commentLable = Utils.findRequiredViewAsType(source, R.id.comment_lable, "field 'commentLable'", TextView.class);
    target.tvBookEm = Utils.findRequiredViewAsType(source, R.id.tv_book_em, "field 'tvBookEm'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    // tv_medal_em, tv_comment_error, iv_notice, tv_edit and tv_idea_footer follow the clickable
    // pattern, so each of them also reports clicks through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_medal_em, "field 'tvMedalEm' and method 'onViewClicked'");
    target.tvMedalEm = Utils.castView(view, R.id.tv_medal_em, "field 'tvMedalEm'", TextView.class);
    viewTvMedalEm = view;
    view.setOnClickListener(new UserHomePageFragmentTvMedalEmClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_comment_error, "field 'tvCommentError' and method 'onViewClicked'");
    target.tvCommentError = Utils.castView(view, R.id.tv_comment_error, "field 'tvCommentError'", TextView.class);
    viewTvCommentError = view;
    view.setOnClickListener(new UserHomePageFragmentTvCommentErrorClick(this, target));
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    viewIvNotice = view;
    view.setOnClickListener(new UserHomePageFragmentIvNoticeClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new UserHomePageFragmentTvEditClick(this, target));
    target.recyclerView_idea = Utils.findRequiredViewAsType(source, R.id.rv_idea, "field 'recyclerView_idea'", RecyclerView.class);
    // Fetched with findRequiredView and assigned with no cast, so only its presence is checked,
    // not its widget class.
    target.ll_idea_num = Utils.findRequiredView(source, R.id.ll_idea_num, "field 'll_idea_num'");
    target.tvIdeaNum = Utils.findRequiredViewAsType(source, R.id.tv_idea_num, "field 'tvIdeaNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_idea_footer, "field 'tvIdeaFooter' and method 'onViewClicked'");
    target.tvIdeaFooter = Utils.castView(view, R.id.tv_idea_footer, "field 'tvIdeaFooter'", TextView.class);
    viewTvIdeaFooter = view;
    view.setOnClickListener(new UserHomePageFragmentTvIdeaFooterClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomePageFragment target = this.target;
    // A second unbind, or any call on an already cleared binding, fails here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing steps, so the guard above trips on any later call even though
    // this call then goes on to clear the fields.
    this.target = null;

    // Dropping all forty-three fragment references lets the old view hierarchy be released once
    // nothing else holds it, and the fragment must not read these fields afterwards.
    target.mineHeader = null;
    target.imgBack = null;
    target.svLayout = null;
    target.tvBaoYue = null;
    target.rlLeft = null;
    target.tvChongZhi = null;
    target.tvZuanShi = null;
    target.rlRight = null;
    target.mineHeadIcon = null;
    target.rlPhoto = null;
    target.ivLogo = null;
    target.rlCenter = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.rvMedal = null;
    target.tvMoreMedal = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.bookLable = null;
    target.commentLable = null;
    target.tvBookEm = null;
    target.tvCommentEm = null;
    target.tvMedalEm = null;
    target.tvCommentError = null;
    target.ivNotice = null;
    target.tvEdit = null;
    target.recyclerView_idea = null;
    target.ll_idea_num = null;
    target.tvIdeaNum = null;
    target.tvIdeaFooter = null;

    // Each listener holds the fragment, so detaching it breaks the view-to-fragment link and stops
    // clicks from reaching onViewClicked after unbind; these fields are non-null here because the
    // constructor set all twelve before returning.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewCvAdd.setOnClickListener(null);
    viewCvAdd = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewLlCare.setOnClickListener(null);
    viewLlCare = null;
    viewTvMoreMedal.setOnClickListener(null);
    viewTvMoreMedal = null;
    viewTvMoreShelf.setOnClickListener(null);
    viewTvMoreShelf = null;
    viewTvMoreComment.setOnClickListener(null);
    viewTvMoreComment = null;
    viewTvMedalEm.setOnClickListener(null);
    viewTvMedalEm = null;
    viewTvCommentError.setOnClickListener(null);
    viewTvCommentError = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvIdeaFooter.setOnClickListener(null);
    viewTvIdeaFooter = null;
  }
}

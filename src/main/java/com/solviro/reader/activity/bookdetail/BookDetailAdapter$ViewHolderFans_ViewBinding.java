/*
 * Connects a ViewHolderFans to the views of a fans row, and later disconnects it. The constructor
 * looks up each view by id in source and stores it on the holder. It groups the name, avatar,
 * grade-icon and layout views into four-element lists, each ordered one, two, three, my. unbind
 * sets those fields back to null and marks this binding as used.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class BookDetailAdapter$ViewHolderFans_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. It is null afterwards, which is how a second unbind is
   * detected.
   */
  private BookDetailAdapter.ViewHolderFans target;

  /**
   * Each lookup throws when source lacks the id or the view is not of the given class, and the
   * quoted field name goes into that error message. The list order makes index 3 the "my" slot,
   * which setFansView fills from myFans.
   */
  @UiThread
  public BookDetailAdapter$ViewHolderFans_ViewBinding(BookDetailAdapter.ViewHolderFans target,
      View source) {
    this.target = target;

    target.tv_fans_top_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_top_num, "field 'tv_fans_top_num'", TextView.class);
    target.more_fans = Utils.findRequiredViewAsType(source, R.id.more_fans, "field 'more_fans'", TextView.class);
    target.names = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_one, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_two, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_three, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_my, "field 'names'", TextView.class));
    target.icons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_one, "field 'icons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_two, "field 'icons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_three, "field 'icons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_my, "field 'icons'", ImageView.class));
    target.gradeIcons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_grand_one, "field 'gradeIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_grand_two, "field 'gradeIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_grand_three, "field 'gradeIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_grand_my, "field 'gradeIcons'", ImageView.class));
    target.parts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ll_fans_one, "field 'parts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_fans_two, "field 'parts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_fans_three, "field 'parts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_fans_my, "field 'parts'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // This.target is cleared before the holder's fields, so a second call fails at once with
    // IllegalStateException instead of clearing again. The holder's values list is left as it is.
    BookDetailAdapter.ViewHolderFans target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fans_top_num = null;
    target.more_fans = null;
    target.names = null;
    target.icons = null;
    target.gradeIcons = null;
    target.parts = null;
  }
}

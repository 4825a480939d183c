/*
 * Looks up all nine view fields of a SignBooksAdapter row from its item view and clears them on
 * unbind. Each lookup requires the id to be present with the declared view class, so the row
 * layout must keep every one of these ids with matching types. No listeners are attached here; the
 * adapter sets the row's click handler on each bind. unbind works once and throws if called again.
 */
package com.solviro.reader.activity.home.sign;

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

public class SignBooksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignBooksAdapter.ViewHolder target;

  @UiThread
  public SignBooksAdapter$ViewHolder_ViewBinding(SignBooksAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each cast is checked by class; for example, if book_img were a TextView in the layout,
    // binding would throw here when the row is created.
    target.bookImg = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'bookImg'", ImageView.class);
    target.progressNumber = Utils.findRequiredViewAsType(source, R.id.progress_number, "field 'progressNumber'", TextView.class);
    target.limitFree = Utils.findRequiredViewAsType(source, R.id.limit_free, "field 'limitFree'", ImageView.class);
    target.limitDiscount = Utils.findRequiredViewAsType(source, R.id.limit_discount, "field 'limitDiscount'", ImageView.class);
    target.imgContainer = Utils.findRequiredViewAsType(source, R.id.img_container, "field 'imgContainer'", RelativeLayout.class);
    target.titleIconStatus = Utils.findRequiredViewAsType(source, R.id.title_icon_status, "field 'titleIconStatus'", ImageView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.notifyNum = Utils.findRequiredViewAsType(source, R.id.notify_num, "field 'notifyNum'", TextView.class);
    target.cardHotSelect = Utils.findRequiredViewAsType(source, R.id.card_hot_select, "field 'cardHotSelect'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignBooksAdapter.ViewHolder target = this.target;
    // The null check makes unbind single-use; a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookImg = null;
    target.progressNumber = null;
    target.limitFree = null;
    target.limitDiscount = null;
    target.imgContainer = null;
    target.titleIconStatus = null;
    target.bookName = null;
    target.notifyNum = null;
    target.cardHotSelect = null;
  }
}

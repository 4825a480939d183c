/*
 * Connects a PasswordActivity to its layout through ButterKnife. Six icon views, a delete icon and
 * a display icon for each of the old, new and confirm password rows, all forward clicks to the
 * activity's one onClick method. The same views are also gathered into the activity's deleteImages
 * and displayImages arrays. Binding must happen after the content view exists, and unbind undoes
 * every step: it detaches the listeners and drops the references.
 */
package com.solviro.reader.activity.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value here as a sign it was
   * already called.
   */
  private PasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other five view fields below do the
   * same for their icons.
   */
  private View deleteOldPasswordView;

  private View deleteNewPasswordView;

  private View deleteSurePasswordView;

  private View displayOldPasswordView;

  private View displayNewPasswordView;

  private View displaySurePasswordView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Binding against the decor view searches the whole window, so any id placed there by
    // setContentView is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the quoted description when the id is absent, so
    // a layout missing any of the six icons fails at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.iv_delete_old_password, "method 'onClick'");
    deleteOldPasswordView = view;
    // The debouncing wrapper filters rapid repeat taps before forwarding, and all six icons reach
    // the same onClick, which must tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_new_password, "method 'onClick'");
    deleteNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_sure_password, "method 'onClick'");
    deleteSurePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_old_password, "method 'onClick'");
    displayOldPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_new_password, "method 'onClick'");
    displayNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_sure_password, "method 'onClick'");
    displaySurePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Array order is old, new, confirm, the same order as displayImages below, so index i in both
    // arrays refers to the same password row.
    target.deleteImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_delete_old_password, "field 'deleteImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_delete_new_password, "field 'deleteImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_delete_sure_password, "field 'deleteImages'", ImageView.class));
    target.displayImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_display_old_password, "field 'displayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_display_new_password, "field 'displayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_display_sure_password, "field 'displayImages'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // A second call to unbind reaches this point with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteImages = null;
    target.displayImages = null;

    // Removing each listener breaks the link from the view through the anonymous listener back to
    // the activity.
    deleteOldPasswordView.setOnClickListener(null);
    deleteOldPasswordView = null;
    deleteNewPasswordView.setOnClickListener(null);
    deleteNewPasswordView = null;
    deleteSurePasswordView.setOnClickListener(null);
    deleteSurePasswordView = null;
    displayOldPasswordView.setOnClickListener(null);
    displayOldPasswordView = null;
    displayNewPasswordView.setOnClickListener(null);
    displayNewPasswordView = null;
    displaySurePasswordView.setOnClickListener(null);
    displaySurePasswordView = null;
  }
}

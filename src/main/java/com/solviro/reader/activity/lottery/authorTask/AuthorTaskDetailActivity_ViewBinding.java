/*
 * Binds the views of AuthorTaskDetailActivity's layout into the activity's fields and wires the
 * execute button to goReadBook. The constructor looks up each view by resource ID and assigns it.
 * unbind later nulls those same fields and detaches the click listener, so it must run after
 * construction and only once.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and checks that null to detect a second unbind call.
   */
  private AuthorTaskDetailActivity target;

  /**
   * Kept so unbind can remove the click listener set on the execute view.
   */
  private View viewExecute;

  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(AuthorTaskDetailActivity target) {
    // Uses the window's decor view as the search root, so each ID below is looked up across the
    // whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(final AuthorTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the ID is absent or the view has another type, naming the
    // field in the message, so a layout change fails here rather than later with a null field.
    target.iv_book_img = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'iv_book_img'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.card_author_detial = Utils.findRequiredView(source, R.id.card_author_detial, "field 'card_author_detial'");
    target.tv_shelf = Utils.findRequiredViewAsType(source, R.id.tv_shelf, "field 'tv_shelf'", TextView.class);
    target.tv_add_shelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tv_add_shelf'", TextView.class);
    target.task_detail_one = Utils.findRequiredViewAsType(source, R.id.task_detail_one, "field 'task_detail_one'", TextView.class);
    target.task_detail_two = Utils.findRequiredViewAsType(source, R.id.task_detail_two, "field 'task_detail_two'", TextView.class);
    target.task_detail_three = Utils.findRequiredViewAsType(source, R.id.task_detail_three, "field 'task_detail_three'", TextView.class);
    target.tv_suthor_summary = Utils.findRequiredViewAsType(source, R.id.tv_suthor_summary, "field 'tv_suthor_summary'", TextView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // These field names differ from their IDs: tv_taskAddShelf comes from task_detail_read and
    // guaguaCard from imageView5, so renaming a layout ID means changing these lines, not the
    // field.
    target.tv_taskAddShelf = Utils.findRequiredViewAsType(source, R.id.task_detail_read, "field 'tv_taskAddShelf'", TextView.class);
    target.guaguaCard = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'guaguaCard'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.tv_execute, "method 'goReadBook'");
    viewExecute = view;
    // The debouncing listener drops clicks that arrive before the previous click has finished, so
    // goReadBook does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReadBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskDetailActivity target = this.target;
    // A second call finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_book_img = null;
    target.book_name = null;
    target.author = null;
    target.tv_jiangli = null;
    target.card_author_detial = null;
    target.tv_shelf = null;
    target.tv_add_shelf = null;
    target.task_detail_one = null;
    target.task_detail_two = null;
    target.task_detail_three = null;
    target.tv_suthor_summary = null;
    target.loading_view = null;
    target.rl_content = null;
    target.tv_taskAddShelf = null;
    target.guaguaCard = null;
    target.rootView = null;

    viewExecute.setOnClickListener(null);
    viewExecute = null;
  }
}

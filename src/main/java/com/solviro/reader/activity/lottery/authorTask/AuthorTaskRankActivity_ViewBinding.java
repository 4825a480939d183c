/*
 * Connects the rank activity to its views. The two-argument constructor looks up the two tabs, the
 * toolbar and its background under the given root and stores them in the activity's fields. It
 * also gives both tabs click listeners that forward to the activity's onClick. The one-argument
 * form uses the window's decor view as the root. unbind reverses all of this once, clearing the
 * fields and the listeners.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskRankActivity_ViewBinding implements Unbinder {
  private AuthorTaskRankActivity target;

  private View viewDiamonds;
  private View viewRecommend;

  @UiThread
  public AuthorTaskRankActivity_ViewBinding(AuthorTaskRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskRankActivity_ViewBinding(final AuthorTaskRankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_diamonds, "field 'tv_diamonds' and method 'onClick'");
    target.tv_diamonds = Utils.castView(view, R.id.tv_diamonds, "field 'tv_diamonds'", TextView.class);
    viewDiamonds = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so fast double taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend' and method 'onClick'");
    target.tv_recommend = Utils.castView(view, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar_bg = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbar_bg'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskRankActivity target = this.target;
    // Guards against a second unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_diamonds = null;
    target.tv_recommend = null;
    target.toolbar_bg = null;
    target.toolbar = null;

    // The stored view references let the listeners be removed after the activity's fields have
    // been cleared.
    viewDiamonds.setOnClickListener(null);
    viewDiamonds = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
  }
}

/*
 * Binds GiftExchangeActivity's views with ButterKnife. The one-argument constructor uses the
 * window's decor view as the root. The two-argument constructor finds the code EditText and the
 * exchange TextView and routes debounced clicks on the TextView to onViewClicked. unbind nulls
 * these fields, removes the listener and then calls the superclass; a second call throws
 * IllegalStateException.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class GiftExchangeActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private GiftExchangeActivity target;

  /**
   * The exchange view is kept so unbind can detach its click listener.
   */
  private View tvExchangeView;

  @UiThread
  public GiftExchangeActivity_ViewBinding(GiftExchangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftExchangeActivity_ViewBinding(final GiftExchangeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edGiftCode = Utils.findRequiredViewAsType(source, R.id.ed_gift_code, "field 'edGiftCode'", EditText.class);
    View view;
    // One lookup serves both the field and the click method, and the description names both for
    // the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GiftExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edGiftCode = null;
    target.tvExchange = null;

    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;

    super.unbind();
  }
}

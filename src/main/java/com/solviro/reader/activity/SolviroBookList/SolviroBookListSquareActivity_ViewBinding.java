/*
 * Wires SolviroBookListSquareActivity to its layout by looking up fl_content into the activity
 * field and routing taps on rl_new and rl_hot to the activity's onClick. unbind undoes all of
 * this. The superclass binding handles the base activity's views, so both the constructor and
 * unbind chain to it.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class SolviroBookListSquareActivity_ViewBinding  extends SolviroBaseFragmentActivity_ViewBinding{
    private SolviroBookListSquareActivity target;

    private View viewRlNew;
    private View viewRlHot;

    @UiThread
    public SolviroBookListSquareActivity_ViewBinding(SolviroBookListSquareActivity target) {
        // Uses the window's decor view as the root for every view lookup below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SolviroBookListSquareActivity_ViewBinding(SolviroBookListSquareActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        // The clicked views are kept in fields only so that unbind can detach their listeners
        // later.
        view = Utils.findRequiredView(source, R.id.rl_new, "method 'onClick'");
        viewRlNew = view;
        // The debouncing listener drops rapid repeat taps, so a double tap switches tabs only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_hot, "method 'onClick'");
        viewRlHot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SolviroBookListSquareActivity target = this.target;
        // A second unbind fails fast, and clearing target first marks this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_content = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        viewRlNew.setOnClickListener(null);
        viewRlNew = null;
        viewRlHot.setOnClickListener(null);
        viewRlHot = null;

        super.unbind();
    }
}

/*
 * Shows a single LimitFreeFragment under a toolbar. onCreate sets the status bar ahead of
 * super.onCreate, inflates the layout, binds the views through ButterKnife and sizes the toolbar
 * with a fixed title string. It then adds the fragment only when the container is still empty. The
 * back button finishes the activity, and onDestroy releases the bindings.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.free.LimitFreeFragment;

public class FreeAreaActivity extends BaseFragmentActivity {
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_area);
        unbinder = ButterKnife.bind(this);
        setToolBarHeight(rlRootView, toolbar, "免费专区");

        // After a configuration change, the fragment manager restores the earlier fragment into
        // this container on its own, so adding unconditionally would stack a second
        // LimitFreeFragment on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            LimitFreeFragment fragment = new LimitFreeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null only if onCreate never reached the bind call; unbind itself throws on a
        // second call, so this runs it exactly once per bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

/*
 * Hosts the book list square screen, which switches between a newest list and a hottest list
 * inside the fl_content frame. initView hides the toolbar and adds both fragments once, showing
 * the newest one. Later taps on rl_new or rl_hot reuse those same instances, showing one and
 * hiding the other, so neither list is rebuilt when the user switches tabs.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;

/**
 * 书单广场
 */
public class SolviroBookListSquareActivity extends SolviroBaseFragmentActivity {
    /**
     * Created lazily by changeFragment and kept for the activity's life, so tab switches reuse the
     * same instance.
     */
    private SolviroBookListSquareHotFragment solviroBookListSquareHotFragment;
    private SolviroBookListSquareNewFragment solviroBookListSquareNewFragment;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_solviro_book_list_square;
    }

    @Override
    public void initView() {
        setToolBarVisible(false);
        //默认是最新
        changeFragment(0, true);
    }

    @Override
    public void initData() {

    }

    /**
     * type 0 shows the newest fragment and hides the hottest, and type 1 does the reverse. add
     * must be true only on the first call, because each add attaches both fragments to fl_content
     * again.
     */
    private void changeFragment(int type, boolean add) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (solviroBookListSquareHotFragment == null) {
            solviroBookListSquareHotFragment = new SolviroBookListSquareHotFragment();
        }
        if (solviroBookListSquareNewFragment == null) {
            solviroBookListSquareNewFragment = new SolviroBookListSquareNewFragment();
        }
        if (add) {
            fragmentTransaction.add(R.id.fl_content, solviroBookListSquareNewFragment);
            fragmentTransaction.add(R.id.fl_content, solviroBookListSquareHotFragment);
        }
        // Both fragments stay attached the whole time; only their visibility changes, so each
        // keeps its own view state across switches.
        fragmentTransaction.show(type == 0 ? solviroBookListSquareNewFragment : solviroBookListSquareHotFragment);
        fragmentTransaction.hide(type == 1 ? solviroBookListSquareNewFragment : solviroBookListSquareHotFragment);
        // Commits even after the activity state has been saved, accepting that this change can be
        // lost on restore instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();

    }


    @OnClick({R.id.rl_new, R.id.rl_hot})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_new:
                changeFragment(0, false);
                break;
            case R.id.rl_hot:
                changeFragment(1, false);
                break;
        }
    }

}

/*
 * Lays out the book detail screen and keeps a reference to its fragment so that key events can be
 * routed to it.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * Hosts a single WelsaNexBookDetailFragment and lets it consume the back key first.
 */
public class BookDetailActivity extends BaseFragmentActivity {

    private WelsaNexBookDetailFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the framework restores the fragment into its container. It is looked up
        // first, and a new one is added only when none exists, so two fragments never stack in the
        // same container.
        fragment = (WelsaNexBookDetailFragment) fragmentManager.findFragmentById(R.id.fragment_book_detail);
        if (fragment == null) {
            fragment = new WelsaNexBookDetailFragment();
            // commitAllowingStateLoss lets the transaction go through without throwing even if
            // state has already been saved.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_book_detail, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Empty body, so the PersistableBundle variant saves nothing here. The single-argument
     * onSaveInstanceState still runs as inherited.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle){}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            // When onBack returns true, the key is consumed and the activity stays. Otherwise the
            // default back handling proceeds, which normally finishes the activity.
            if (fragment.onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}

/*
 * Hosts a WalletFragment in the R.id.fragment container below a toolbar set up through the base
 * class. onCreate reuses a fragment already registered under that id, and adds a new one only when
 * none is found.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class WalletActivity extends BaseFragmentActivity {
    private WalletFragment walletFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolBar, "我的钱包");
        walletFragment = (WalletFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (null == walletFragment) {
            walletFragment = new WalletFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, walletFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}

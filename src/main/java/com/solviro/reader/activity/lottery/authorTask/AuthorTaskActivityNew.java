/*
 * Hosts an AuthorTaskFragment in the fragment_history container of the activity_book_history
 * layout, then sets up the back control through setupGoback.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class AuthorTaskActivityNew extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is still empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_history) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_history, new AuthorTaskFragment()).commitAllowingStateLoss();
        }
        setupGoback();
    }
}

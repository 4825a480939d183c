/*
 * Screen titled 提现 that hosts a PutForwardFragment in R.id.fragment_content under its toolbar;
 * start() launches it from another Activity.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class PutForwardActivity extends BaseFragmentActivity {


    public static void start(Activity context) {
        Intent intent = new Intent(context, PutForwardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the status bar setting is in place when the base
        // activity sets up.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_put_forward);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "提现");

        // On re-creation the fragment manager restores the existing fragment, so adding another
        // one here would put two copies on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, new PutForwardFragment())
                    .commitAllowingStateLoss();
        }
    }

}

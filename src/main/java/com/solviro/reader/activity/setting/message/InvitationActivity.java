package com.solviro.reader.activity.setting.message;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class InvitationActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is set before super.onCreate, so it is in place when the base activity
        // builds the window.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "邀请");
    }
}

/*
 * Email-validation screen with two actions: the main button starts a background request to the
 * /send/email path, and the change control opens ChangeEmailActivity. The reply comes back through
 * handleMessage, which reads the body as a String from msg.obj and returns false.
 */
package com.solviro.reader.activity.validemail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;

public class ValidemailActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_email);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),ChangeEmailActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // syncThread and handler are inherited from BaseFragmentActivity; each click builds a new
        // thread and replaces the previous reference.
        syncThread = new StringSyncThread(handler,"/send/email");
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;

        return false;
    }
}

// Stand-in for the Umeng push SDK (the served analytics 6.0.1 jar lacks it). No push service is
// reached here: the agent only records that the app started.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;
    private int starts;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        starts++;
        Log.d("PushAgent", "app start " + starts);
    }
}

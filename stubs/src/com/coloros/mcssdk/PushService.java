// Stand-in for the OPPO push SDK: the service that receives OPPO push messages. No OPPO push
// service is here, so no message arrives; the base handling logs what a subclass passes on.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
    private static final String TAG = "PushService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage message) {
        Log.d(TAG, "command " + message);
    }

    public void processMessage(Context context, AppMessage message) {
        Log.d(TAG, "app message " + message);
    }

    public void processMessage(Context context, SptDataMessage message) {
        Log.d(TAG, "data message " + message);
    }
}

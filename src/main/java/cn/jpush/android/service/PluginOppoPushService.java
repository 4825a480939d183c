/*
 * Push service subclass whose three processMessage overloads handle command, app and SptData
 * messages. Each overload logs the message through ThirdLogger and then passes it unchanged to the
 * superclass, so the behaviour is that of the base service plus a debug log line.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.api.ThirdLogger;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PluginOppoPushService extends PushService {

    private static final String TAG = "PluginOppoPushService";

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        // The message is logged before the super call, so it is recorded even if the base handling
        // throws.
        ThirdLogger.dd(TAG, "processMessage " + commandMessage);
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage message) {
        ThirdLogger.dd(TAG, "processMessage " + message);
        super.processMessage(context, message);
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        ThirdLogger.dd(TAG, "processMessage " + message);
        super.processMessage(context, message);
    }

}

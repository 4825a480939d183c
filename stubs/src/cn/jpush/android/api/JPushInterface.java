// Stand-in for the JPush SDK: push set-up and local notifications. No push service is reached
// here, so no message arrives; tags are kept on the device, and a local notification is shown
// through the system's notification manager; tapping it tells the app's receiver, as JPush does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class JPushInterface {
    private static final String ACTION = "cn.jpush.android.intent.", EXTRA = "cn.jpush.android.";
    public static final String ACTION_REGISTRATION_ID = ACTION + "REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = ACTION + "MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = ACTION + "NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = ACTION + "NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = ACTION + "ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = ACTION + "CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = EXTRA + "REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = EXTRA + "MESSAGE";
    public static final String EXTRA_EXTRA = EXTRA + "EXTRA";
    public static final String EXTRA_TITLE = EXTRA + "TITLE";
    public static final String EXTRA_ALERT = EXTRA + "ALERT";
    public static final String EXTRA_NOTIFICATION_ID = EXTRA + "NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = EXTRA + "NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONNECTION_CHANGE = EXTRA + "CONNECTION_CHANGE";

    private static final String CHANNEL = "push";
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    /** Replaces the device's tags; the callback gets code 0 and the tags on the main thread. */
    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        tags = Collections.unmodifiableSet(new HashSet<String>(newTags));
        final Set<String> set = tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, set);
            }
        });
    }

    public static void addLocalNotification(Context context, JPushLocalNotification ln) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(ln.getTitle())
                .setContentText(ln.getContent()).setAutoCancel(true);
        int id = (int) ln.getNotificationId();
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_NOTIFICATION_TITLE, ln.getTitle())
                .putExtra(EXTRA_ALERT, ln.getContent()).putExtra(EXTRA_EXTRA, ln.getExtras());
        builder.setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, builder.build());
    }
}

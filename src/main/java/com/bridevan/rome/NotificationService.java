/*
 * Replaces the Cocos local push with a system notification that opens TjxsmMainActivity when
 * tapped. On Jelly Bean and newer it uses Notification.Builder with the message title and text,
 * all defaults, lights and auto-cancel. Older versions set the fields of a bare Notification
 * directly.
 */
package com.bridevan.rome;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.cocos2dx.lib.CocosNotificationService;

public class NotificationService extends CocosNotificationService {

    @Override
    public void localPushMessage(String tag, String title, String content) {
        Log.w("NotificationService", "overrided localPushMessage");
        Intent intent = new Intent(this, TjxsmMainActivity.class);
        // SINGLE_TOP reuses an activity already on top of the stack, so the intent goes to
        // onNewIntent and no second copy is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLights(0xFF0000FF, 500, 1000)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification();
            notification.defaults = Notification.DEFAULT_ALL;
            notification.icon = R.drawable.ic_launcher;
            notification.when = System.currentTimeMillis();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        // The id is fixed at 1000, so each new message replaces the previous notification instead
        // of adding one.
        mNotifManager.notify(1000, notification);
    }

}

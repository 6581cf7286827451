package org.cocos2dx.lib;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the cocos2d-x engine's local push service (Java side). Subclasses post the push in
 * localPushMessage through mNotifManager.
 */
public class CocosNotificationService extends Service {
    protected NotificationManager mNotifManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The engine asks for a local push with this; the base posts nothing.
     */
    public void localPushMessage(String tag, String title, String content) {
    }
}

package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's NotificationHelper (Java side). The engine binds its local
 * push service from native code, which is not rebuilt, so no service is ever bound here.
 */
public class NotificationHelper {

    /**
     * Releases the push service binding; with nothing bound there is nothing to release.
     */
    public static void unbindService() {
    }
}

package com.facebook;

import android.content.Context;

import java.util.EnumSet;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (not rebuilt; nothing is sent to Facebook).
 */
public final class FacebookSdk {
    private static boolean sDebugEnabled;
    private static final EnumSet<LoggingBehavior> sLoggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    /**
     * The stand-in needs no set-up: AppEventsLogger keeps its events in memory.
     */
    public static void sdkInitialize(Context context) {
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        sLoggingBehaviors.add(behavior);
    }

    /**
     * As in the SDK, a logging behavior takes effect only while debug is enabled.
     */
    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return sDebugEnabled && sLoggingBehaviors.contains(behavior);
    }
}

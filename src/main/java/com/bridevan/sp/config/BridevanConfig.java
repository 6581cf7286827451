package com.bridevan.sp.config;

import android.util.Log;

/**
 * Settings of the account stores.
 */
public class BridevanConfig {
    // debug logcat, as AccountNumberHandler logs with Log.d at the same points
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

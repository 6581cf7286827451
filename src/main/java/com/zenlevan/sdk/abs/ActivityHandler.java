/*
 * Strategy base whose single abstract method acts on a given Activity, with string on and off
 * state flags.
 */
package com.zenlevan.sdk.abs;

import android.app.Activity;

public abstract class ActivityHandler {

    public static final String STATE_ON = "1";
    public static final String STATE_OFF = "0";

    public abstract void handleActivity(Activity activity);
}

/*
 * Strategy base for handling app exit on an Activity and reporting the outcome through the given
 * listener.
 */
package com.zenlevan.sdk.abs;

import android.app.Activity;

import com.zenlevan.sdk.listener.IExitOperateListener;

public abstract class ExitHandler {

    public abstract void handleExit(Activity activity, IExitOperateListener listener);
}

/*
 * Exit strategy that never asks: handleExit ignores the activity and calls the listener's
 * excuteExit at once.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.abs.ExitHandler;
import com.zenlevan.sdk.listener.IExitOperateListener;

/**
 * Exits at once, without asking.
 */
public class DefaultExitHandler extends ExitHandler {

    @Override
    public void handleExit(Activity activity, IExitOperateListener listener) {
        // The listener must be non-null, or this throws a NullPointerException.
        listener.excuteExit();
    }
}

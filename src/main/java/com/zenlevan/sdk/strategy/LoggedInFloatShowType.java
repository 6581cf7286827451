/*
 * Float strategy for logged-in users: passes true to FloatButton.show, so every menu item,
 * including community and message center, stays visible.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.abs.FloatEventHandler;
import com.zenlevan.sdk.listener.FloatEventListener;
import com.zenlevan.sdk.view.FloatButton;

/**
 * Float button with the full menu.
 */
public class LoggedInFloatShowType extends FloatEventHandler {

    @Override
    public void handleFloatEvent(Activity activity, FloatEventListener listener) {
        FloatButton.show(activity, true, listener);
    }
}

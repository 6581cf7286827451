/*
 * Button action that closes the floating button through FloatButton's static close method.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.abs.ActivityHandler;
import com.zenlevan.sdk.view.FloatButton;

public class FloatButtonCloseStrategy extends ActivityHandler {

    @Override
    public void handleActivity(Activity activity) {
        FloatButton.close();
    }
}

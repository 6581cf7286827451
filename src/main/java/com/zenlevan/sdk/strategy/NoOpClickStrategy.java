/*
 * Button action that does nothing beyond logging that the button has no handler.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.abs.ActivityHandler;
import com.zenlevan.sdk.utils.LogUtil;

//不做任何操作
public class NoOpClickStrategy extends ActivityHandler {

    @Override
    public void handleActivity(Activity activity) {
        LogUtil.log("dispatchEvent", "当前无该按钮的处理操作");
    }
}

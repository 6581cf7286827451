/*
 * Google login option that starts GoogleLoginActivity and waits for its result.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.content.Intent;

import com.zenlevan.sdk.abs.LoginResultHandler;
import com.zenlevan.sdk.activity.GoogleLoginActivity;
import com.zenlevan.sdk.utils.LogUtil;

import org.json.JSONObject;

// Google 登录
public class GoogleLoginStrategy extends LoginResultHandler {

    public GoogleLoginStrategy(JSONObject jsonData) {
        super(jsonData);
    }

    @Override
    public void launch(Activity activity) {
        LogUtil.log("GoogleLoginStrategy", "Google登录");
        // The request code is getType(), so the returning result arrives with request code 1002.
        activity.startActivityForResult(new Intent(activity, GoogleLoginActivity.class), getType());
    }

    @Override
    public int getType() {
        return 1002;
    }
}

/*
 * Passes Facebook user info from a Handler message to a registered callback: msg.obj must be a Map
 * with "facebookId" and "name", both sent as strings with the callback's owner, and nothing
 * happens when the map or callback is null.
 */
package com.zenlevan.sdk.manager;

import android.os.Handler;
import android.os.Message;

import com.zenlevan.sdk.callback.FacebookLoginCallback;

import java.util.Map;

public class FacebookLoginHandler extends Handler {

    private FacebookLoginCallback callback;

    public void setCallback(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map<String, Object> fbMap=(Map<String, Object>)msg.obj;
        if (fbMap!=null) {
            if (callback!=null){
                callback.onFacebookUserInfo(callback.getOwner(),fbMap.get("facebookId").toString(),fbMap.get("name").toString());
            }
        }
    }
}

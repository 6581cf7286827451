/*
 * Runs a Facebook SDK login that asks only for public_profile and passes the logged-in user to a
 * FacebookLoginHandler. login registers a callback on the shared LoginManager against this
 * helper's own CallbackManager, then opens the login screen. That screen's result reaches the
 * callback only when the host activity passes its onActivityResult arguments to this helper's
 * onActivityResult. So login must run first, and the same helper instance must receive the result.
 */
package com.zenlevan.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenlevan.sdk.manager.FacebookLoginHandler;
import com.zenlevan.sdk.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook SDK 登录：成功后把 {"facebookId", "name"} 发给 FacebookLoginHandler。
 * 登录界面的结果需经宿主 Activity 的 onActivityResult 交给 onActivityResult。
 */
public class FbLoginHelper {
    private static final String TAG = "FbLoginHelper";
    /**
     * One per helper; login and onActivityResult must use this same instance, or the login result
     * never reaches the registered callback.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public void login(Activity activity, final FacebookLoginHandler handler) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                String facebookId = result.getAccessToken().getUserId();
                Profile profile = Profile.getCurrentProfile();
                // the name is required downstream; the id stands in when the profile has none
                String name = profile != null && !TextUtils.isEmpty(profile.getName()) ? profile.getName() : facebookId;
                LogUtil.log(TAG, "facebook login id=" + facebookId + " name=" + name);
                Map<String, Object> user = new HashMap<>();
                user.put("facebookId", facebookId);
                user.put("name", name);
                // Sent as message what 0 with the map as obj; only a successful login reaches the
                // handler, since cancel and error below are only logged.
                handler.sendMessage(handler.obtainMessage(0, user));
            }

            @Override
            public void onCancel() {
                LogUtil.log(TAG, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, "facebook login error: " + error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Without this forwarding from the host activity, none of the three callbacks registered in
     * login ever runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

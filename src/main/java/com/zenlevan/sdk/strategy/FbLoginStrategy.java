/*
 * Facebook login option. The constructor wires a FacebookLoginHandler to report back to this
 * object, and launch hands the activity and that handler to FbLoginHelper. Activity results must
 * be forwarded through onActivityResult so the helper sees them. The outcome arrives in
 * onLoginResult and goes to sendResult in the base class.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.content.Intent;

import com.zenlevan.sdk.abs.LoginResultHandler;
import com.zenlevan.sdk.activity.FbLoginHelper;
import com.zenlevan.sdk.callback.LoginCallback;
import com.zenlevan.sdk.manager.FacebookLoginHandler;
import com.zenlevan.sdk.utils.LogUtil;

import org.json.JSONObject;

// facebook登录
public class FbLoginStrategy extends LoginResultHandler implements LoginCallback {

    private FacebookLoginHandler loginManager = new FacebookLoginHandler();
    private FbLoginHelper loginHelper;

    public FbLoginStrategy(JSONObject json) {
        super(json);
        // loginHelper is always null at this point in the constructor, so the helper is created
        // and the callback set once per instance.
        if (loginHelper == null) {
            loginHelper = new FbLoginHelper();
            loginManager.setCallback(this);
        }
    }

    @Override
    public void launch(Activity activity) {
        LogUtil.log("FbLoginStrategy", "Facebook登录");
        loginHelper.login(activity, loginManager);
    }

    @Override
    public int getType() {
        // Type 1001; getLoginType returns the same value.
        return 1001;
    }

    @Override
    public int getLoginType() {
        return getType();
    }

    /**
     * The login result goes to sendResult with type, id and name unchanged.
     */
    @Override
    public void onLoginResult(int type, String openId, String nickname) {
        sendResult(type, openId, nickname);
    }

    /**
     * The hosting activity must pass its results here; otherwise the helper never receives the
     * Facebook login result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}

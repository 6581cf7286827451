package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (not rebuilt; nothing is sent to Facebook).
 * logInWithReadPermissions starts the login screen (ACTION_LOGIN) for result with REQUEST_CODE (the
 * SDK's login request code 0xface); whoever plays that screen (a test) answers RESULT_OK with
 * EXTRA_USER_ID, EXTRA_NAME, EXTRA_TOKEN (or EXTRA_ERROR), or RESULT_CANCELED. The answer reaches
 * the registered callback only through CallbackManager.onActivityResult; a login sets the current
 * Profile.
 */
public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xface;
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else {
                    String userId = data.getStringExtra(EXTRA_USER_ID);
                    Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME)));
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId)));
                }
                return true;
            }
        });
    }
}

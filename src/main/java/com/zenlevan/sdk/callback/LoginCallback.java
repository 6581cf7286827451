package com.zenlevan.sdk.callback;

/**
 * Third-party login callback: the Facebook user arrives as onLoginError(type, id, name).
 */
public interface LoginCallback extends FacebookLoginCallback {

    int getType2();

    void onLoginError(int code, String message, String data);

    @Override
    default int getOwner() {
        return getType2();
    }

    @Override
    default void onFacebookUserInfo(int owner, String facebookId, String name) {
        onLoginError(owner, facebookId, name);
    }
}

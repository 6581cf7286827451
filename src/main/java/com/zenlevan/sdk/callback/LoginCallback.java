package com.zenlevan.sdk.callback;

/**
 * Third-party login callback: the Facebook user arrives as onLoginResult(type, id, name).
 */
public interface LoginCallback extends FacebookLoginCallback {

    int getLoginType();

    void onLoginResult(int type, String openId, String nickname);

    @Override
    default int getOwner() {
        return getLoginType();
    }

    @Override
    default void onFacebookUserInfo(int owner, String facebookId, String name) {
        onLoginResult(owner, facebookId, name);
    }
}

package com.zenlevan.sdk.callback;

/**
 * Receives the Facebook user from FacebookLoginHandler.
 */
public interface FacebookLoginCallback {

    int getOwner();

    void onFacebookUserInfo(int owner, String facebookId, String name);
}

/*
 * Result of a login, carrying the numeric user id, the user name and the session id, all fixed at
 * construction and read only through getters.
 */
package com.zenlevan.sdk.bean;

/**
 * desc：登录结果，交给游戏（登录、切换账号、游客升级）
 */
public class LoginBean {
    private final int mUid;
    private final String mUserName;
    private final String mSessionId;

    public LoginBean(int uid, String userName, String sessionId) {
        mUid = uid;
        mUserName = userName;
        mSessionId = sessionId;
    }

    public int getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getSessionId() {
        return mSessionId;
    }
}

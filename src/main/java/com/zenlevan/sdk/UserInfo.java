package com.zenlevan.sdk;

import com.zenlevan.sdk.bean.LoginBean;

/**
 * 当前登录的用户，由登录页面的结果构建（UserManager 持有，登出后为 null）
 */
public class UserInfo {
    private final int mUserId;
    private final String mAccount;
    private final String mSessionId;
    private final boolean mTourist;

    public UserInfo(int userId, String account, String sessionId, boolean tourist) {
        mUserId = userId;
        mAccount = account;
        mSessionId = sessionId;
        mTourist = tourist;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Extra info sent with an order: the session id.
     */
    public String getExtraInfo() {
        return mSessionId;
    }

    /**
     * 游客（快速游戏）账号
     */
    public boolean isTourist() {
        return mTourist;
    }

    /**
     * True for a user logged in with an account; a tourist counts as a guest (the guest float menu).
     */
    public boolean isLoggedIn() {
        return !mTourist;
    }

    public LoginBean toLoginBean() {
        return new LoginBean(mUserId, mAccount, mSessionId);
    }
}

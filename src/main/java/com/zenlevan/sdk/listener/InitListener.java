package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.LoginBean;

/**
 * SDK events for the game.
 */
public interface InitListener {

    /**
     * Logged out from inside the SDK.
     */
    void outlog();

    void switchLogin(int code, LoginBean loginBean);

    /**
     * Guest account upgraded.
     */
    void accountUpgrade(LoginBean loginBean);

    /**
     * @param code 1 init succeeded, 0 failed
     */
    void initResult(int code, String msg);
}

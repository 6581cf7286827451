package com.zenlevan.sdk;

import com.zenlevan.sdk.manager.UserManager;

/**
 * SDK 状态（新版的 HuowuSdk）：初始化是否成功、是否可以打开需要登录的页面
 */
public enum GameSdk {
    HUOWU_SDK;

    /**
     * Set once the launch config has arrived (GameCenter.init); a new init clears it first.
     */
    private boolean mInitSuccess;

    void setInitSuccess(boolean initSuccess) {
        mInitSuccess = initSuccess;
    }

    /**
     * 初始化成功（启动配置已下发）
     */
    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    /**
     * 初始化成功且有登录用户
     */
    public boolean approvedToOperate() {
        return mInitSuccess && UserManager.USER_MANAGER.getUser() != null;
    }
}

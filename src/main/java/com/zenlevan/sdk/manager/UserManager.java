/*
 * Keeps the current user in memory as an enum singleton. Per user id, it stores in preferences
 * whether registration was recorded, under "record_regist_" followed by the id, for example
 * "record_regist_42".
 */
package com.zenlevan.sdk.manager;

import com.zenlevan.sdk.UserInfo;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;

/**
 * 用户管理类
 */

public enum UserManager {

    //单实例枚举实现方式
    USER_MANAGER;

    private UserInfo mUser;

    public UserInfo getUser() {
        return mUser;
    }

    public void setUser(UserInfo user) {
        this.mUser = user;
    }

    public boolean isRecordRegister(int userId) {
        return SharedPreferencesUtil.getSpData("record_regist_" + userId, Boolean.class);
    }

    public void recordRegister(int userId) {
        SharedPreferencesUtil.saveData("record_regist_" + userId, true);
    }
}

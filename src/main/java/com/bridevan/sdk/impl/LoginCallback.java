/*
 * Login callback base; the default onResult ignores code, session, id and name.
 */
package com.bridevan.sdk.impl;

// 登录回调函数
public abstract class LoginCallback {
    public void onResult(int code, String session, String userID, String userName) {
    }
}

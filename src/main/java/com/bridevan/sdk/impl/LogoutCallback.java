/*
 * Logout callback base; the default onResult ignores the account string.
 */
package com.bridevan.sdk.impl;

// 注销回调函数
public abstract class LogoutCallback {
    public void onResult(String account) {
    }
}

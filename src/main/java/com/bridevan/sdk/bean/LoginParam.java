/*
 * Bundles a login callback, an int login type and an autoLogin flag that defaults to false.
 */
package com.bridevan.sdk.bean;

import com.bridevan.sdk.impl.LoginCallback;

/**
 * 登录-参数
 */
final public class LoginParam {
    public LoginCallback callback;
    public int loginType;
    public boolean autoLogin = false;
}

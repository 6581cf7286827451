package com.bridevan.sdk.utils;

import android.webkit.JavascriptInterface;

public interface LoginUtils {

    /**
     * 登陆
     *
     * @param userAccount 用户账号
     * @param pwd         密码
     */
    @JavascriptInterface
    void doLogin(String userAccount, String pwd);

    /**
     * 用户注册
     *
     * @param userAccount 用户账号
     * @param pwd         密码
     */
    @JavascriptInterface
    void doRegist(String userAccount, String pwd);

    /**
     * 一键玩
     */
    @JavascriptInterface
    void doAkeyPlay();

    /**
     * 手机注册
     *
     * @param phone 手机号码
     * @param verf  验证码
     */
    @JavascriptInterface
    void doPhoneRegist(String phone, String verf);


    /**
     * 快速注册
     */
    @JavascriptInterface
    void getFastRegister();


    /**
     * 返回历史记录
     */
    @JavascriptInterface
    void returnHistory();

    /**
     * 退出登录
     */
    @JavascriptInterface
    void logout();

    /**
     * 关闭注册页面
     */
    @JavascriptInterface
    void closePage();

    /**
     * Annotated like the rest, so page JavaScript can call it too.
     */
    @JavascriptInterface
    void qqLogin();

    /**
     * 微信登陆
     */
    @JavascriptInterface
    void weixinLogin();

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    @JavascriptInterface
    void getVerification(String type, String phone);

    /**
     * 忘记密码
     *
     * @param phone 手机号码
     * @param verf  验证码
     */
    @JavascriptInterface
    void forgetpsd(String phone, String verf);


    /**
     * 删除用户缓存
     */
    @JavascriptInterface
    void deleteUserCache(String account);

    /**
     * 绑定手机
     */
    @JavascriptInterface
    void bindPhone(String Phone, String code);

    /**
     * 设置密码
     */
    @JavascriptInterface
    void setPassword(String mobile, String pwd, String method);

    /**
     * 切换用户
     */
    @JavascriptInterface
    void SwitchAccount();


}

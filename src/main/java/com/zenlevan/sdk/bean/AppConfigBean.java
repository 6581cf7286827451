/*
 * Holds the startup config's switches and country as text and is filled only through parse, which
 * reads each key from a JSON object with optString. Each switch field falls back to the off value
 * when its key is absent, and the country falls back to an empty string. The getters return these
 * strings unchanged, and with no setters and parse as the only writer, values cannot change after
 * parsing.
 */
package com.zenlevan.sdk.bean;

import com.zenlevan.sdk.abs.ActivityHandler;

import org.json.JSONObject;

/**
 * desc：启动配置中的开关（"1" 开 / "0" 关，见 ActivityHandler.STATE_ON/STATE_OFF）
 */
public class AppConfigBean {
    private String mConfirm;        //退出确认
    private String mCustomer;       //客服
    private String mCommunity;      //社区
    private String mClose;          //退出方式，数字（"1" 为确认退出）
    private String mQuickGame;      //快速游戏
    private String mLoginRealName;  //实名登录
    private String mCountry;        //国家
    private String mGoogle;         //google 登录
    private String mFacebook;       //facebook 登录
    private String mBall;           //悬浮球
    private String mMsgball;        //消息中心

    /**
     * A missing switch is off ("0"); a missing country is "".
     */
    public static AppConfigBean parse(JSONObject json) {
        AppConfigBean bean = new AppConfigBean();
        // Taken from ActivityHandler so that a missing switch holds exactly the value that class
        // uses for off.
        String off = ActivityHandler.STATE_OFF;
        bean.mConfirm = json.optString("confirm", off);
        bean.mCustomer = json.optString("customer", off);
        bean.mCommunity = json.optString("community", off);
        bean.mClose = json.optString("close", off);
        bean.mQuickGame = json.optString("quickGame", off);
        bean.mLoginRealName = json.optString("loginRealName", off);
        bean.mCountry = json.optString("country", "");
        bean.mGoogle = json.optString("google", off);
        bean.mFacebook = json.optString("facebook", off);
        bean.mBall = json.optString("ball", off);
        bean.mMsgball = json.optString("msgball", off);
        return bean;
    }

    public String getConfirm() {
        return mConfirm;
    }

    public String getCustomer() {
        return mCustomer;
    }

    public String getCommunity() {
        return mCommunity;
    }

    public String getClose() {
        return mClose;
    }

    public String getQuickGame() {
        return mQuickGame;
    }

    public String getLoginRealName() {
        return mLoginRealName;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getGoogle() {
        return mGoogle;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public String getBall() {
        return mBall;
    }

    public String getMsgball() {
        return mMsgball;
    }
}

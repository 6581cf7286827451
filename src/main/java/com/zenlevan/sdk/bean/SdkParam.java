/*
 * Reads the SDK configuration from a metadata Bundle into a single object, using fixed keys.
 * parseMetaData gives each missing key a default, so absent strings become "" and absent flags
 * become false rather than null. isSdkParamComplete then checks that the required fields are
 * non-empty. The channel and ad-channel ids are not read from the bundle but set to fixed values.
 * Several fields can be changed later through setters.
 */
package com.zenlevan.sdk.bean;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * desc：sdk参数
 */
public final class SdkParam {
    private String mGameId;//游戏id
    private String mAppKey;//游戏key
    private boolean mOnLine;//使用正式地址为true，否则为false
    private boolean mLogOpen; //日志开关
    private String mVersionName; //当前SDK版本号
    private String mCountry; // 语言
    private String mSenderID; // google推送（FCM）Sender ID
    private String mFacebookAppID; //http://developers.facebook.com 注册facebook应用获取相关key
    private String mCountryId; //游戏本地化地区
    private String mChannelId; //渠道id
    private String mAdCId; // 渠道广告id
    private String mUmengKey; // 友盟key
    private String mUmengPushSecret; // 友盟推送secret
    private String mFeatureUrl; // sdk功能url
    private String mPayUrl; // 支付url
    /**
     * This is a constant instance field returned by getCpId; it is not read from the bundle.
     */
    private final String CP_ID = "2"; // 游戏的cp id
    private String mVestUrl;
    private String mPromotionUrl; // 推广地址

    private SdkParam() {
    }

    /**
     * Return this sdk parameter as a bean
     */
    public static SdkParam parseMetaData(Bundle metaData) {
        // A null bundle returns null, the same as a parse failure below, so callers must check for
        // null.
        if (metaData == null) {
            return null;
        }
        SdkParam sdkParam = null;
        try {
            sdkParam = new SdkParam();
            // If GameID is missing or not stored as an int, getInt returns 0, so mGameId becomes
            // "0". Because String.valueOf never yields an empty string, the game id always passes
            // the emptiness check in isSdkParamComplete.
            sdkParam.mGameId = String.valueOf(metaData.getInt("GameID", 0));
            // getString with a default returns "" when the key is absent, so these fields are
            // never null after a successful parse.
            sdkParam.mAppKey = metaData.getString("AppKey", "");
            sdkParam.mOnLine = metaData.getBoolean("OnLine", false);
            sdkParam.mLogOpen = metaData.getBoolean("logOpen", false);
            sdkParam.mVersionName = metaData.getString("versionName", "");
            sdkParam.mCountry = metaData.getString("Language", "");
            sdkParam.mSenderID = metaData.getString("SenderID", "");
            sdkParam.mFacebookAppID = metaData.getString("com.facebook.sdk.ApplicationId", "");
            sdkParam.mCountryId = metaData.getString("Country", "");
            sdkParam.mUmengKey = metaData.getString("UmengKey", "");
            sdkParam.mUmengPushSecret = metaData.getString("UmengPushSecret", "");
            sdkParam.mFeatureUrl = metaData.getString("FeatureUrl", "");
            sdkParam.mPayUrl = metaData.getString("PayUrl", "");
            sdkParam.mVestUrl = metaData.getString("VestUrl", "");
            sdkParam.mPromotionUrl = metaData.getString("PromotionUrl", "");
            // The channel id "1" and ad-channel id "-1" are fixed here, whatever the bundle holds.
            // Their setters can overwrite them later.
            sdkParam.setChannelId("1");
            sdkParam.setAdCId("-1");
        } catch (Exception e) {
            e.printStackTrace();
            sdkParam = null;
        }
        return sdkParam;
    }

    /**
     * Return whether the sdk parameter is complete
     */
    public static boolean isSdkParamComplete(SdkParam sdkParam) {
        if (sdkParam == null) {
            return false;
        }

        // mSenderID, mUmengKey, mUmengPushSecret and mVestUrl may be empty; the two booleans are
        // not checked. For example, a bundle without "PayUrl" leaves mPayUrl as "" and this
        // returns false.
        if (TextUtils.isEmpty(sdkParam.mGameId)
                || TextUtils.isEmpty(sdkParam.mAppKey)
                || TextUtils.isEmpty(sdkParam.mVersionName)
                || TextUtils.isEmpty(sdkParam.mCountry)
                || TextUtils.isEmpty(sdkParam.mFacebookAppID)
                || TextUtils.isEmpty(sdkParam.mCountryId)
                || TextUtils.isEmpty(sdkParam.mFeatureUrl)
                || TextUtils.isEmpty(sdkParam.mPayUrl)
                || TextUtils.isEmpty(sdkParam.mPromotionUrl)) {
            return false;
        }

        return true;
    }

    public String getVestUrl() {
        return mVestUrl;
    }

    public String getGameId() {
        return mGameId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public boolean isOnLine() {
        return mOnLine;
    }

    public boolean isLogOpen() {
        return mLogOpen;
    }

    /**
     * This setter and the others below let the log switch, sender id, channel ids and promotion
     * URL differ from what the bundle held at parse time.
     */
    public void setLogOpen(boolean logOpen) {
        mLogOpen = logOpen;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getSenderID() {
        return mSenderID;
    }

    public void setSenderID(String SenderID) {
        mSenderID = SenderID;
    }

    public String getFacebookAppID() {
        return mFacebookAppID;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public String getAdCId() {
        return mAdCId;
    }

    public void setAdCId(String adCId) {
        mAdCId = adCId;
    }

    public String getCountryId() {
        return mCountryId;
    }

    public String getUmengKey() {
        return mUmengKey;
    }

    public String getUmengPushSecret() {
        return mUmengPushSecret;
    }

    public String getFeatureUrl() {
        return mFeatureUrl;
    }

    public String getPayUrl() {
        return mPayUrl;
    }

    public String getPromotionUrl() {
        return mPromotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        mPromotionUrl = promotionUrl;
    }

    @Override
    public String toString() {
        return "SdkParam{" +
                "mGameId='" + mGameId + '\'' +
                ", mAppKey='" + mAppKey + '\'' +
                ", mOnLine=" + mOnLine +
                ", mLogOpen=" + mLogOpen +
                ", mVersionName='" + mVersionName + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCountryId='" + mCountryId + '\'' +
                ", mSenderID='" + mSenderID + '\'' +
                ", mFacebookAppID='" + mFacebookAppID + '\'' +
                ", mChannelId='" + mChannelId + '\'' +
                ", mAdCId='" + mAdCId + '\'' +
                ", mUmengKey='" + mUmengKey + '\'' +
                ", mUmengPushSecret='" + mUmengPushSecret + '\'' +
                ", mFeatureUrl='" + mFeatureUrl + '\'' +
                ", mPayUrl='" + mPayUrl + '\'' +
                ", mVestUrl='" + mVestUrl + '\'' +
                ", mPromotionUrl='" + mPromotionUrl + '\'' +
                '}';

    }

    /**
     * 获取游戏的cp id
     */
    public String getCpId() {
        return CP_ID;
    }
}

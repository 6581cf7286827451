/*
 * Holds the app's version code, version name and the device IMEI, all fixed in the constructor and
 * only read afterwards. There are no setters, so a changed value needs a new instance.
 */
package com.zenlevan.sdk.bean;

/**
 * apk 信息（版本号、版本名、设备 imei），由 ConfigManager.readApkInfo 读取
 */
public class ApkInfo {
    private final int mVersionCode;
    private final String mVersionName;
    private final String mImei;

    public ApkInfo(int versionCode, String versionName, String imei) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mImei = imei;
    }

    /**
     * AppVersionCode
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * AppVersionName
     */
    public String getVersionName() {
        return mVersionName;
    }

    /**
     * imei，取不到时为 ""
     */
    public String getImei() {
        return mImei;
    }
}

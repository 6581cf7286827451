package com.zenlevan.sdk.b;

/**
 * apk 信息（版本号、版本名、设备 imei），由 ConfigManager.readApkInfo 读取
 */
public class a {
    private final int mVersionCode;
    private final String mVersionName;
    private final String mImei;

    public a(int versionCode, String versionName, String imei) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mImei = imei;
    }

    /**
     * AppVersionCode
     */
    public int c() {
        return mVersionCode;
    }

    /**
     * AppVersionName
     */
    public String d() {
        return mVersionName;
    }

    /**
     * imei，取不到时为 ""
     */
    public String f() {
        return mImei;
    }
}

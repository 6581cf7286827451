package com.zenlevan.sdk.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridevan.sdk.utils.ImeiUtils;
import com.zenlevan.sdk.bean.ApkInfo;
import com.zenlevan.sdk.bean.AppConfigBean;
import com.zenlevan.sdk.bean.SdkParam;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.ResourcesUtils;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;

/**
 * Description： 配置管理：manifest 中的 sdk 参数、apk 信息、服务器下发的启动配置
 */
public enum ConfigManager {
    CONFIG_MANAGER;

    private SdkParam mSdkParam;
    private ApkInfo mApkInfo;
    /**
     * Null until the launch config has been loaded.
     */
    private AppConfigBean mAppConfigBean;

    /**
     * Reads the manifest meta-data into SdkParam and the package's version and the imei. Incomplete
     * meta-data throws IllegalStateException, so init cannot go on without a server address.
     */
    public void readApkInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            SdkParam sdkParam = SdkParam.parseMetaData(info.metaData);
            if (!SdkParam.isSdkParamComplete(sdkParam)) {
                throw new IllegalStateException("sdk meta-data incomplete: " + sdkParam);
            }
            mSdkParam = sdkParam;
            ResourcesUtils.setLanguage(sdkParam.getCountry());
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            mApkInfo = new ApkInfo(pi.versionCode, pi.versionName, ImeiUtils._getIMEI(context));
            LogUtil.log("HWSDK", "readApkInfo -> " + sdkParam);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public SdkParam getSdkParam() {
        return mSdkParam;
    }

    public ApkInfo getApkInfo() {
        return mApkInfo;
    }

    public AppConfigBean getAppConfigBean() {
        return mAppConfigBean;
    }

    /**
     * Keeps the launch config and stores its switches (sw_*) in the preferences.
     */
    public void setAppConfigBean(AppConfigBean appConfigBean) {
        mAppConfigBean = appConfigBean;
        SharedPreferencesUtil.setAppConfigBean(appConfigBean);
    }
}

package com.zenlevan.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.zenlevan.sdk.bean.SdkParam;
import com.zenlevan.sdk.constant.Constant;
import com.zenlevan.sdk.manager.ConfigManager;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * The SDK's Application, joined with the older com.bridevan.sdk.FDApplication: that one keeps its
 * start-up (old SDK hook, xlog, Facebook, AppsFlyer), this one adds the static instance the SDK's
 * utils use, reads the manifest's sdk meta-data (so the log switch holds from the start) and starts
 * the third-party SDKs with it, plus Umeng.
 */
public class FDApplication extends com.bridevan.sdk.FDApplication {

    private static FDApplication sInstance;

    /**
     * Set in attachBaseContext, before any SDK code runs.
     */
    public static FDApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ConfigManager.CONFIG_MANAGER.readApkInfo(this);
        } catch (IllegalStateException e) {
            // GameCenter.init reports it to the game
            LogUtil.e("FDApplication", e.getMessage());
            return;
        }
        SdkParam sdkParam = ConfigManager.CONFIG_MANAGER.getSdkParam();
        initApplication(sdkParam.isLogOpen(), sdkParam.getFacebookAppID(), Constant.APPSFLYER_DEV_KEY);
        if (!TextUtils.isEmpty(sdkParam.getUmengKey())) {
            UMConfigure.setLogEnabled(sdkParam.isLogOpen());
            UMConfigure.init(this, sdkParam.getUmengKey(), sdkParam.getChannelId(), UMConfigure.DEVICE_TYPE_PHONE,
                    sdkParam.getUmengPushSecret());
        }
    }
}

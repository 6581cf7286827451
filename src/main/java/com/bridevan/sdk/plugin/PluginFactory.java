package com.bridevan.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bridevan.sdk.bean.SDKParams;

/**
 * 读取 application 的 meta-data（插件配置、SDK 参数）
 */
public class PluginFactory {
    private static PluginFactory instance;
    private Bundle metaData;

    private PluginFactory() {
    }

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        metaData = data != null ? data : new Bundle();
    }

    /**
     * @return the application meta-data, never null
     */
    public Bundle getMetaData(Context context) {
        if (metaData == null) {
            loadPluginInfo(context);
        }
        return metaData;
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(getMetaData(context));
    }
}

package com.zenlevan.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.zenlevan.sdk.constant.Constant;

import java.util.Map;

/**
 * Public parameters of the SDK's requests and events. The request sign is added at send time
 * (OkHttpManager), after the caller has put its own keys.
 */
public final class EnvelopedDataUtil {

    private EnvelopedDataUtil() {
    }

    /**
     * Puts the public params (PromotionDataUtil.getPBParams) into params.
     */
    public static void addPublicBaseKeys(Context context, Map<String, String> params) {
        PromotionDataUtil.decorateMapByPBParams(context, params);
    }

    /**
     * AppsFlyer attribution fields of the order requests, plus the device tag.
     */
    public static void addAppsFlyerKeys(Context context, Map<String, String> params) {
        params.put("appsflyerUid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        params.put("appsflyerDevKey", Constant.APPSFLYER_DEV_KEY);
        params.put("appleId", context.getPackageName());
        params.put("appsflyerIde", AppsFlyerProperties.getInstance().getString("advertiserId"));
        params.put("tag", UuidSEnum.UUID.getUUID());
    }

    /**
     * The public params as strings in the event bundle.
     */
    public static void splicePulicParams(Context context, Bundle bundle) {
        for (Map.Entry<String, String> entry : PromotionDataUtil.getPBParams().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }
}

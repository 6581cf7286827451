/*
 * Keeps the SDK's settings as strings in one shared map, and an unset key reads as null.
 */
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerProperties: the SDK's settings, in memory.
 */
public class AppsFlyerProperties {
    public static final String APP_USER_ID = "AppUserId";
    public static final String AF_KEY = "AppsFlyerKey";
    public static final String ADVERTISER_ID = "advertiserId";

    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();

    private final Map<String, String> mProperties = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String key, String value) {
        mProperties.put(key, value);
    }

    public synchronized String getString(String key) {
        return mProperties.get(key);
    }
}

package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (4.x API). Nothing is sent to AppsFlyer; tracked
 * events are kept in memory and read back with {@link #trackedEvents()}.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final List<Map<String, Object>> sTrackedEvents = new ArrayList<>();

    private String mImei;
    private String mAndroidId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.APP_USER_ID, id);
    }

    public synchronized void setImeiData(String imei) {
        mImei = imei;
    }

    public synchronized void setAndroidIdData(String androidId) {
        mAndroidId = androidId;
    }

    /**
     * Keeps the dev key and, as the SDK does, reads the device's advertising id.
     */
    public void startTracking(Application application, String devKey) {
        AppsFlyerProperties properties = AppsFlyerProperties.getInstance();
        properties.set(AppsFlyerProperties.AF_KEY, devKey);
        try {
            properties.set(AppsFlyerProperties.ADVERTISER_ID, AdvertisingIdClient.getAdvertisingIdInfo(application).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the event with the fields the SDK sends with it: eventName, eventValue, appUserId,
     * imei, androidId.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> event = new HashMap<>();
        event.put("eventName", eventName);
        event.put("eventValue", eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues));
        event.put("appUserId", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        synchronized (this) {
            event.put("imei", mImei);
            event.put("androidId", mAndroidId);
        }
        synchronized (sTrackedEvents) {
            sTrackedEvents.add(event);
        }
    }

    /**
     * This install's AppsFlyer id: made once ("time-random") and kept in the app's preferences.
     */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new SecureRandom().nextLong() >>> 1);
            prefs.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    /**
     * The events tracked so far, oldest first.
     */
    public static List<Map<String, Object>> trackedEvents() {
        synchronized (sTrackedEvents) {
            return new ArrayList<>(sTrackedEvents);
        }
    }
}

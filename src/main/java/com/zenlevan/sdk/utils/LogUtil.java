package com.zenlevan.sdk.utils;

import android.util.Log;

import com.zenlevan.sdk.bean.SdkParam;
import com.zenlevan.sdk.manager.ConfigManager;

import java.util.Map;

/**
 * Logcat output of the SDK, switched by SdkParam.isLogOpen(). Before the config is read it logs.
 * The old SDK's com.bridevan.sdk.utils.LogUtil writes through this class too.
 */
public final class LogUtil {

    private static final String TAG = "ZenSdk";

    private LogUtil() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (isOpen()) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpen()) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isOpen()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logReponse(String title, String data) {
        log(TAG, title + " <- " + data);
    }

    public static void logReponseFail(String title, int code, String msg) {
        log(TAG, title + " <- (错误码) " + code + "-" + msg);
    }

    public static void logUrl(String title, String url, Map<String, String> params) {
        log(TAG, title + " -> " + url + " " + params);
    }

    /**
     * Never throws: config not read yet (or ConfigManager not loadable yet) means "log".
     */
    private static boolean isOpen() {
        try {
            SdkParam sdkParam = ConfigManager.CONFIG_MANAGER.getSdkParam();
            return sdkParam == null || sdkParam.isLogOpen();
        } catch (RuntimeException | LinkageError e) {
            return true;
        }
    }
}

/*
 * Static device helpers: read the IMEI and the Wi-Fi MAC through the application instance, build
 * random alphanumeric strings, and show short toasts.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bridevan.sdk.utils.ImeiUtils;
import com.zenlevan.sdk.FDApplication;

import java.util.Random;

/**
 * Device values of the public request params.
 */
public final class SystemUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One unseeded Random is shared by all calls, so the strings differ from run to run.
     */
    private static final Random RANDOM = new Random();

    private SystemUtil() {
    }

    /**
     * "" when unknown (no permission, no phone).
     */
    public static String getIMEI() {
        return ImeiUtils._getIMEI(FDApplication.getInstance());
    }

    /**
     * Wi-Fi MAC address, "" when unknown.
     */
    public static String getAdresseMAC() {
        // Any null along the way (no Wi-Fi service, no connection info, no address) ends in the
        // empty string.
        WifiManager wifi = (WifiManager) FDApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        String mac = info != null ? info.getMacAddress() : null;
        return mac != null ? mac : "";
    }

    /**
     * length random characters of [a-zA-Z0-9].
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // The pool has 62 characters, so nextInt(62) picks an index from 0 to 61. Length 0
            // gives "", and a negative length throws from the StringBuilder constructor.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The context is ignored, and ToastUtil shows the text.
     */
    public static void toast(Context context, String msg) {
        ToastUtil.showShortToast(msg);
    }
}

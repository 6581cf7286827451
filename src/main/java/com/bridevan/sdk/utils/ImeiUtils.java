/*
 * Reads the device id from TelephonyManager, returning an empty string instead of null when the
 * service is missing, the id is null, or the call throws.
 */
package com.bridevan.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiUtils {

    public static String _getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (tm != null) {
            try {
                imei = tm.getDeviceId();
                if (imei == null) {
                    imei = "";
                }
            } catch (Exception e) {
                // 无权限或获取失败时返回空串
            }
        }
        return imei;
    }
}

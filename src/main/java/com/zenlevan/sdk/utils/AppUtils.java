/*
 * Tells whether a package is installed by asking the PackageManager for its info.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Whether the package is installed.
     */
    public static boolean isAppExist(Context context, String packageName) {
        // A null or empty name returns false without a lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

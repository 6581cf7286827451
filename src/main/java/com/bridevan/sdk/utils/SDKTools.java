package com.bridevan.sdk.utils;

import android.text.TextUtils;

public class SDKTools {

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}

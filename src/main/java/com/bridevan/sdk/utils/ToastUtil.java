package com.bridevan.sdk.utils;

import android.content.Context;

/**
 * 提示，交给新版 SDK 的 ToastUtil；空消息不提示
 */
public class ToastUtil {

    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showShort(Context context, String msg) {
        if (msg != null) {
            com.zenlevan.sdk.utils.ToastUtil.showShortToast(msg);
        }
    }

    public static void showLong(Context context, int resId) {
        showLong(context, context.getString(resId));
    }

    public static void showLong(Context context, String msg) {
        if (msg != null) {
            com.zenlevan.sdk.utils.ToastUtil.showLongToast(msg);
        }
    }
}

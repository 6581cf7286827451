package com.bridevan.sdk.utils;

/**
 * 日志，交给新版 SDK 的 LogUtil
 */
public class LogUtil {

    public static void e(String msg) {
        com.zenlevan.sdk.utils.LogUtil.e(msg);
    }
}

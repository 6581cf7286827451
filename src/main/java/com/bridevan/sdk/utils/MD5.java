package com.bridevan.sdk.utils;

import com.zenlevan.sdk.utils.Md5Util;

/**
 * 请求签名用的 MD5，交给新版 SDK 的 Md5Util
 */
public class MD5 {

    public static String getMD5(String str) {
        return Md5Util.getMD5(str);
    }
}

package com.bridevan.sdk.utils;

import android.webkit.JavascriptInterface;

/**
 * 支付回调
 */
public interface PayUtils {
    @JavascriptInterface
    void payClose();

    void goPay(String payPrice, String payData, String orderId, String description, String money);
}

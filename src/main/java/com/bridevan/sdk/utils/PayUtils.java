/*
 * Callbacks for closing payment and for starting a payment with type, channel, product and
 * amounts.
 */
package com.bridevan.sdk.utils;

import android.webkit.JavascriptInterface;

/**
 * 支付回调
 */
public interface PayUtils {
    @JavascriptInterface
    void payClose();

    void goPay(String type, String payChannel, String productId, String currencyNum, String amount);
}

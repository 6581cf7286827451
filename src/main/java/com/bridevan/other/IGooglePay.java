/*
 * Callback that receives a finished purchase's order id, product id, purchase token and payload.
 */
package com.bridevan.other;

/**
 * 支付完成回调
 */
public interface IGooglePay {
    public void onGPResult(String orderId, String productId, String purchaseToken, String payload);
}

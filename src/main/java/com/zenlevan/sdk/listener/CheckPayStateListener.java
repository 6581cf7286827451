package com.zenlevan.sdk.listener;

/**
 * Wallet order state, handed on by PayEnum.operate.
 */
public interface CheckPayStateListener {

    void onPaySuccess();

    void onPayFail();

    /**
     * The order is still open.
     */
    void onPayPending();
}

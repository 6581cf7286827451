package com.zenlevan.sdk.pay.googlepay;

/**
 * Pay result for the game.
 */
public interface GooglePayListener {

    void onSuccess(int errorCode, String result);

    void onFail(int errorCode, String result);
}

package com.zenlevan.sdk.callback;

import android.app.Activity;

/**
 * The pay page host: shows loading and takes the pay result.
 */
public interface PayResultHandler {

    void showLoading();

    void onPaySuccess(int code, String result);

    void onPayFail(int code, String msg);

    Activity getActivity();
}

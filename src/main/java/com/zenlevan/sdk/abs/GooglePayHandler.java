/*
 * Strategy base for a payment driven by PayParam, reporting to a pay listener and an HTTP response
 * listener.
 */
package com.zenlevan.sdk.abs;

import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;

public abstract class GooglePayHandler {

    public abstract void pay(PayParam param, GooglePayListener listener, HttpResponseListener httpResponseListener);
}

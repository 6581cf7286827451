/*
 * Pay strategy that starts no payment: pay reports the PAY_WAY_UNSPECIFIED error to the listener.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.GooglePayHandler;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * The server gave no pay way (-1): the pay fails.
 */
public class UnspecifiedPayWay extends GooglePayHandler {

    @Override
    public void pay(PayParam param, GooglePayListener listener, HttpResponseListener httpResponseListener) {
        LogUtil.log("UnspecifiedPayWay", "无可用支付方式 " + param);
        // The failure reaches the listener before pay returns, and httpResponseListener is never
        // called.
        listener.onFail(ErrorEnum.PAY_WAY_UNSPECIFIED.getErrorCode(), ErrorEnum.PAY_WAY_UNSPECIFIED.getErrorMsg());
    }
}

package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.PayHandler;
import com.zenlevan.sdk.callback.PayResultHandler;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * Web pay channels: the pay page itself runs the pay, and its success or fail url
 * (PayWebUrlEnum) ends it. Nothing to do here.
 */
public class DefaultPayChannel extends PayHandler {

    public DefaultPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public void init(PayInfoProvider payInfoProvider, PayResultHandler resultHandler) {
        super.init(payInfoProvider, resultHandler);
        LogUtil.log("DefaultPayChannel", "网页支付，payChannel:" + payChannel);
    }
}

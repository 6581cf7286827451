/*
 * Base for payment handlers: init stores the provider of order details and the result callback
 * that subclasses use. orderId and payChannel are public fields that this class never sets, and
 * checkPayState here does nothing but log.
 */
package com.zenlevan.sdk.abs;

import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.callback.PayResultHandler;
import com.zenlevan.sdk.utils.LogUtil;

public abstract class PayHandler {

    public String orderId;
    public String payChannel;
    public PayInfoProvider payInfo;
    public PayResultHandler payStateCallback;

    public void checkPayState() {
        LogUtil.log("checkPayState", "检查支付状态");
    }

    public void init(PayInfoProvider payInfoProvider, PayResultHandler payStateCallback) {
        this.payInfo = payInfoProvider;
        this.payStateCallback = payStateCallback;
    }

    public interface PayInfoProvider {

        String getOrderId();

        String getProductId();

        String getAppId();

        String getChannel();

        PayParam getPayParam();

        String getExtraInfo();
    }

}

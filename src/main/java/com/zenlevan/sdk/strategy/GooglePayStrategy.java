/*
 * Google Play pay channel driven by PayHandler. init shows loading, builds the order parameters
 * with AppsFlyer fields and a per-order tag, and sends them through PayUtils.addOrderInfo. The
 * listener it creates passes success and failure codes and messages on to the PayResultHandler
 * given to init. Resume-time state checks do no extra work for this channel.
 */
package com.zenlevan.sdk.strategy;

import android.text.TextUtils;

import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.abs.PayHandler;
import com.zenlevan.sdk.callback.PayResultHandler;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PayUtils;
import com.zenlevan.sdk.utils.UuidSEnum;

import java.util.HashMap;
import java.util.Map;

public class GooglePayStrategy extends PayHandler {

    public GooglePayStrategy(String payChannel) {

        this.payChannel = payChannel;
    }

    @Override
    public void init(PayInfoProvider payInfoProvider, final PayResultHandler resultHandler) {
        // Runs before payInfo is read below.
        super.init(payInfoProvider, resultHandler);
        //显示加载界面
        resultHandler.showLoading();
        Map<String, String> params = new HashMap<>();
        // An empty or null order id falls back to "99"; otherwise the order id itself, e.g.
        // "A123", is sent as payWay.
        params.put("payWay", TextUtils.isEmpty(payInfo.getOrderId()) ? "99" : payInfo.getOrderId());
        params.put("payment_channel", "99");
        LogUtil.e("谷歌支付，payWay:" + payInfo.getOrderId() + ",payChannel:" + this.payChannel + ",payParams:" + payInfo.getPayParam().toString());
        //添加统计的数据
        EnvelopedDataUtil.addAppsFlyerKeys(FDApplication.getInstance().getApplicationContext(), params);
        // A new id for every order attempt.
        params.put("tag", UuidSEnum.UUID.getUUID());
        GooglePayListener googlePayListener = new GooglePayListener() {
            @Override
            public void onSuccess(int errorCode, String result) {
                LogUtil.e("支付结果：" + result);
                resultHandler.onPaySuccess(errorCode, result);
            }

            @Override
            public void onFail(int errorCode, String result) {
                LogUtil.e("支付结果：" + result);
                resultHandler.onPayFail(errorCode, result);
            }
        };

        // The result arrives later through googlePayListener; nothing in this method hides the
        // loading view.
        PayUtils.addOrderInfo(resultHandler.getActivity(), payInfo.getExtraInfo(), payInfo.getPayParam(), params, googlePayListener);
    }

    @Override
    public void checkPayState() {
        // Only the base check runs; no extra status query is made for this channel.
        super.checkPayState();
        //不需要做支付监测
        LogUtil.e("谷歌渠道支付在resume时候不做支付状态监测");
    }
}

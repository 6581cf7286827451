/*
 * Places a Google Play order from the SDK's current activity. It builds order parameters with
 * fixed payWay and payment_channel values, adds AppsFlyer fields and logs them. It then passes
 * them, with the logged-in user's extra info, to PayUtils.addOrderInfo, which reports through the
 * given GooglePayListener.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.zenlevan.sdk.abs.GooglePayHandler;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.manager.InitManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PayUtils;

import java.util.HashMap;
import java.util.Map;

public class GooglePayExecutor extends GooglePayHandler {

    @Override
    public void pay(PayParam payParamEntity, GooglePayListener responseHttpListener, HttpResponseListener downloadResponseHttpListener) {
        LogUtil.log("googlePay", "谷歌支付");
        Map<String, String> params = new HashMap<>();
        params.put("payWay", "99");
        params.put("payment_channel", "99");
        Activity activity = InitManager.INIT_MANAGER.getActivity();
        // With no current activity it returns silently, and no listener hears anything.
        if (activity == null) {
            return;
        }
        //添加统计的数据
        EnvelopedDataUtil.addAppsFlyerKeys(activity,params);
        // Logging only; params is not changed by this line.
        LogUtil.log("下订单接口添加统计的字段，appsflyerUid：" + AppsFlyerLib.getInstance().getAppsFlyerUID(activity) +
                ",appsflyerDevKey：" + "APPSFLYER_DEV_KEY_PLACEHOLDER" + ",appleId：" + activity.getPackageName() +
                ",appsflyerIde：" + AppsFlyerProperties.getInstance().getString("advertiserId"));

        PayUtils.addOrderInfo(activity, UserManager.USER_MANAGER.getUser().getExtraInfo(), payParamEntity, params, responseHttpListener);
    }
}

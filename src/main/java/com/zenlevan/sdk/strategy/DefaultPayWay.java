package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.content.Intent;

import com.zenlevan.sdk.abs.GooglePayHandler;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.manager.InitManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * Opens the pay-select page. The page host reports the result to GameCenter's pay listener.
 */
public class DefaultPayWay extends GooglePayHandler {

    /**
     * Needs a logged-in user. With no current activity it returns without calling the listener,
     * like GooglePayExecutor.
     */
    @Override
    public void pay(PayParam param, GooglePayListener listener, HttpResponseListener httpResponseListener) {
        LogUtil.log("DefaultPayWay", "选择支付页面");
        Activity activity = InitManager.INIT_MANAGER.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = ContainerActivity.createIntent(activity, MethodTypeEnum.METHOD_TYPE_PAY_SELECT);
        intent.putExtra("hwpay", param);
        intent.putExtra("sessionId", UserManager.USER_MANAGER.getUser().getSessionId());
        ContainerActivity.start(activity, intent);
    }
}

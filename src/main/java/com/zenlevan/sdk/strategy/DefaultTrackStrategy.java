/*
 * Fallback tracker for when no reporting type matched. Every callback, whatever its arguments,
 * ends in onTrackEventBase, which only logs the event name with a hint to check the report type
 * stored in shared preferences. Nothing is sent anywhere.
 */
package com.zenlevan.sdk.strategy;

import android.os.Bundle;

import com.zenlevan.sdk.abs.EventHandlerBase;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;

/*
 * 默认的上传方式
 */
public class DefaultTrackStrategy extends EventHandlerBase {
    @Override
    public void onUploadEvent(IUploadListener withListener) {
        // Logs first, then always reports failure to the listener with the event name;
        // withListener must not be null.
        onTrackEventBase(getEventName(), getExtras());
        withListener.onFailure("未找到合适的上传类型去上传"
                + getEventName()
                + "事件，请确认当前sp文件内SharedPreferencesUtil.KEY_DATA_REPORT_TYPE的值");
    }

    @Override
    public void onActive(Bundle extras) {
        onTrackEventBase("active", extras);
    }

    @Override
    public void onInstall(Bundle extras) {
        onTrackEventBase("install", extras);
    }

    @Override
    public void onLevelAchieved(int level) {
        // Level, user id, purchase and share arguments are dropped in these methods; only a fixed
        // event name reaches the log.
        onTrackEventBase("level", null);
    }

    @Override
    public void onLogin(int userId) {
        onTrackEventBase("login", null);
    }

    @Override
    public void onRegister(int userId) {
        onTrackEventBase("register", null);
    }

    @Override
    public void onInitiatedCheckout() {
        onTrackEventBase("InitiatedCheckout", null);
    }

    @Override
    public void onPurchase(String revenue, String contentType, String contentId, String currency) {
        onTrackEventBase("PurchaseEvent", null);
    }

    @Override
    public void onPurchaseCancel() {
        onTrackEventBase("PurchaseCancelEvent", null);
    }

    @Override
    public void onShareResult(FbShareUtil.ShareResult result) {
        onTrackEventBase("ShareResultEvent", null);
    }

    @Override
    public void onTrackEventBase(String event, Bundle extras) {
        // extras is ignored, so a null bundle is fine here.
        LogUtil.log("DefaultTrackStrategy", "未找到合适的上传类型去上传" + event + "事件，请确认当前sp文件内SharedPreferencesUtil.KEY_DATA_REPORT_TYPE的值");
    }
}

/*
 * Maps SDK callbacks onto Facebook App Events with "fb_" names. Most callbacks build a Bundle, or
 * pass null, and go through onTrackEventBase, which logs the name and sends it with a new
 * AppEventsLogger on the application context. Purchases bypass that path so revenue is logged as
 * the event's value, and they skip the local log line. onUploadEvent replays the name and extras
 * held by the base class.
 */
package com.zenlevan.sdk.strategy;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.abs.EventHandlerBase;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * 用来进行数据监测的统计
 */

public class FbTrackStrategy extends EventHandlerBase {

    @Override
    public void onUploadEvent(IUploadListener uploadListener) {
        // The listener is never called, so no result is reported back.
        onTrackEventBase(getEventName(), getExtras());
    }

    @Override
    public void onActive(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        onTrackEventBase("fb_mobile_activate_app", extras);
    }

    @Override
    public void onInstall(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // When a bundle is given, this is written into the caller's bundle.
        extras.putString("fb_success", "安装成功");
        onTrackEventBase("fb_mobile_install", extras);
    }

    @Override
    public void onLevelAchieved(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("fb_level", level);
        onTrackEventBase("fb_mobile_level_achieved", bundle);
    }

    @Override
    public void onLogin(int userId) {
        // The user id is not sent.
        onTrackEventBase("fb_login", null);
    }

    @Override
    public void onRegister(int userId) {
        onTrackEventBase("fb_mobile_complete_registration", null);
    }

    @Override
    public void onInitiatedCheckout() {
        onTrackEventBase("fb_mobile_initiated_checkout", null);
    }

    @Override
    public void onPurchase(String revenue, String contentType, String contentId, String currency) {
        Bundle extras = new Bundle();
        extras.putString("fb_currency", currency);
        extras.putString("fb_content_type", contentType);
        extras.putString("fb_content_id", contentId);
        // revenue is parsed with Double.valueOf: "4.99" becomes 4.99, while null or non-numeric
        // text throws before anything is logged.
        AppEventsLogger.newLogger(FDApplication.getInstance().getApplicationContext()).logEvent("fb_mobile_purchase", Double.valueOf(revenue), extras);
    }

    @Override
    public void onPurchaseCancel() {
        String event = "fb_mobile_purchase_cancel";
        Bundle bundle = new Bundle();
        bundle.putString("fb_success", "取消购买");
        onTrackEventBase(event, bundle);
    }

    @Override
    public void onShareResult(FbShareUtil.ShareResult result) {
        String event;
        // Any result other than SHARE_SUCCESS counts as failed; result must not be null.
        if (result.equals(FbShareUtil.ShareResult.SHARE_SUCCESS)) {
            event = "fb_share_success";
        } else {
            event = "fb_share_failed";
        }
        onTrackEventBase(event, null);
    }

    @Override
    public void onTrackEventBase(String event, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        LogUtil.i("fbTrackEventApp fbTrackEventApp val: " + event);
        // An empty bundle is sent as null, so events such as fb_login go out with no parameters.
        AppEventsLogger.newLogger(FDApplication.getInstance().getApplicationContext()).logEvent(event, extras.isEmpty() ? null : extras);
    }
}

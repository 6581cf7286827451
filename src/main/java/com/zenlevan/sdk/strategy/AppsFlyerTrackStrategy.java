/*
 * Maps SDK lifecycle and purchase callbacks onto AppsFlyer in-app events with "af_" names. Every
 * callback builds or fills a Bundle and passes it to onTrackEventBase. That method stamps a fresh
 * trace id under "tag", copies the bundle into a map and hands it to AppsFlyerLib with the
 * application context. onUploadEvent replays the event name and extras held by the base class
 * through the same path.
 */
package com.zenlevan.sdk.strategy;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.abs.EventHandlerBase;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.UuidSEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * AppsFlyer上传方式
 */
public class AppsFlyerTrackStrategy extends EventHandlerBase {

    @Override
    public void onUploadEvent(IUploadListener uploadListener) {
        // The listener is never called here, so no success or failure is reported back.
        onTrackEventBase(getEventName(), getExtras());
    }

    @Override
    public void onActive(Bundle extras) {
        // A null bundle is replaced so the later "tag" put has a target; a caller's bundle is
        // written into, not copied.
        if (extras == null) {
            extras = new Bundle();
        }
        onTrackEventBase("af_active", extras);
    }

    @Override
    public void onInstall(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // "af_success" carries a label naming the event; install, checkout, cancel and share all
        // set it this way.
        extras.putString("af_success", "af_install");
        onTrackEventBase("af_install", extras);
    }

    @Override
    public void onLevelAchieved(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("af_level", level);
        onTrackEventBase("af_level_achieved", bundle);
    }

    /**
     * The user ID is sent as an int under "userId". onRegister does the same.
     */
    @Override
    public void onLogin(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        onTrackEventBase("af_login", bundle);
    }

    @Override
    public void onRegister(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        onTrackEventBase("af_complete_registration", bundle);
    }

    @Override
    public void onInitiatedCheckout() {
        Bundle bundle = new Bundle();
        bundle.putString("af_success", "af_initiated_checkout");
        onTrackEventBase("af_initiated_checkout", bundle);
    }

    @Override
    public void onPurchase(String revenue, String contentType, String contentId, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("af_revenue", revenue);
        bundle.putString("af_content_type", contentType);
        bundle.putString("af_content_id", contentId);
        bundle.putString("af_currency", currency);
        // Here the label is a fixed Chinese text rather than the event name.
        bundle.putString("af_success", "已购买");
        onTrackEventBase("af_purchase", bundle);
    }

    @Override
    public void onPurchaseCancel() {
        String event = "af_purchase_cancel";
        Bundle bundle = new Bundle();
        bundle.putString("af_success", "af_purchase_cancel");
        onTrackEventBase(event, bundle);
    }

    @Override
    public void onShareResult(FbShareUtil.ShareResult result) {
        String event;
        // Any result other than SHARE_SUCCESS counts as failed; result must not be null since
        // equals is called on it.
        if (result.equals(FbShareUtil.ShareResult.SHARE_SUCCESS)) {
            event = "af_share_success";
        } else {
            event = "af_share_failed";
        }
        Bundle bundle = new Bundle();
        bundle.putString("af_success", event);
        onTrackEventBase(event, bundle);
    }

    @Override
    public void onTrackEventBase(String event, Bundle extras) {

        // A new id per call, so two sends of the same event carry different "tag" values.
        String traceId = UuidSEnum.UUID.getUUID();
        if (extras == null) {
            extras = new Bundle();
        }
        // Overwrites any "tag" the caller already put in the bundle.
        extras.putString("tag", traceId);
        Map<String, Object> eventValue = new HashMap<>();
        Set<String> keySet = extras.keySet();
        Iterator<String> it = keySet.iterator();
        // Values are copied as is, so ints stay Integer; e.g. onLevelAchieved(5) yields
        // {af_level=5, tag=<id>}.
        while (it.hasNext()) {
            String key = it.next();
            eventValue.put(key, extras.get(key));
        }
        LogUtil.i("AppsFlyer trackEventApp event: " + event + " eventValue = " + eventValue.toString());
        AppsFlyerLib.getInstance().trackEvent(FDApplication.getInstance().getApplicationContext(), event, eventValue);
    }
}

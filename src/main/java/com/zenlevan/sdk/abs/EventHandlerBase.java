/*
 * Supplies TrackStrategy with empty default handlers for every lifecycle and purchase event, so a
 * concrete strategy overrides only what it reports. It keeps the last event name and bundle, set
 * through setEvent or the chained setters, and leaves onTrackEventBase abstract for the actual
 * dispatch.
 */
package com.zenlevan.sdk.abs;

import android.os.Bundle;

import com.zenlevan.sdk.callback.TrackStrategy;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;

public abstract class EventHandlerBase implements TrackStrategy {

    /**
     * Starts as an empty Bundle and an empty name, so the getters return non-null values until a
     * caller sets null.
     */
    private Bundle extras = new Bundle();
    private String eventName = "";

    @Override
    public TrackStrategy setEvent(String eventName, Bundle eventValue) {
        // Replaces any earlier event. eventValue must be non-null because it is logged with
        // toString, and returning this allows chained calls.
        this.eventName = eventName;
        this.extras = eventValue;
        LogUtil.i("AppsFlyer trackEventApp val: " + eventName + " eventValue = " + eventValue.toString());
        return this;
    }

    @Override
    public void onUploadEvent(IUploadListener uploadListener) {
    }

    @Override
    public void onLevelAchieved(int level) {
    }

    @Override
    public void onRegister(int userId) {
    }

    @Override
    public void onLogin(int userId) {
    }

    @Override
    public void onShareResult(FbShareUtil.ShareResult result) {
    }

    @Override
    public void onInstall(Bundle extras) {

    }

    @Override
    public void onPurchase(String revenue, String contentType, String contentId, String currency) {
    }

    @Override
    public void onActive(Bundle extras) {
    }

    public Bundle getExtras() {
        return extras;
    }

    public EventHandlerBase setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public EventHandlerBase setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    @Override
    public void onInitiatedCheckout() {
    }

    @Override
    public void onPurchaseCancel() {
    }

    public abstract void onTrackEventBase(String eventName, Bundle eventValue);
}

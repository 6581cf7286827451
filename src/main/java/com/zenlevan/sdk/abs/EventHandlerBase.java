package com.zenlevan.sdk.abs;

import android.os.Bundle;

import com.zenlevan.sdk.callback.TrackStrategy;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;

public abstract class EventHandlerBase implements TrackStrategy {

    private Bundle extras = new Bundle();
    private String eventName = "";

    @Override
    public TrackStrategy trackEvent2(String eventName, Bundle eventValue) {
        this.eventName = eventName;
        this.extras = eventValue;
        LogUtil.i("AppsFlyer trackEventApp val: " + eventName + " eventValue = " + eventValue.toString());
        return this;
    }

    @Override
    public void onUploadEvent(IUploadListener uploadListener) {
    }

    @Override
    public void onIntEvent(int intEvent) {
    }

    @Override
    public void onCodeChanged(int code) {
    }

    @Override
    public void onStateChanged(int stateResult) {
    }

    @Override
    public void onShareResult(FbShareUtil.ShareResult result) {
    }

    @Override
    public void onBundleResult(Bundle resultValue) {

    }

    @Override
    public void onEvent4(String eventValue, String eventValue2, String eventValue3, String eventValue4) {
    }

    @Override
    public void onBundleEvent(Bundle eventValue) {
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
    public void onFinish() {
    }

    @Override
    public void onClose() {
    }

    public abstract void onTrackEventBase(String eventName, Bundle eventValue);
}

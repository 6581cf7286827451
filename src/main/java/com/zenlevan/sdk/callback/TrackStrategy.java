package com.zenlevan.sdk.callback;

import android.os.Bundle;

import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;

/**
 * Event tracking strategy (AppsFlyer / Facebook / default). StatisticsManager calls the default
 * methods, which map onto the ones the strategies implement.
 */
public interface TrackStrategy {

    TrackStrategy trackEvent2(String eventName, Bundle eventValue);

    void onUploadEvent(IUploadListener uploadListener);

    /**
     * active
     */
    void onBundleEvent(Bundle eventValue);

    /**
     * install
     */
    void onBundleResult(Bundle resultValue);

    /**
     * level
     */
    void onIntEvent(int intEvent);

    /**
     * login
     */
    void onStateChanged(int stateResult);

    /**
     * register
     */
    void onCodeChanged(int code);

    /**
     * checkout
     */
    void onFinish();

    /**
     * purchase
     */
    void onEvent4(String eventValue, String eventValue2, String eventValue3, String eventValue4);

    /**
     * purchase cancel
     */
    void onClose();

    void onShareResult(FbShareUtil.ShareResult result);

    default TrackStrategy cacheEvent(String eventName, Bundle eventValue) {
        return trackEvent2(eventName, eventValue);
    }

    default void upload(IUploadListener uploadListener) {
        onUploadEvent(uploadListener);
    }

    default void startCountEvent(Bundle eventValue) {
        onBundleEvent(eventValue);
    }

    default void endCountEvent(Bundle resultValue) {
        onBundleResult(resultValue);
    }

    default void reportMetric(int eventId) {
        onIntEvent(eventId);
    }

    default void reportCount(int eventId) {
        onCodeChanged(eventId);
    }

    default void reportTiming(int eventId) {
        onStateChanged(eventId);
    }

    default void reportEvent(String key, String event, String param, String value) {
        onEvent4(key, event, param, value);
    }

    default void startSession() {
        onFinish();
    }

    default void endSession() {
        onClose();
    }

    default void reportShare(FbShareUtil.ShareResult result) {
        onShareResult(result);
    }
}

/*
 * Describes an event-tracking back end: implementations cache events with setEvent, send them with
 * onUploadEvent, and handle lifecycle, level, account, purchase and share events. The default
 * methods are the names callers use, and each forwards its arguments unchanged to one abstract
 * method, so an implementation only writes the abstract ones.
 */
package com.zenlevan.sdk.callback;

import android.os.Bundle;

import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.FbShareUtil;

/**
 * Event tracking strategy (AppsFlyer / Facebook / default). StatisticsManager calls the default
 * methods, which map onto the ones the strategies implement.
 */
public interface TrackStrategy {

    TrackStrategy setEvent(String eventName, Bundle eventValue);

    void onUploadEvent(IUploadListener uploadListener);

    /**
     * active
     */
    void onActive(Bundle extras);

    /**
     * install
     */
    void onInstall(Bundle extras);

    /**
     * level
     */
    void onLevelAchieved(int level);

    /**
     * login
     */
    void onLogin(int userId);

    /**
     * register
     */
    void onRegister(int userId);

    /**
     * checkout
     */
    void onInitiatedCheckout();

    /**
     * purchase
     */
    void onPurchase(String revenue, String contentType, String contentId, String currency);

    /**
     * purchase cancel
     */
    void onPurchaseCancel();

    void onShareResult(FbShareUtil.ShareResult result);

    /**
     * Returns whatever setEvent returns, so calls can be chained on it.
     */
    default TrackStrategy cacheEvent(String eventName, Bundle eventValue) {
        return setEvent(eventName, eventValue);
    }

    default void upload(IUploadListener uploadListener) {
        onUploadEvent(uploadListener);
    }

    default void startCountEvent(Bundle eventValue) {
        onActive(eventValue);
    }

    default void endCountEvent(Bundle resultValue) {
        onInstall(resultValue);
    }

    /**
     * The forwarding pairs do not follow the names: reportMetric goes to onLevelAchieved,
     * reportCount to onRegister, reportTiming to onLogin, startSession to onInitiatedCheckout and
     * endSession to onPurchaseCancel.
     */
    default void reportMetric(int eventId) {
        onLevelAchieved(eventId);
    }

    default void reportCount(int eventId) {
        onRegister(eventId);
    }

    default void reportTiming(int eventId) {
        onLogin(eventId);
    }

    /**
     * The four strings pass by position, so key becomes revenue, event becomes contentType, param
     * becomes contentId and value becomes currency.
     */
    default void reportEvent(String key, String event, String param, String value) {
        onPurchase(key, event, param, value);
    }

    default void startSession() {
        onInitiatedCheckout();
    }

    default void endSession() {
        onPurchaseCancel();
    }

    default void reportShare(FbShareUtil.ShareResult result) {
        onShareResult(result);
    }
}

/*
 * Collects events in one static list shared by every logger. Nothing goes to Facebook.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger. Events are not sent anywhere; they are kept in
 * memory, one Bundle each (the parameters plus "_eventName" and, when given, "_valueToSum"), and
 * read back with {@link #loggedEvents()}.
 */
public class AppEventsLogger {
    public static final String EVENT_NAME = "_eventName";
    public static final String VALUE_TO_SUM = "_valueToSum";

    private static final List<Bundle> sLoggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    /**
     * The application and id are ignored. Activation is only recorded locally as an event.
     */
    public static void activateApp(Application application, String applicationId) {
        record("fb_mobile_activate_app", null, null);
    }

    /**
     * The context is ignored, so every logger writes to the same static list.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /**
     * The events logged so far, oldest first.
     */
    public static List<Bundle> loggedEvents() {
        synchronized (sLoggedEvents) {
            return new ArrayList<>(sLoggedEvents);
        }
    }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString(EVENT_NAME, eventName);
        if (valueToSum != null) {
            event.putDouble(VALUE_TO_SUM, valueToSum);
        }
        synchronized (sLoggedEvents) {
            sLoggedEvents.add(event);
        }
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", "logged event " + event);
        }
    }
}

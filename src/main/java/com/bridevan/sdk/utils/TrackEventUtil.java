/*
 * Static helpers that send events to AppsFlyer and to Facebook's AppEventsLogger. The close, fail
 * and success methods map payment channel codes to fixed AppsFlyer event names, and unknown or
 * empty codes send nothing. The short trackEventApp and fbTrackEventApp overloads build default
 * parameters and delegate to the fuller overloads. A new AppEventsLogger is created for every
 * Facebook event.
 */
package com.bridevan.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.elvishew.xlog.XLog;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class TrackEventUtil {
    /**
     * Throwing keeps the class static-only, even if the constructor is reached through reflection.
     */
    private TrackEventUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Sets the customer user id on the process-wide AppsFlyerLib instance.
     */
    public static void trackCustomerId(String customerId) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerId);
    }

    /**
     * Sends nothing unless context is non-null and all three strings are non-empty. Otherwise the
     * purchase is recorded three times: AppsFlyer af_purchase with the currency fixed to IDR, a
     * Facebook purchase in IDR, and the channel's success event from trackPaySucc.
     */
    public static void trackEventPayment(Context context, String money, String id, String type) {
        if (context != null && !TextUtils.isEmpty(money) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            // Use "af_" prefix for in-app event names
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_revenue", money);    //支付总金额
            eventValue.put("af_content_type", type); //支付的方式
            eventValue.put("af_content_id", id);  //UID
            eventValue.put("af_currency", "IDR");  //货币
            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
            // FaceBook
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            // money must parse as a number, or NumberFormatException escapes after the AppsFlyer
            // event is already sent.
            logger.logPurchase(new BigDecimal(money), Currency.getInstance("IDR"));
            // type is the channel code here, so for example "10001" also triggers
            // click_coda_payment_success.
            trackPaySucc(context, type);
        }
    }


    /**
     * 关闭支付渠道
     */
    public static void trackPayClose(Context context, String typeCode) {
        // Codes 10003 and 10009 share the doku event name. For example, "99" sends
        // click_google_payment_close, while an unknown code such as "5" falls to default and sends
        // nothing.
        if (!TextUtils.isEmpty(typeCode)) {
            switch (typeCode) {
                case "10001":
                    trackEventApp(context, "click_coda_payment_close");
                    break;
                case "10002":
                    trackEventApp(context, "click_blue_payment_close");
                    break;
                case "10003":
                    trackEventApp(context, "click_doku_payment_close");
                    break;
                case "10009":
                    trackEventApp(context, "click_doku_payment_close");
                    break;
                case "99":
                    trackEventApp(context, "click_google_payment_close");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 支付失败
     */
    public static void trackPayFail(Context context, String typeCode) {
        // Uses the same code mapping as trackPayClose, with fail event names.
        if (!TextUtils.isEmpty(typeCode)) {
            switch (typeCode) {
                case "10001":
                    trackEventApp(context, "click_coda_payment_fail");
                    break;
                case "10002":
                    trackEventApp(context, "click_blue_payment_fail");
                    break;
                case "10003":
                    trackEventApp(context, "click_doku_payment_fail");
                    break;
                case "10009":
                    trackEventApp(context, "click_doku_payment_fail");
                    break;
                case "99":
                    trackEventApp(context, "click_google_payment_fail");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 支付成功
     */
    public static void trackPaySucc(Context context, String typeCode) {
        // Uses the same code mapping again, with success event names; it is also called at the end
        // of trackEventPayment.
        if (!TextUtils.isEmpty(typeCode)) {
            switch (typeCode) {
                case "10001":
                    trackEventApp(context, "click_coda_payment_success");
                    break;
                case "10002":
                    trackEventApp(context, "click_blue_payment_success");
                    break;
                case "10003":
                    trackEventApp(context, "click_doku_payment_success");
                    break;
                case "10009":
                    trackEventApp(context, "click_doku_payment_success");
                    break;
                case "99":
                    trackEventApp(context, "click_google_payment_success");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * GetStatisticsChannel sends this on the first platform fetch when the server returns type 1.
     */
    public static void sendInstallEventByAf(Context context) {
        XLog.v("sendInstallEvent val: af_install");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_success", "af_install");
        AppsFlyerLib.getInstance().trackEvent(context, "af_install", eventValue);
    }

    /**
     * The type 2 counterpart, logged through the Bundle overload of fbTrackEventApp.
     */
    public static void sendInstallEventByFb(Context context) {
        XLog.v("Facebook 安装事件 val: fb_mobile_install");
        Bundle bundle = new Bundle();
        bundle.putString("fb_success", "安装成功");
        TrackEventUtil.fbTrackEventApp(context, "fb_mobile_install", bundle);
    }

    /**
     * Example: val "af_active" sends the event af_active with the map {af_success=af_active}.
     */
    public static void trackEventApp(Context context, String val) {
        XLog.v("AppsFlyer trackEventApp val: " + val);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_success", val);
        TrackEventUtil.trackEventApp(context, val, eventValue);
    }


    /**
     * Passing null selects the parameterless logEvent branch below.
     */
    public static void fbTrackEventApp(Context context, String val) {

        TrackEventUtil.fbTrackEventApp(context, val, null);
    }

    public static void trackEventApp(Context context, String val, Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().trackEvent(context, val, eventValue);
    }

    /**
     * params decides the call: null logs only the event name, otherwise the Bundle is attached.
     */
    public static void fbTrackEventApp(Context context, String val, Bundle params) {
        XLog.v("fbTrackEventApp fbTrackEventApp val: " + val);
        if (params == null) {
            AppEventsLogger.newLogger(context).logEvent(val);
        } else {
            AppEventsLogger.newLogger(context).logEvent(val, params);
        }
    }

    /**
     * valueToSum is the numeric amount, for example 9.99 from a parsed "9.99" in
     * DataReportingUtil.
     */
    public static void fbTrackEventApp(Context context, String val, double valueToSum, Bundle parameters) {
        XLog.v("fbTrackEventApp fbTrackEventApp val: " + val);
        AppEventsLogger.newLogger(context).logEvent(val, valueToSum, parameters);
    }

}

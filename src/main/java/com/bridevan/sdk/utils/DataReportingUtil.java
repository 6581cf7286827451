/*
 * Reports app lifecycle and purchase events to the analytics platform stored under
 * "data_report_type" in the "overseassdk_setting" preferences. A value of 1 sends AppsFlyer events
 * through TrackEventUtil, 2 sends Facebook app events, and -1, the default before a platform is
 * saved, only logs an error; any other value sends nothing. Each static sender lazily opens those
 * preferences into the shared setSp field and rereads the type on every call, so a newly saved
 * platform applies to the next event. doAppInstall is separate: it asks the server to record the
 * install and marks success locally.
 */
package com.bridevan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.bridevan.sdk.HuowuSdk;
import com.bridevan.sdk.bean.ErrorCode;
import com.bridevan.sdk.impl.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataReportingUtil {
    /**
     * Cached by whichever static sender runs first; the Context matters only on that first call,
     * because later calls reuse this instance.
     */
    private static SharedPreferences setSp;


    /**
     * Posts an empty "installUp" request through HuowuSdk; the flag is written only on
     * ErrorCode.SUCCESS, so a failed upload leaves "send_app_install" unset in mSettingSp.
     */
    public void doAppInstall(final Activity context, final SharedPreferences mSettingSp) {
        Bundle params = new Bundle();
        HuowuSdk.getInstance().post(context, "installUp", params, new RequestCallback() {

            @Override
            public void onResult(int errorCode, JSONObject result) {
                try {
                    if (errorCode == ErrorCode.SUCCESS) {
                        // 记录已经上传成功;
                        XLog.v("sdk安装上报成功");
                        SharedPreferences.Editor editor = mSettingSp.edit();
                        // This flag goes into the caller's preferences, which need not be the
                        // "overseassdk_setting" file the static senders use.
                        editor.putBoolean("send_app_install", true);
                        // commit writes synchronously and returns whether the value was stored;
                        // that result is not checked here.
                        editor.commit();
                    } else {
                        XLog.e("安装上报失败,原因：" + result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送激活事件
     */
    public static void sendActiveEvent(Context context) {
        // The same lazy initialisation appears in every sender here; without it, setSp would be
        // null on first use.
        if (setSp == null) {
            setSp = context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        }
        // -1 is the default when no platform has been stored yet, and in that case nothing is
        // sent.
        int type = setSp.getInt("data_report_type", -1);
        switch (type) {
            //data_type（ 1：AppsFlyer   2：Facebook ）
            case -1:
                XLog.e("当前数据上报的平台为：" + type);
                break;
            case 1://AppsFlyer
                // The one-argument trackEventApp also puts the event name under af_success.
                TrackEventUtil.trackEventApp(context, "af_active");
                break;
            case 2://Facebook
                // The two-argument Facebook helper logs the event with no parameters.
                TrackEventUtil.fbTrackEventApp(context, "fb_mobile_activate_app");
                break;
        }
    }


    /**
     * 发送注册事件
     */
    public static void sendRegistEvent(Context context) {
        if (setSp == null) {
            setSp = context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        }
        // Registration mirrors sendActiveEvent; only the event names differ.
        int type = setSp.getInt("data_report_type", -1);
        switch (type) {
            //data_type（ 1：AppsFlyer   2：Facebook ）
            case -1:
                XLog.e("当前数据上报的平台为：" + type);
                break;
            case 1://AppsFlyer
                TrackEventUtil.trackEventApp(context, "af_complete_registration");
                break;
            case 2://Facebook
                TrackEventUtil.fbTrackEventApp(context, "fb_mobile_complete_registration");
                break;
        }
    }


    /**
     * 上传等级事件
     */
    public static void sendLevelEvent(Context context, int level) {
        if (setSp == null) {
            setSp = context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        }
        int type = setSp.getInt("data_report_type", -1);
        XLog.v("等级事件：\n 平台：" + type + ",等级：" + level);
        switch (type) {
            //data_type（ 1：AppsFlyer   2：Facebook ）
            case -1:
                XLog.e("当前数据上报的平台为：" + type);
                break;
            case 1://AppsFlyer
                // AppsFlyer receives the level as an Integer under af_level, and Facebook as an
                // int extra named fb_level.
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Use "af_" prefix for in-app event parameter names
                eventValue.put("af_level", level);
                TrackEventUtil.trackEventApp(context, "af_level_achieved", eventValue);
                break;
            case 2://Facebook
                Bundle params = new Bundle();
                params.putInt("fb_level", level);
                TrackEventUtil.fbTrackEventApp(context, "fb_mobile_level_achieved", params);
                break;
        }
    }


    /**
     * AppsFlyer receives decimalMoney unparsed as af_revenue, while Facebook gets it parsed with
     * Double.valueOf as the event's value to sum. For Facebook it must therefore be a numeric
     * string: "9.99" becomes 9.99, while "" or null throws out of this method.
     */
    public static void sendInitiatedCheckoutEvent(Context context, String decimalMoney, String payTypeName, String userID, String currencyID) {
        if (setSp == null) {
            setSp = context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        }
        int type = setSp.getInt("data_report_type", -1);
        XLog.v("上传开始结账事件：\n 平台：" + type);
        switch (type) {
            //data_type（ 1：AppsFlyer   2：Facebook ）
            case -1:
                XLog.e("当前数据上报的平台为：" + type);
                break;
            case 1://AppsFlyer
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Use "af_" prefix for in-app event parameter names
                eventValue.put("af_revenue", decimalMoney);
                eventValue.put("af_content_type", payTypeName);
                eventValue.put("af_content_id", userID);
                eventValue.put("af_currency", currencyID);
                TrackEventUtil.trackEventApp(context, "af_initiated_checkout", eventValue);
                break;
            case 2://Facebook
                Bundle parameters = new Bundle();
                parameters.putString("fb_currency", currencyID);
                parameters.putString("fb_content_type", payTypeName);
                parameters.putString("fb_content_id", userID);
                TrackEventUtil.fbTrackEventApp(context, "fb_mobile_initiated_checkout", Double.valueOf(decimalMoney), parameters);
                break;
        }

    }

    /**
     * 支付购买事件上报
     */
    public static void sendPurchaseEvent(Context context, String decimalMoney, String payTypeName, String userID, String currencyID) {
        // Uses the same fields and parsing rule as sendInitiatedCheckoutEvent, plus a fixed
        // af_success text for AppsFlyer; Facebook receives fb_mobile_purchase with the parsed
        // amount.
        if (setSp == null) {
            setSp = context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        }
        int type = setSp.getInt("data_report_type", -1);
        XLog.v("上传开始结账事件：\n 平台：" + type);
        switch (type) {
            //data_type（ 1：AppsFlyer   2：Facebook ）
            case -1:
                XLog.e("当前数据上报的平台为：" + type);
                break;
            case 1://AppsFlyer
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Use "af_" prefix for in-app event parameter names
                eventValue.put("af_revenue", decimalMoney);
                eventValue.put("af_content_type", payTypeName);
                eventValue.put("af_content_id", userID);
                eventValue.put("af_currency", currencyID);
                eventValue.put("af_success", "已购买");
                TrackEventUtil.trackEventApp(context, "af_purchase", eventValue);
                break;
            case 2://Facebook
                Bundle parameters = new Bundle();
                parameters.putString("fb_currency", currencyID);
                parameters.putString("fb_content_type", payTypeName);
                parameters.putString("fb_content_id", userID);
                TrackEventUtil.fbTrackEventApp(context, "fb_mobile_purchase", Double.valueOf(decimalMoney), parameters);
                break;
        }
    }


    /**
     * 支付取消事件
     */
    public static void sendPurchase_cancelEvent(Context context) {
        // Sends only a fixed cancel text, with no amount or channel, to either platform.
        if (setSp == null) {
            setSp = context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        }
        int type = setSp.getInt("data_report_type", -1);
        XLog.v("上传等级事件：\n 平台：" + type);
        switch (type) {
            //data_type（ 1：AppsFlyer   2：Facebook ）
            case -1:
                XLog.e("当前数据上报的平台为：" + type);
                break;
            case 1://AppsFlyer
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Use "af_" prefix for in-app event parameter names
                eventValue.put("af_success", "取消购买");
                TrackEventUtil.trackEventApp(context, "af_purchase_cancel", eventValue);
                break;
            case 2://Facebook
                Bundle params = new Bundle();
                params.putString("fb_success", "取消购买");
                TrackEventUtil.fbTrackEventApp(context, "fb_mobile_purchase_cancel", params);
                break;
        }
    }

}

/*
 * Sends analytics events to AppsFlyer and Facebook App Events, mostly using the application
 * context from FDApplication. Every AppsFlyer event ends in trackEventApp(String, Map), which logs
 * the name and map and then calls trackEvent. Most Facebook events go through
 * fbTrackEventApp(String, Bundle), which picks the logEvent overload by whether params is null.
 * The install, product-click and visitor-upgrade helpers only build a map or Bundle and then
 * delegate.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.zenlevan.sdk.FDApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 与 Facebook 事件上报
 */

public class TrackEventUtil {

    /**
     * 发送安装事件
     */
    static void sendInstallEventByAf(){
        // The map is tagged with the persisted device UUID, so the first call here also builds
        // UuidSEnum and its SharedPreferences entry.
        Map<String,Object> map = new HashMap<>();
        map.put("af_success", "af_install");//安装成功
        map.put("tag", UuidSEnum.UUID.getUUID());
        LogUtil.i("sendInstallEvent val: " + map.toString());
        AppsFlyerLib.getInstance().trackEvent(FDApplication.getInstance().getApplicationContext(), "af_install", map);
    }

    static  void sendInstallEventByFb(){
        LogUtil.i("Facebook 安装事件 val: " + "fb_mobile_install");
        Bundle params = new Bundle();
        params.putString("fb_success", "安装成功");
        fbTrackEventApp("fb_mobile_install",params);
    }
    /**
     * The event name is sent both as the AppsFlyer event name and as the value of "af_success",
     * e.g. "login" gives {af_success=login}.
     */
    public static void trackEventApp(String val){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success",val);
        trackEventApp(val,eventValue);
    }

    static void trackEventApp(String val,Map<String, Object> eventValue){
        LogUtil.i("AppsFlyer trackEventApp val: "+ val + " eventValue = "+eventValue.toString());
        AppsFlyerLib.getInstance().trackEvent(FDApplication.getInstance().getApplicationContext(), val, eventValue);
    }

    public static void fbTrackEventApp(String val){
        fbTrackEventApp(val,null);
    }
    /**
     * A null Bundle sends the event with no parameters. A new logger is created on every call.
     */
    static void fbTrackEventApp(String val, Bundle params){
        LogUtil.i("fbTrackEventApp fbTrackEventApp val: "+ val );
        if (null == params){
            AppEventsLogger.newLogger(FDApplication.getInstance().getApplicationContext()).logEvent(val);
        }else {
            AppEventsLogger.newLogger(FDApplication.getInstance().getApplicationContext()).logEvent(val, params);
        }
    }

    /**
     * This overload uses the caller's context instead of the application context and also passes a
     * numeric valueToSum with the event.
     */
    public static void fbTrackEventApp(Context rContext, String val, double valueToSum, Bundle parameters){
        LogUtil.i("fbTrackEventApp fbTrackEventApp val: " + val);
        AppEventsLogger.newLogger(rContext).logEvent(val,valueToSum,parameters);
    }

    /*
   点击商品
     */
    public static void sendClickProductEvent(Context context,String cpOrderNo,String productId,double price,String subject,
                                             String roleId,int userId){
        // The price goes into the map as a boxed Double and userId as an Integer, so AppsFlyer
        // receives numbers rather than strings for these keys.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("cpOrderNo",cpOrderNo);
        eventValue.put("productId",productId);
        eventValue.put("price",price);
        eventValue.put("subject",subject);
        eventValue.put("roleId",roleId);
        eventValue.put("userId",userId);
        trackEventApp("af_click_product",eventValue);
    }

    /*
    游客升级
     */
    public static void sendVisitorUpgradeEvent(Context context,int userId){
        // The user id is stored under "uid" here, while the click-product event uses "userId".
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("uid",userId);
        eventValue.put("imei", SystemUtil.getIMEI());
        trackEventApp("af_visitor_upgrade",eventValue);
    }

}

/*
 * Forwards the application's attachBaseContext, onCreate and onConfigurationChanged callbacks to
 * the HuowuSdk singleton. It also gives subclasses initApplication to set up XLog, the Facebook
 * SDK and AppsFlyer, and then send an activation event. initApplication reads mContext, which is
 * set only in onCreate, so it must be called after onCreate has started.
 */
package com.bridevan.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.bridevan.sdk.utils.DataReportingUtil;
import com.bridevan.sdk.utils.ImeiUtils;

public class FDApplication extends Application {

    protected Context mContext;

    private int countActivity = 0;
    @Override
    public void onCreate() {
        // Assigned before super.onCreate and the HuowuSdk call, so mContext is already set when
        // either of them calls back into initApplication.
        mContext = getApplicationContext();
        super.onCreate();
        HuowuSdk.getInstance().onAppCreate(this);
    }

    protected void initApplication(boolean isLog, String fbKey, String afKey){
        // One try block covers every step, so an exception in initAppsFlyer also skips
        // sendActiveEvent. initFackBook catches its own exceptions, so a failure there does not
        // stop the later steps.
        try {
            initXLog(isLog);
            initFackBook(fbKey);
            initAppsFlyer(afKey);
            DataReportingUtil.sendActiveEvent(getApplicationContext());
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        HuowuSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HuowuSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    /**
     * 初始化XLog
     */
    protected void initXLog(boolean isDebug) {
        // When isDebug is false the level is ASSERT, so the XLog.v calls in this class print
        // nothing.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(isDebug ? Log.VERBOSE : Log.ASSERT)            // 指定日志级别，低于该级别的日志将不会被打印
                .tag("huowusdk")                                         // 指定 TAG，默认为 "X-LOG"
                .t()                                                   // 允许打印线程信息，默认禁止
                .st(3)                                                 // 允许打印深度为3的调用栈信息，默认禁止
                .b()
                .build();
        XLog.init(config);
    }

    /**
     * 初始化FB SDK
     * @param fbKey
     */
    protected void initFackBook(String fbKey) {
        try {
            // 初始化fb分析组件
            XLog.v("initFackBook");
            // The app id is saved to the "overseassdk_setting" preferences with a synchronous
            // commit before Facebook starts.
            SharedPreferences sp = getSharedPreferences("overseassdk_setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("facebook_app_id", fbKey);
            editor.commit();
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this, fbKey);
            FacebookSdk.setIsDebugEnabled(false);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAppsFlyer(String appsflyerKey) {
        String imei = ImeiUtils._getIMEI(mContext);
        // The IMEI is given to AppsFlyer only when it is non-null and non-empty. The Android ID
        // check below follows the same rule.
        if(imei != null && !TextUtils.isEmpty(imei) && imei.length() > 0) {
            AppsFlyerLib.getInstance().setImeiData(imei);
        }
        String android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if(android_ID != null && !TextUtils.isEmpty(android_ID) && android_ID.length() > 0) {
            AppsFlyerLib.getInstance().setAndroidIdData(android_ID);
        }
        XLog.v("imei:" + imei + ",android_id：" + android_ID);
        // Tracking starts only after both identifiers have been set.
        AppsFlyerLib.getInstance().startTracking(this, appsflyerKey);
    }

}

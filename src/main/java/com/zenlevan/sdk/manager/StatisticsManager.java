/*
 * Sends analytics events to a reporting strategy chosen by an integer report type, and posts an
 * install log over HTTP. Each report method except upload reads the type from the preference
 * "data_report_type" on every call, with StrategyCache.TYPE_UNKNOWN as the fallback. It then gets
 * the matching strategy from StrategyCache and hands the call to it, so a changed stored type
 * applies from the next call on. upload also adds game, user and role identifiers and the public
 * parameters to the bundle before it caches and sends the event.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.UserInfo;
import com.zenlevan.sdk.abs.AbstractHttpCallback;
import com.zenlevan.sdk.constant.ParseDegreeEnum;
import com.zenlevan.sdk.factory.StrategyCache;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;
import com.zenlevan.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final String INSTALL_LOG_METHOD = "installLog";


    /**
     * 统计启动事件(上传日志)
     *
     * @param bundle 事件所携带的扩展参数
     */
    public static void upload(String eventName, Bundle bundle, IUploadListener callback, Integer dataReportType) {
        // A non-null dataReportType overrides the stored preference for this call only. Null falls
        // back to the stored value, or to TYPE_UNKNOWN when none is stored.
        int reportType;
        if (dataReportType != null) {
            reportType = dataReportType;
        } else {
            reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        }
        // A null bundle is replaced so that the identifiers below can always be added.
        if (bundle==null){
            bundle=new Bundle();
        }

        LogUtil.log(TAG, "开始上传启动事件，类型" + reportType);

        //附带上当前 userId、gameId 以及 roleId
        UserInfo user = UserManager.USER_MANAGER.getUser();
        bundle.putString("game_id", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
        // -1 marks events sent before any user is set in UserManager.
        bundle.putInt("user_id", user != null ? user.getUserId() : -1);
        bundle.putString("role_Id", RoleManager.HW_ROLE_MANAGER.getRoleId());
        //加入公共参数
        EnvelopedDataUtil.splicePulicParams(FDApplication.getInstance(), bundle);

        //取出对应的策略，上传事件
        StrategyCache
                .getStrategy(reportType)
                .cacheEvent(eventName, bundle)
                .upload(callback);
    }

    /**
     * 上报安装日志
     */
    public static void reportInstall(Activity activity) {

        // Built fresh on each call; only the method name and the public base keys are sent.
        String url = UrlUtils.featuresApiUrl();
        Map<String, String> params = new HashMap<>();
        //附加method
        params.put("method", INSTALL_LOG_METHOD);
        //加入公共参数
        EnvelopedDataUtil.addPublicBaseKeys(activity, params);

        LogUtil.logUrl("安装上报", url, params);

        AbstractHttpCallback httpCallback = new AbstractHttpCallback() {

            @Override
            public void onResponseDataEmpty(String action) {
                // An empty data response counts as success here, so the install is marked as
                // reported by saving send_app_install as true. No other place in this class writes
                // this flag.
                LogUtil.logReponse("安装上报数据", action);
                //存入标志位 已经反馈给服务端
                SharedPreferencesUtil.saveData("send_app_install", true);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                // Failure is only logged; send_app_install is left as it was.
                LogUtil.logReponse("安装上报数据", "请求失败:" + msg);
            }
        };

        HttpManager.HW_HTTP_MANAGER.post(url, params, ParseDegreeEnum.PARSE_DATA, false, httpCallback);
    }

    /**
     * 统计计数事件开始
     */
    public static void reportStart(int countEventId) {
        // Start and end do separate lookups. The start and its matching end reach the same
        // strategy only if the stored type does not change between the two calls.
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache
                .getStrategy(reportType)
                .startCountEvent(null);
    }

    /**
     * 统计计数事件结束
     */
    public static void reportEnd(int countEventId) {
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache
                .getStrategy(reportType)
                .endCountEvent(null);
    }

    /**
     * 只统计事件的发生
     *
     * @param eventId 常量或者自己定义的一个宏定义常量
     */
    public static void reportMetric(int eventId) {
        // The id is passed unchanged to the strategy's reportMetric; reportCount and reportTiming
        // below follow the same path with their own strategy method.
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache
                .getStrategy(reportType)
                .reportMetric(eventId);
    }

    /**
     * 根据参数来统计相应的参数值发生多少次
     *
     * @param eventId 常量或者自己定义的一个宏定义常量
     */
    public static void reportCount(int eventId) {
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache
                .getStrategy(reportType)
                .reportCount(eventId);
    }

    /**
     * 统计计时事件耗时
     *
     * @param eventId 常量或者自己定义的一个宏定义常量
     */
    public static void reportTiming(int eventId) {
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache.getStrategy(reportType)
                .reportTiming(eventId);
    }

    /**
     * 上报自定义事件
     */
    public static void reportEvent(String key, String event, String param, String value) {
        // All four strings are passed on untouched, with no defaults or checks here.
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache
                .getStrategy(reportType)
                .reportEvent(key, event, param, value);
    }

    /**
     * 开启统计session
     */
    public static void startSession() {
        // startSession and endSession look up the strategy separately, so a session is closed on
        // whichever strategy is current when endSession runs.
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache
                .getStrategy(reportType)
                .startSession();
    }

    /**
     * 关闭统计session
     */
    public static void endSession() {
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache.getStrategy(reportType)
                .endSession();
    }

    /**
     * The share result object from FbShareUtil goes straight to the strategy's reportShare.
     */
    public static void reportShare(FbShareUtil.ShareResult contentType) {
        int reportType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);
        StrategyCache.getStrategy(reportType)
                .reportShare(contentType);

    }

}

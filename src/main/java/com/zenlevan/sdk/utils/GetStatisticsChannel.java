/*
 * Asks the features API which statistics platform to report to, and records the answer. getChannel
 * posts a Platformswitch request through a singleton. On a parseable response it compares the
 * returned type with the caller's previous type, stores the type when it is new or changed, and
 * calls reportEnd when there was no previous type. It then calls reportStart with the new type.
 */
package com.zenlevan.sdk.utils;

import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.callback.RequestCallback;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.factory.StrategyCache;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.manager.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取数据统计发送渠道
 */
public class GetStatisticsChannel {

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private volatile static GetStatisticsChannel sInstall;

    public static GetStatisticsChannel getInstall() {
        if (sInstall == null) {
            synchronized (GetStatisticsChannel.class) {
                if (sInstall == null) {
                    sInstall = new GetStatisticsChannel();
                }
            }
        }

        return sInstall;
    }

    private GetStatisticsChannel() {
    }

    /**
     * Blocks overlapping requests; it is cleared only in onRequestFinish, so further getChannel
     * calls are ignored until then.
     */
    private boolean isRunning = false;

    public void getChannel(final int lastType) {
        if (isRunning) {
            LogUtil.log("HWSDK", "正在获取统计分析的渠道");
            return;
        }
        isRunning = true;
        String url = UrlUtils.featuresApiUrl();

        Map<String, String> maps = new HashMap<>();
        maps.put("method", "Platformswitch");
        EnvelopedDataUtil.addPublicBaseKeys(FDApplication.getInstance().getApplicationContext(), maps);
        LogUtil.logUrl("上传平台获取接口", url, maps);

        RequestCallback requestCallback = new RequestCallback() {

            @Override
            public void onRequestFinish() {
                isRunning = false;
            }

            @Override
            public void onResponseDataBack(String response) {
                // Called only to log the response.
                onResponseDataEmpty(response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int reportType = jsonObject.optInt("type");
                    LogUtil.log("HWSDK", "之前数据上报平台：" + lastType + " 现在数据上报平台" + reportType);
                    checkToSaveReportType(lastType, reportType);
                    checkToSendInstallEvent(lastType, reportType);
                    StatisticsManager.reportStart(reportType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routes a non-JSON body to onRequestFail, which only logs it; no type is
                    // saved or reported.
                    onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), e.getMessage());
                }
            }

            @Override
            public void onResponseDataEmpty(String response) {
                LogUtil.logReponse("上传平台获取接口", response);
            }

            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                LogUtil.logReponse("上传平台获取接口",  errorMsg + "（失败）");
            }
        };
        HttpManager.HW_HTTP_MANAGER.post(url, maps, requestCallback);
    }

    private void checkToSaveReportType(int lastType, int reportType) {
        // Example: with an unknown previous type and a server answer of 2, the value 2 is saved
        // and reportEnd(2) runs before reportStart(2). With a previous type of 2 and an answer of
        // 2, nothing is saved and only reportStart(2) runs.
        if (lastType == StrategyCache.TYPE_UNKNOWN || lastType != reportType) {
            SharedPreferencesUtil.saveData("data_report_type", reportType);
        }
    }

    private void checkToSendInstallEvent(int lastType, int reportType) {
        if (lastType == StrategyCache.TYPE_UNKNOWN) {
            StatisticsManager.reportEnd(reportType);
        }
    }
}

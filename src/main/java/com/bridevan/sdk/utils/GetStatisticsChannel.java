/*
 * Fetches from the server which analytics platform to report to and stores it under
 * "data_report_type" in the given preferences, the key DataReportingUtil reads. A lazily created
 * singleton holds an isRunning flag, so only one "Platforms" request is in flight at a time. On
 * the first successful fetch, marked by lastType == -1, it also sends the install event to the
 * returned platform.
 */
package com.bridevan.sdk.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.bridevan.sdk.HuowuSdk;
import com.bridevan.sdk.bean.ErrorCode;
import com.bridevan.sdk.impl.RequestCallback;

import org.json.JSONObject;

public class GetStatisticsChannel {

    private static GetStatisticsChannel mInstall;
    /**
     * Set before posting and cleared at the top of onResult whatever the outcome; while it is
     * true, getChannel returns immediately.
     */
    private boolean isRunning = false;


    private GetStatisticsChannel() {

    }


    /**
     * Double-checked locking, so concurrent first callers share one instance.
     */
    public static GetStatisticsChannel getInstall() {
        if (mInstall == null) {
            synchronized (GetStatisticsChannel.class) {
                if (mInstall == null) {
                    mInstall = new GetStatisticsChannel();
                }
            }
        }
        return mInstall;
    }


    /**
     * 获取当前上报的平台
     */
    public void getChannel(final Activity context, SharedPreferences setSp, int lastType) {
        if (isRunning) {
            XLog.w("正在获取统计分析的渠道");
            return;
        }
        isRunning = true;
        Bundle params = new Bundle();
        HuowuSdk.getInstance().post(context, "Platforms", params, new RequestCallback() {

            @Override
            public void onResult(int errorCode, JSONObject result) {
                isRunning = false;
                try {
                    if (errorCode == ErrorCode.SUCCESS) {
                        if (result != null) {
                            if (result.has("type")) {
                                // getInt throws JSONException when "type" is not numeric, and the
                                // catch below logs it.
                                int type = result.getInt("type");
                                XLog.v("之前统计数据上报平台：" + lastType + "\n统计数据上报平台：" + type);
                                //第一次获取平台时发送安装事件
                                if (lastType == -1) {
                                    if (type == 1) {
                                        TrackEventUtil.sendInstallEventByAf(context);
                                    } else if (type == 2) {
                                        TrackEventUtil.sendInstallEventByFb(context);
                                    }

                                }
                                //首次获取或平台变化时保存平台类型
                                if (lastType == -1 || lastType != type) {
                                    // For example, lastType -1 with type 1 sends the AppsFlyer
                                    // install event and stores 1. lastType 1 with type 2 stores 2
                                    // without an install event, and lastType 2 with type 2 writes
                                    // nothing.
                                    SharedPreferences.Editor editor = setSp.edit();
                                    editor.putInt("data_report_type", type);
                                    editor.commit();
                                }
                            } else {
                                XLog.e("返回数据中没有统计数据上报平台的类型");

                            }
                        }
                    } else {
                        XLog.e("获取数据上报平台失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

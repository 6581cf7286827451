/*
 * Holds the SDK's global startup state: the init activity, kept only through a weak reference, and
 * the host's InitListener. initSdk checks its arguments, then runs its setup steps in a fixed
 * sequence: it reads app info, calls GaidTool, sets up networking, registers a broadcast receiver,
 * reports install once, and looks up the stored ad channel type. The callback methods at the
 * bottom forward SDK events to the stored listener and do nothing if none is set.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;

import com.zenlevan.sdk.bean.LoginBean;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.factory.StrategyCache;
import com.zenlevan.sdk.listener.InitListener;
import com.zenlevan.sdk.net.NetInitializer;
import com.zenlevan.sdk.utils.GaidTool;
import com.zenlevan.sdk.utils.GetStatisticsChannel;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;

/**
 * Description： 单例的全局管理类
 */

public enum InitManager {
    INIT_MANAGER;


    /**
     * A weak reference does not keep a finished activity alive, so getActivity may return null
     * once the activity is collected.
     */
    private WeakReference<Activity> mWeakReferInitActivity;
    private InitListener mInitListener;

    public void initSdk(Activity activity, InitListener listener) {
        // The listener is stored before the null check, so a call that throws still replaces any
        // earlier listener.
        mInitListener = listener;
        if (activity == null || mInitListener == null) {
            throw new IllegalArgumentException(ErrorEnum.INIT_PARAMS_IS_NULL.getErrorMsg());
        }
        mWeakReferInitActivity = new WeakReference<>(activity);
        //读取apk信息
        ConfigManager.CONFIG_MANAGER.readApkInfo(getActivity().getBaseContext());
        //获取gaid
        GaidTool.getGaidStr(getActivity());
        //建立网络库
        NetInitializer.init(getActivity());
        //动态注册广播
        BCReceiverManager.BC_RECEIVER_MANAGER.registerReceiver(getActivity());
        //上报安装事件
        sdkReportInstall(getActivity());
        //获取其它的广告渠道 install 是否有回调
        getOtherReportChannel();

    }

    /**
     * 上报安装事件，已上报过则不再上报
     */
    private void sdkReportInstall(Activity activity) {
        //是否已经上报过Install事件
        if ((boolean) SharedPreferencesUtil.getData("send_app_install", false)) {
            //上报过，无需重复上报
            LogUtil.log("HWSDK", "之前已上报安装事件，无需重复上报");
        } else {
            //未上报过
            LogUtil.log("HWSDK", "之前未上报安装事件，需上报安装事件");
            // "send_app_install" defaults to false, so a first run reaches this report. This
            // method never writes that flag itself.
            StatisticsManager.reportInstall(activity);
        }
    }


    /**
     * 获取其它的广告渠道 install 是否有回调
     */
    private void getOtherReportChannel() {
        LogUtil.log("HWSDK", "getOtherReportChannel()");
        // If no type is stored, it falls back to StrategyCache.TYPE_UNKNOWN before the type is
        // handed to GetStatisticsChannel.
        int mAdType = (int) SharedPreferencesUtil.getData("data_report_type", StrategyCache.TYPE_UNKNOWN);//默认值没有广告回调
        LogUtil.log("HWSDK", "目前统计安装事件的标识符type为：" + mAdType);
        GetStatisticsChannel.getInstall().getChannel(mAdType);
    }

    public Activity getActivity() {
        // Throws NullPointerException if neither initSdk nor setActivity has run yet, because the
        // reference is still null.
        return mWeakReferInitActivity.get();
    }

    public void setActivity(Activity activity) {
        // clear only drops the old weak link; the previous activity itself is left as it is.
        if (mWeakReferInitActivity != null) {
            mWeakReferInitActivity.clear();
        }
        mWeakReferInitActivity = new WeakReference<>(activity);
    }


    /*------------------------回调-----------------------*/
    public void onLogout() {
        // All four callbacks are skipped silently while no listener is stored.
        if (mInitListener != null) {
            mInitListener.outlog();
        }
    }

    public void accountUpgrade(LoginBean loginBean) {
        if (mInitListener != null) {
            mInitListener.accountUpgrade(loginBean);
        }
    }

    public void initResult(int state, String msg) {
        if (mInitListener != null) {
            mInitListener.initResult(state, msg);
        }
    }

    public void switchLogin(int state, LoginBean loginBean) {
        if (null != mInitListener) {
            mInitListener.switchLogin(state, loginBean);
        }
    }


}

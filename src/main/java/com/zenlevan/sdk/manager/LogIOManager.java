/*
 * Tracks login and exit state for the SDK and opens the login screen. login stores the host's
 * listener and, when the caller's check passes, opens ContainerActivity in login mode and counts
 * the attempt. getWebUrl then uses that count, the logout flag and stored first-login data to pick
 * which web page to load. exit builds an exit handler from a stored switch value; when that
 * handler confirms, it runs the host's exit operation and then notifies the exit listener.
 * Activity results are forwarded to the login handler most recently created by
 * getThirdPartyLoginStrategy.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.zenlevan.sdk.abs.ExitHandler;
import com.zenlevan.sdk.abs.LoginResultHandler;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.constant.Constant;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.factory.StrategyFactory;
import com.zenlevan.sdk.listener.ExitListener;
import com.zenlevan.sdk.listener.IExitOperateListener;
import com.zenlevan.sdk.listener.LoginListener;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;
import com.zenlevan.sdk.utils.UrlUtils;

import org.json.JSONObject;

public enum LogIOManager {

    LOGIO_MANAGER;

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public boolean isShowingLoginUI() {
        return isShowingLoginUI;
    }

    public void setShowingLoginUI(boolean showingLoginUI) {
        isShowingLoginUI = showingLoginUI;
    }

    private boolean isOnLine = false;
    private boolean isShowingLoginUI = false;
    /**
     * Incremented on every verified login and never reset in this class. After the first login,
     * getWebUrl therefore always returns index.html.
     */
    private int mLoginCount;
    private boolean isLogout = false;//当前是否注销

    public void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }

    private LoginListener mLoginListener;
    private LoginResultHandler mLoginStrategy;
    ExitHandler mExitMode;
    private ExitListener mHwExitListener;

    public ExitListener getExitListener() {
        return mHwExitListener;
    }

    public LoginListener getLoginListener() {
        return mLoginListener;
    }


    /**
     * 登录接口实现
     *
     * @param activity 活动
     * @param verfiy   登录是否校验
     * @param listener 登录监听
     */
    public void login(final Activity activity, boolean verfiy, LoginListener listener) {
        LogUtil.log("login", "HuowuSdk login !");
        //登录成功后的回调函数
        mLoginListener = listener;
        //基础验证
        if (verfiy) {
            // Starting a login clears the logout flag and marks the login UI as showing before the
            // activity is launched.
            setLogout(false);
            setShowingLoginUI(true);
            ContainerActivity.start(activity, ContainerActivity.createIntent(activity, MethodTypeEnum.METHOD_TYPE_LOGIN));
            mLoginCount++;
        } else {
            // When verfiy is false nothing is opened, but the login listener has already been
            // replaced.
            LogUtil.log("login", "登录基础校验失败");
        }

    }

    //获取webview的URL
    public String getWebUrl() {
        // "fristlogin" reads as true when it has never been stored.
        boolean fristLogin = (boolean) SharedPreferencesUtil.getData("fristlogin", true);

        // With a non-empty sMaccountMain and first login still true, isFirstUrl is true and
        // index.html is used. With an empty sMaccountMain, both candidates are index.html.
        boolean isFirstUrl = Constant.sMaccountMain.getSize() != 0 && fristLogin;
        String url = UrlUtils.getFirstLevelUrlFromServer("index.html");
        String url2 = UrlUtils.getFirstLevelUrlFromServer("index2.html");
        if (Constant.sMaccountMain.getSize() == 0) {
            url2 = url;
        }
        String webUrl = url;
        // index2.html wins only outside the first-url case, with no logout and no login started
        // since the enum was loaded. For example, sMaccountMain of size 2, fristlogin false,
        // isLogout false and mLoginCount 0 gives index2.html.
        if (!isFirstUrl && !isLogout && mLoginCount <= 0) {
            webUrl = url2;
        }
        LogUtil.log("HWSDK", "login->webUrl = " + webUrl);
        return webUrl;
    }


    /**
     * 退出接口
     *
     * @param activity 上下文环境
     * @param verfiy   退出游戏基础校验
     * @param listener 退出监听
     */
    public void exit(Activity activity, boolean verfiy, final ExitListener listener, final IExitOperateListener exitOperateListener) {
        this.mHwExitListener = listener;
        if (verfiy) {
            // "sw_close" defaults to "0" and decides which exit handler StrategyFactory returns.
            String sw_closeFlag = (String) SharedPreferencesUtil.getData("sw_close", "0");
            mExitMode = StrategyFactory.createStrategy(sw_closeFlag);
            // The wrapper runs the host's exit operation first and then reports 1 to the exit
            // listener. Both listeners must be non-null by the time the handler calls excuteExit.
            mExitMode.handleExit(activity, new IExitOperateListener() {
                @Override
                public void excuteExit() {
                    exitOperateListener.excuteExit();
                    mHwExitListener.onExitExecute(1);
                }
            });
        } else {
            LogUtil.log("HuowuSdk#exit", "退出游戏基础校验失败");

        }

    }

    public LoginResultHandler getThirdPartyLoginStrategy(JSONObject jsonObject) {
        // The handler is kept so that onActivityResult can forward results to it; each call
        // replaces the previous one.
        mLoginStrategy = LoginResultHandler.create(jsonObject);
        return mLoginStrategy;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires getThirdPartyLoginStrategy to have been called first, because mLoginStrategy
        // starts as null.
        mLoginStrategy.onActivityResult(requestCode, resultCode, data);

    }


}

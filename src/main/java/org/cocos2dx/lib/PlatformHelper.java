/*
 * Passes platform SDK requests from the game to a single IQdSDKAbstract held in a static field,
 * and passes SDK results back to native code. init must supply the SDK first. Until then, each
 * forwarding method either does nothing or returns a fixed fallback: false, "", 0, -3 or an error
 * message. The callback methods go the other way: each logs and calls its own private native
 * method without checking mSdk.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.util.Log;

public class PlatformHelper {
    private static final String TAG = PlatformHelper.class.getName();
    /**
     * Assigned only by init; each forwarding method checks it for null before calling through.
     */
    private static IQdSDKAbstract mSdk;

    /**
     * Replaces any earlier SDK; passing null puts every forwarding method back on its fallback.
     */
    public static void init(IQdSDKAbstract sdk) {
        Log.d(TAG, "init");
        mSdk = sdk;
    }

    public static void exit() {
        Log.d(TAG, "exit");
        if (mSdk == null) {
            return;
        }
        mSdk._Qdexit();
    }

    /**
     * Returns false when no SDK is set, so no exit query is made.
     */
    public static boolean queryExit(IQdSDKQueryExitCallback callback) {
        Log.d(TAG, "queryexit");
        if(mSdk == null){
            return false;
        }
        return mSdk._QdqueryExit(callback);
    }

    /**
     * Generic command channel; the command and params are logged before the null check, and ""
     * comes back without an SDK.
     */
    public static String invoke(String command, String params) {
        Log.d(TAG, "invoke:" + command + ", " + params);
        if(mSdk == null){
            return "";
        }
        return mSdk._QdInvoke(command, params);
    }

    public static void initSDK() {
        Log.d(TAG, "initSDK");
        if(mSdk == null){
            return;
        }
        mSdk._QdinitSDK();
    }

    /**
     * Needs no SDK, so native code receives the code even when mSdk is null.
     */
    public static void initSDKCallback(int errorCode) {
        Log.d(TAG, "native initSDKCallback:" + errorCode);
        nativeInitSDKCallback(errorCode);
    }

    /**
     * Reports 0 when no SDK is set; other values come from the SDK.
     */
    public static int getSDKInitState(){
        if(mSdk == null){
            return 0;
        }
        return mSdk._QdgetSDKInitState();
    }

    public static String getPlatformId() {
        if (mSdk == null) {
            return "";
        }
        return mSdk._QdgetPlatformId();
    }

    public static String getPlatformSetting(String key) {
        if (mSdk == null) {
            return "";
        }
        return mSdk._QdgetPlatformSetting(key);
    }

    public static void setPlatformSetting(String key, String value) {
        if (mSdk == null) {
            return;
        }
        mSdk._QdsetPlatformSetting(key,value);
    }

    /**
     * Without an SDK this returns a fixed message instead of asking the SDK to explain
     * errorReason.
     */
    public static String getError(String errorReason) {
        if (mSdk == null) {
            return "[ERROR] SDK NOT INIT!";
        }
        return mSdk._QdgetError(errorReason);
    }

    public static void setUserInfo(String info) {
        if (mSdk == null) {
            return;
        }
        mSdk._QdsetUserInfo(info);
    }

    public static void openLogin(String param) {
        Log.d(TAG, "openLogin:" + param);
        if (mSdk == null) {
            return;
        }
        mSdk._QdopenLogin(param);
    }

    public static void login(String loginParams) {
        Log.d(TAG, "login:" + loginParams);
        if (mSdk == null) {
            return;
        }
        mSdk._Qdlogin(loginParams);
    }

    public static void loginCallback(int errorCode, String userName, String userId, String token, String sdkParam) {
        Log.d(TAG, "native loginResult:" + errorCode);
        nativeLoginCallback(errorCode, userName, userId, token, sdkParam);
    }

    /**
     * Logs before the null check; any value other than -3 comes from the SDK.
     */
    public static int getLoginState(String loginParam) {
        // 未初始化 -3
        Log.d(TAG, "getLoginState");
        if (mSdk == null) {
            return -3;
        }
        return mSdk._QdgetLoginState(loginParam);
    }

    public static void logout(String customInfo) {
        Log.d(TAG, "logout:" + customInfo);
        if (mSdk == null) {
            return;
        }
        mSdk._Qdlogout(customInfo);
    }

    /**
     * The no-argument form reports errorCode 0 through the same native path.
     */
    public static void logoutCallback() {
        logoutCallback(0);
    }

    public static void logoutCallback(int errorCode) {
        Log.d(TAG, "native logoutCallback " + errorCode);
        nativeLogoutCallback(errorCode);
    }

    /**
     * Unlike most methods here, this one logs only the method name and not payInfo.
     */
    public static void openPay(String payInfo) {
        Log.d(TAG, "openPay:");
        if (mSdk == null) {
            return;
        }
        mSdk._QdopenPay(payInfo);
    }

    /**
     * The native methods are private; Java code reaches them only through the public callback
     * methods of this class.
     */
    private static native void nativeCommonCallback(String command, int errorCode, String customInfo);

    public static void payCallback(int errorCode, String sdkParam) {
        Log.d(TAG, "native payCallback: " + errorCode);
        nativePayCallback(errorCode, sdkParam);
    }

    private static native void nativeInitSDKCallback(int errorCode);

    private static native void nativeLoginCallback(int errorCode, String userName, String userId, String token, String sdkParam);

    private static native void nativeLogoutCallback(int errorCode);

    private static native void nativePayCallback(int errorCode, String sdkParam);

    public static void openUserPanel() {
        Log.d(TAG, "openUserPanel");
        if (mSdk == null) {
            return;
        }
        mSdk._QdopenUserPanel();
    }

    public static void sendSDKStatistic(String param) {
        Log.d(TAG, "sendSDKStatistic:");
        if (mSdk == null) {
            return;
        }
        mSdk._QdSendStatistic(param);
    }

    public static void sendExtendInfo(String type,String param) {
        Log.d(TAG, "sendExtendInfo:" + type);
        if (mSdk == null) {
            return;
        }
        mSdk._QdSendExtendInfo(type,param);
    }

    public static void playAnimation() {
        Log.d(TAG, "playAnimation");
        if (mSdk == null) {
            return;
        }
        mSdk._QdplayAnimation();
    }

    /**
     * The lifecycle hooks below forward without logging and do nothing when no SDK is set.
     */
    public static void onPause() {
        if (mSdk == null) {
            return;
        }
        mSdk._QdonPause();
    }

    public static void onResume() {
        if (mSdk == null) {
            return;
        }
        mSdk._QdonResume();
    }

    /**
     * Passes the request code, result code and intent to the SDK unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSdk == null) {
            return;
        }
        mSdk._QdonActivityResult(requestCode, resultCode, data);
    }

    /**
     * Generic result path: the command name is passed to native code along with the error code and
     * custom info.
     */
    public static void commonCallback(String command, int errorCode, String customInfo) {
        Log.d(TAG, "native commonCallback: " + command + ", " + errorCode + ", " + customInfo);
        nativeCommonCallback(command,errorCode,customInfo);
    }
}

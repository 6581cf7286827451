/*
 * Contract for a platform SDK as the cocos2dx engine drives it, covering init, login and logout,
 * pay, the exit query, settings, statistics and the activity lifecycle.
 */
package org.cocos2dx.lib;

import android.content.Intent;

/**
 * The platform SDK as the engine sees it: PlatformHelper forwards every engine call to the one
 * registered with PlatformHelper.init.
 */
public interface IQdSDKAbstract {
    void _Qdexit();

    /**
     * The callback type has no members, so the result reaches the engine only through the returned
     * boolean.
     */
    boolean _QdqueryExit(IQdSDKQueryExitCallback callback);

    String _QdInvoke(String command, String params);

    void _QdinitSDK();

    /**
     * The test harness treats 1 and -1 as the end of init.
     */
    int _QdgetSDKInitState();

    String _QdgetPlatformId();

    String _QdgetPlatformSetting(String key);

    void _QdsetPlatformSetting(String key, String value);

    String _QdgetError(String errorReason);

    void _QdsetUserInfo(String info);

    void _QdopenLogin(String param);

    void _Qdlogin(String loginParams);

    int _QdgetLoginState(String loginParam);

    void _Qdlogout(String customInfo);

    void _QdopenPay(String payInfo);

    void _QdopenUserPanel();

    void _QdSendStatistic(String param);

    void _QdSendExtendInfo(String type, String param);

    void _QdplayAnimation();

    void _QdonPause();

    void _QdonResume();

    /**
     * Takes the same arguments as Activity.onActivityResult.
     */
    void _QdonActivityResult(int requestCode, int resultCode, Intent data);
}

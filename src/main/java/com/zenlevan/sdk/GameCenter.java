/*
 * Static entry point through which the game drives the SDK: init, login, pay, role reporting and
 * its activity lifecycle. init hands the game activity to InitManager, sets sInitStarted, loads
 * the saved accounts and asks the server for the launch config. Only a usable launch config sets
 * GameSdk's init-success flag and reports initResult(1), and every failure reports initResult(0).
 * login, pay and the lifecycle hooks get the game activity through gameActivity(), which stays
 * null until init has started, and pay also needs a logged-in user. The listener of the latest pay
 * is kept here so the pay page can report its result to the game.
 */
package com.zenlevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bridevan.sp.AccountMain;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.bean.AppConfigBean;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.bean.PromotionEntity;
import com.zenlevan.sdk.bean.RoleBean;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.constant.Constant;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.constant.ParseDegreeEnum;
import com.zenlevan.sdk.listener.GetPrivacyPolicyListener;
import com.zenlevan.sdk.listener.InitListener;
import com.zenlevan.sdk.listener.LoginListener;
import com.zenlevan.sdk.manager.BCReceiverManager;
import com.zenlevan.sdk.manager.ConfigManager;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.manager.InitManager;
import com.zenlevan.sdk.manager.LogIOManager;
import com.zenlevan.sdk.manager.PrivacyPolicyManager;
import com.zenlevan.sdk.manager.PromotionManager;
import com.zenlevan.sdk.manager.RequestCodeDispatcher;
import com.zenlevan.sdk.manager.RoleManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.pay.googlepay.GooglePayTools;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PayUtils;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;
import com.zenlevan.sdk.utils.UrlUtils;
import com.zenlevan.sdk.view.FloatButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 对游戏的入口（静态门面）。没有传 Activity 的接口使用 init 时的 Activity。
 */
public final class GameCenter {
    private static final String TAG = "GameCenter";
    /**
     * True once InitManager holds the game activity; before that InitManager.getActivity throws.
     */
    private static boolean sInitStarted;
    /**
     * Replaced by every pay call before any check runs, so even a pay that is rejected at once
     * becomes the current one; ContainerActivity reads it through getPayListener when the pay
     * result arrives.
     */
    private static GooglePayListener sPayListener;

    /**
     * Only static members are used; no instance is ever made.
     */
    private GameCenter() {
    }

    /**
     * Reads the config and starts the SDK, then asks the server for the launch config. The result
     * always arrives later on the main thread: InitListener.initResult(1, msg) or (0, msg).
     */
    public static void init(final Activity activity, InitListener listener) {
        // Cleared first so a repeated init does not let login and pay treat the previous launch
        // config as valid while the new request is still pending.
        GameSdk.HUOWU_SDK.setInitSuccess(false);
        try {
            // Throws IllegalStateException when the manifest's sdk meta-data is incomplete; on
            // that path the launch config is never requested.
            InitManager.INIT_MANAGER.initSdk(activity, listener);
        } catch (IllegalStateException e) {
            // incomplete sdk meta-data (ConfigManager.readApkInfo)
            sInitStarted = true;
            LogUtil.e(TAG, "init fail: " + e.getMessage());
            // Posted to the main looper so the listener hears the failure after init has returned,
            // as on the network path, and never from inside this call.
            postInitResult(0, e.getMessage());
            return;
        }
        // Set only after initSdk returned, so gameActivity never asks InitManager for an activity
        // it does not hold yet.
        sInitStarted = true;
        //已保存的账号，登录页面需要
        Constant.sMaccountMain = AccountMain.ACCOUNT_MAIN.attach(activity.getApplicationContext());
        // The login page later reads the saved accounts from Constant.sMaccountMain
        // (getAccountHistory), and ContainerActivity saves new logins there, so it must be
        // initialized here.
        Constant.sMaccountMain.init();
        requestLaunchConfig(activity);
    }

    private static void postInitResult(final int state, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InitManager.INIT_MANAGER.initResult(state, msg);
            }
        });
    }

    /**
     * 启动配置：页面地址、开关、facebook app id
     */
    private static void requestLaunchConfig(Activity activity) {
        String url = UrlUtils.getVertApiUrl();
        Map<String, String> params = new HashMap<>();
        EnvelopedDataUtil.addPublicBaseKeys(activity, params);
        LogUtil.logUrl("启动配置", url, params);
        // Exactly one of the three callbacks below ends each request, and each of them calls
        // initResult once.
        HttpManager.HW_HTTP_MANAGER.post(url, params, ParseDegreeEnum.PARSE_DATA, true, false, new HttpResponseListener() {
            @Override
            public void onResponseDataBack(String data) {
                LogUtil.logReponse("启动配置", data);
                try {
                    JSONObject json = new JSONObject(data);
                    String htmlUrl = json.optString("htmlUrl");
                    // Without a page base address no SDK page can be opened, so an empty or
                    // missing htmlUrl fails init, and the success flag stays false.
                    if (TextUtils.isEmpty(htmlUrl)) {
                        onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), "htmlUrl missing");
                        return;
                    }
                    // Ends the base with exactly one added slash when it has none: "abc" becomes
                    // "abc/", and "abc/" stays as it is.
                    UrlUtils.htmlUrl = htmlUrl.endsWith("/") ? htmlUrl : htmlUrl + "/";
                    JSONObject config = json.optJSONObject("config");
                    // A reply without "config" is parsed as an empty object, so
                    // AppConfigBean.parse never gets null.
                    ConfigManager.CONFIG_MANAGER.setAppConfigBean(AppConfigBean.parse(config != null ? config : new JSONObject()));
                    // Falls back to the manifest's Facebook app id when the reply has no "fbAppId"
                    // key.
                    String fbAppId = json.optString("fbAppId", ConfigManager.CONFIG_MANAGER.getSdkParam().getFacebookAppID());
                    SharedPreferencesUtil.saveData("fbappid", fbAppId);
                    // The flag is set before initResult so a game that calls login from inside the
                    // callback already sees init as successful.
                    GameSdk.HUOWU_SDK.setInitSuccess(true);
                    InitManager.INIT_MANAGER.initResult(1, "init success");
                } catch (JSONException e) {
                    // Malformed JSON is reported as an init failure through the same path as
                    // network errors.
                    onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), e.getMessage());
                }
            }

            @Override
            public void onResponseDataEmpty(String data) {
                onRequestFail(NetErrorEnum.RESPONSE_DATA_EMPTY.getErrorCode(), NetErrorEnum.RESPONSE_DATA_EMPTY.getErrorMsg());
            }

            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                LogUtil.logReponseFail("启动配置", errorCode, errorMsg);
                // Every failure is reported to the game as state 0 with the message; the
                // init-success flag keeps the false set at the start of init.
                InitManager.INIT_MANAGER.initResult(0, errorMsg);
            }
        });
    }

    /**
     * Returns null before init has started, so callers can check for null instead of hitting
     * InitManager's exception.
     */
    private static Activity gameActivity() {
        return sInitStarted ? InitManager.INIT_MANAGER.getActivity() : null;
    }

    /**
     * Opens the login page. Before init has succeeded the listener gets (0, null) at once; while a
     * login page is open a second call is ignored.
     */
    public static void login(LoginListener listener) {
        Activity activity = gameActivity();
        if (activity == null) {
            LogUtil.log(TAG, "login before init");
            // Before init has started the listener hears (0, null) at once, and no page is opened.
            listener.loginListener(0, null);
            return;
        }
        if (LogIOManager.LOGIO_MANAGER.isShowingLoginUI()) {
            LogUtil.log(TAG, "login page already shown");
            // No answer at all goes to the listener here; the page that is already open answers
            // its own listener.
            return;
        }
        boolean initSuccess = GameSdk.HUOWU_SDK.isInitSuccess();
        // The page is opened even when the launch config has not arrived; the flag is passed on to
        // LogIOManager.
        LogIOManager.LOGIO_MANAGER.login(activity, initSuccess, listener);
        if (!initSuccess) {
            // After a failed init the listener hears (0, null) right after the page was asked to
            // open.
            listener.loginListener(0, null);
        }
    }

    /**
     * Local logout: the game already knows, so InitListener.outlog is not called.
     */
    public static void logout() {
        LogIOManager.LOGIO_MANAGER.setLogout(true);
        LogIOManager.LOGIO_MANAGER.setOnLine(false);
        // With no user, approvedToOperate becomes false, so pay is rejected until the next login.
        UserManager.USER_MANAGER.setUser(null);
        // The float button belongs to a logged-in session and is closed with it.
        FloatButton.close();
    }

    /**
     * The pay listener of the current pay, for the pay page.
     */
    public static GooglePayListener getPayListener() {
        return sPayListener;
    }

    /**
     * Asks the server for the pay way ("way": 1 Google Play, -1 none, other the pay page) and
     * starts it. Without a logged-in user the listener gets onFail at once.
     */
    public static void pay(final PayParam param, final GooglePayListener listener) {
        sPayListener = listener;
        final UserInfo user = UserManager.USER_MANAGER.getUser();
        // Passing this check means a user was set, so user.getSessionId below has a user;
        // otherwise the game hears onFail(-1) at once.
        if (!GameSdk.HUOWU_SDK.approvedToOperate()) {
            LogUtil.log(TAG, "pay: please login first");
            listener.onFail(-1, "please login first");
            return;
        }
        PayUtils.getPayWay(param, user.getSessionId(), new HttpResponseListener() {
            @Override
            public void onResponseDataBack(String data) {
                int way;
                try {
                    // The reply must carry an integer "way"; if it is missing or is not a number,
                    // the pay fails through onRequestFail.
                    way = new JSONObject(data).getInt("way");
                } catch (JSONException e) {
                    onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), e.getMessage());
                    return;
                }
                LogUtil.log(TAG, "getPayWay -> way " + way);
                // The chosen pay way gets this callback as well, so its own request failures also
                // reach the game through onRequestFail and listener.onFail.
                PayUtils.usePayWayByData(way).pay(param, listener, this);
            }

            @Override
            public void onResponseDataEmpty(String data) {
                onRequestFail(NetErrorEnum.RESPONSE_DATA_EMPTY.getErrorCode(), NetErrorEnum.RESPONSE_DATA_EMPTY.getErrorMsg());
            }

            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                LogUtil.logReponseFail("getPayWay", errorCode, errorMsg);
                // Server, empty-reply and parse failures all reach the game as onFail with the
                // error code.
                listener.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Keeps the role; a role not reported yet is reported for the logged-in user.
     */
    public static void recordRoleInfo(RoleBean roleBean) {
        // The role is always kept, even when no user is logged in.
        RoleManager.HW_ROLE_MANAGER.setRoleBean(roleBean);
        UserInfo user = UserManager.USER_MANAGER.getUser();
        if (user != null && !RoleManager.isReportedThisRole(roleBean)) {
            // Reported at most once per role (as RoleManager tracks it), and only when a user is
            // logged in.
            RoleManager.HW_ROLE_MANAGER.postRoleInfo(user.getUserId());
        }
    }

    public static void promotionApp(Activity activity, PromotionEntity promotionEntity) {
        PromotionManager.getInstance().startPromotion(activity, promotionEntity);
    }

    public static void getPrivacyPolicy(Activity activity, GetPrivacyPolicyListener listener) {
        PrivacyPolicyManager.PRIVACYPOLICYMANAGER.getPrivacyPolicy(activity, listener);
    }

    /*------------------------游戏 Activity 生命周期-----------------------*/

    /**
     * Runs before the game activity's super.onCreate and before init: nothing of the SDK exists yet.
     */
    public static void onCreate() {
        LogUtil.log(TAG, "onCreate");
    }

    public static void onStart() {
        LogUtil.log(TAG, "onStart");
    }

    public static void onRestart() {
        LogUtil.log(TAG, "onRestart");
    }

    public static void onStop() {
        LogUtil.log(TAG, "onStop");
    }

    public static void onNewIntent(Intent intent) {
        LogUtil.log(TAG, "onNewIntent " + intent);
    }

    public static void onBackPressed() {
        LogUtil.log(TAG, "onBackPressed");
    }

    public static void onDestroy() {
        // Closes the float button and unregisters the SDK's broadcast receiver together with the
        // game activity.
        FloatButton.close();
        BCReceiverManager.BC_RECEIVER_MANAGER.unregisterReceiver();
    }

    public static void onPause() {
        Activity activity = gameActivity();
        // Umeng is only started by FDApplication when a Umeng key is configured, so the session is
        // tracked only after that init and once the game activity is known.
        if (activity != null && UMConfigure.getInitStatus()) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * Back from an external wallet app: check the state of the wallet order.
     */
    public static void onResume() {
        Activity activity = gameActivity();
        if (activity != null && UMConfigure.getInitStatus()) {
            MobclickAgent.onResume(activity);
        }
        // Runs even before init; it does nothing unless a pay channel is waiting for a wallet
        // result.
        ContainerActivity.checkPayState();
    }

    /**
     * Results of what the SDK started on the game activity: the Google Play purchase (10001) and
     * the Facebook share dialog.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google Play purchase code is handed to the dispatcher here, with no page
        // callback, while the Facebook share helper sees every result.
        if (requestCode == GooglePayTools.REQUEST_CODE) {
            RequestCodeDispatcher.REQUEST_CODE_DISPATCHER.getDispatcher(requestCode).handleResult(resultCode, data, null);
        }
        FbShareUtil.onActivityResult(requestCode, resultCode, data);
    }
}

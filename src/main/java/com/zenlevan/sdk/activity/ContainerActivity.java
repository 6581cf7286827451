/*
 * Hosts the SDK's server-side H5 pages (login, pay, user center, promotion, exit) in a WebView
 * whose JS object "HWSDK" calls the @JavascriptInterface methods below. The page type is taken
 * from the intent extra and turned into an AbstractMethodType, which handles back presses and
 * page-finished hooks, and the page url comes from createIntent. The page's calls arrive off the
 * main thread, so each one that touches UI or state hops to it with runOnUiThread, and results go
 * back through callJs as javascript: loads. On the login page, mLoginReported makes sure the
 * game's login listener hears exactly one answer, whether from loginSuccess, loginFail or
 * onDestroy. On the pay page, goPay saves the page's choice in mPayInfo and picks the static
 * sPayHandler, which reads the order through the PayInfoProvider getters and ends through
 * onPaySuccess or onPayFail.
 */
package com.zenlevan.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridevan.sp.FireUser;
import com.zenlevan.overseas.R;
import com.zenlevan.sdk.GameCenter;
import com.zenlevan.sdk.GameSdk;
import com.zenlevan.sdk.UserInfo;
import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.abs.LoginResultHandler;
import com.zenlevan.sdk.abs.PayHandler;
import com.zenlevan.sdk.bean.LoginBean;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.bean.PayWebUrlEnum;
import com.zenlevan.sdk.callback.OnPayCloseListener;
import com.zenlevan.sdk.callback.PayResultHandler;
import com.zenlevan.sdk.callback.WebOperateListener;
import com.zenlevan.sdk.constant.Constant;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.listener.LoginListener;
import com.zenlevan.sdk.manager.BCReceiverManager;
import com.zenlevan.sdk.manager.FloatButtonController;
import com.zenlevan.sdk.manager.InitManager;
import com.zenlevan.sdk.manager.LogIOManager;
import com.zenlevan.sdk.manager.PromotionManager;
import com.zenlevan.sdk.manager.RequestCodeDispatcher;
import com.zenlevan.sdk.manager.StatisticsManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.strategy.ConfirmExitHandler;
import com.zenlevan.sdk.utils.DialogManage;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PayUtils;
import com.zenlevan.sdk.utils.PromotionDataUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;
import com.zenlevan.sdk.utils.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 页面容器：按 MethodTypeEnum 打开服务器上的页面，页面通过 JS 对象 "HWSDK"（下面的 @JavascriptInterface
 * 方法）调用 SDK，SDK 以 loadUrl("javascript:fn(json)") 把结果交回页面。支付选择页面同时是 PayHandler 的
 * PayInfoProvider 和 PayResultHandler。
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class ContainerActivity extends BaseActivity implements WebOperateListener, PayHandler.PayInfoProvider, PayResultHandler {
    private static final String TAG = "ContainerActivity";
    // The page calls this class's @JavascriptInterface methods through a JS object of this name.
    public static final String JS_BRIDGE_NAME = "HWSDK";
    private static final String EXTRA_METHOD_TYPE = "methodType";
    private static final String EXTRA_URL = "url";

    /**
     * The pay channel of the current pay; kept after the page closes for the wallet state check on
     * resume, cleared by the pay result.
     */
    private static PayHandler sPayHandler;

    private MethodTypeEnum mTypeEnum;
    // Null only when onCreate stopped at a missing page type; onKeyDown and onDestroy check it for
    // that reason.
    private AbstractMethodType mMethodType;
    private WebView mWebView;
    private View mLoadingView;
    /**
     * Login page: the login listener has had its answer.
     */
    private boolean mLoginReported;
    // Page function named by the latest openEditText call; results whose own function name is
    // empty are sent to it.
    private String mEditCallback;
    // Starts as an empty object, so before goPay the getters return "" and getProductId falls back
    // to the PayParam.
    private JSONObject mPayInfo = new JSONObject();

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    // A second instance of the type is made in onCreate; this one only builds the url.
    public static Intent createIntent(Context context, MethodTypeEnum type) {
        // the url is picked when the page is asked for: LogIOManager counts the login page only after start
        return new Intent(context, ContainerActivity.class).putExtra(EXTRA_METHOD_TYPE, type)
                .putExtra(EXTRA_URL, type.create().generateSecondLevelUrl());
    }

    // Same as createIntent.
    public static Intent newIntent(Context context, MethodTypeEnum type) {
        return createIntent(context, type);
    }

    /**
     * Wallet pay: checks the order state of the current pay channel (on resume of this page or of
     * the game).
     */
    public static void checkPayState() {
        // Static so the game's onResume can run it after this page has closed; it does nothing
        // when no pay channel is pending.
        if (sPayHandler != null) {
            sPayHandler.checkPayState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTypeEnum = (MethodTypeEnum) getIntent().getSerializableExtra(EXTRA_METHOD_TYPE);
        if (mTypeEnum == null) {
            LogUtil.e(TAG, "no page type");
            // Nothing is set up on this path, so onDestroy skips its cleanup, including the login
            // answer.
            finish();
            return;
        }
        mMethodType = mTypeEnum.create();
        // Lets the page type call back onBack and onPageFinished.
        mMethodType.setOnWebOperateListener(this);
        setContentView(R.layout.zo_container);
        mLoadingView = findViewById(R.id.zo_container_loading);
        mWebView = findViewById(R.id.zo_container_webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is needed for the HWSDK bridge and for the javascript: calls of callJs.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(this, JS_BRIDGE_NAME);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the WebView goes to the handler chosen for its url, and
                // returning true means the WebView never loads the url itself; a handler that
                // closes the pay flow finishes this page.
                PayWebUrlEnum.getUrlEnum(url).setOnPayCloseListner(new OnPayCloseListener() {
                    @Override
                    public void onPayClose() {
                        finish();
                    }
                }).operate(ContainerActivity.this, view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading view before the page type's own page-finished hook runs.
                mLoadingView.setVisibility(View.GONE);
                mMethodType.onWebViewClientPageFinished(ContainerActivity.this, view);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        LogUtil.log(TAG, mTypeEnum + " -> " + url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers coming back here from an external wallet app while a pay is pending.
        checkPayState();
    }

    /**
     * The back key goes to the page type (go back in the page, or close).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed once the page type exists, and the type decides whether
        // to go back in the page or close.
        if (keyCode == KeyEvent.KEYCODE_BACK && mMethodType != null) {
            mMethodType.webBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mMethodType != null) {
            mMethodType.onDestroy();
            // A login page closed without an answer reports a failure; after loginSuccess or
            // loginFail, mLoginReported turns this into nothing.
            if (mTypeEnum == MethodTypeEnum.METHOD_TYPE_LOGIN) {
                // closed, backed out or failed without a login
                reportLoginFail();
            }
            DialogManage.hideProgressDialog(this);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code goes through the dispatcher; its result goes to the function the
        // dispatcher names, and when that name is empty, to the openEditText callback.
        RequestCodeDispatcher.REQUEST_CODE_DISPATCHER.getDispatcher(requestCode).handleResult(resultCode, data,
                new RequestCodeDispatcher.ResultCallback() {
                    @Override
                    public void onResult(String action, String additional, String data) {
                        LogUtil.log(TAG, action);
                        callJs(TextUtils.isEmpty(additional) ? mEditCallback : additional, data);
                    }
                });
        // Facebook share results pass through here as well.
        FbShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls the page's function fn with a JSON value.
     */
    private void callJs(String fn, String json) {
        // With no function name nothing is loaded, and the page gets no answer.
        if (TextUtils.isEmpty(fn)) {
            LogUtil.e(TAG, "no page function for " + json);
            return;
        }
        // For example fn "onToken" and json {"token":"t"} load javascript:onToken({"token":"t"}),
        // so json must be a valid JS expression.
        mWebView.loadUrl("javascript:" + fn + "(" + json + ")");
    }

    /*------------------------WebOperateListener-----------------------*/

    @Override
    public void onBack() {
        // Goes back in the page history first and closes the page only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onPageFinished() {
        mLoadingView.setVisibility(View.GONE);
    }

    /*------------------------页面调用（JS 对象 HWSDK）-----------------------*/

    /**
     * Login page: logged in. json: the server's login reply (id (int), userName, sessionId) plus
     * isTourist, isRegister (a new account), password and loginType (kept with the saved account).
     */
    @JavascriptInterface
    public void loginSuccess(final String json) {
        // Bridge methods are called on a WebView thread, not the main thread, so the work runs on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user;
                JSONObject data;
                try {
                    data = new JSONObject(json);
                    // id, userName and sessionId are required; a reply without them is handled
                    // like loginFail (the listener hears 0 and the page closes).
                    user = parseUser(data);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "loginSuccess: " + e.getMessage());
                    loginFail(e.getMessage());
                    return;
                }
                // The user is set and marked online before the listener is called, so the game can
                // pay at once from inside its callback.
                UserManager.USER_MANAGER.setUser(user);
                LogIOManager.LOGIO_MANAGER.setOnLine(true);
                SharedPreferencesUtil.saveData("fristlogin", false);
                saveAccount(data, user);
                StatisticsManager.reportTiming(user.getUserId());
                // A registration is reported only once per user id, even if the page says
                // isRegister again for the same account.
                if (data.optBoolean("isRegister") && !UserManager.USER_MANAGER.isRecordRegister(user.getUserId())) {
                    StatisticsManager.reportCount(user.getUserId());
                    UserManager.USER_MANAGER.recordRegister(user.getUserId());
                }
                showFloatButton();
                // Set before finish, so onDestroy does not report a failure after this success.
                mLoginReported = true;
                LoginListener listener = LogIOManager.LOGIO_MANAGER.getLoginListener();
                if (listener != null) {
                    listener.loginListener(1, user.toLoginBean());
                }
                finish();
            }
        });
    }

    /**
     * Login page: login failed or canceled; the page closes.
     */
    @JavascriptInterface
    public void loginFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "loginFail " + msg);
                reportLoginFail();
                finish();
            }
        });
    }

    private void reportLoginFail() {
        // Guarantees a single answer per login page: a later loginFail or onDestroy returns here
        // without calling the listener.
        if (mLoginReported) {
            return;
        }
        mLoginReported = true;
        LoginListener listener = LogIOManager.LOGIO_MANAGER.getLoginListener();
        if (listener != null) {
            listener.loginListener(0, null);
        }
    }

    private static UserInfo parseUser(JSONObject data) throws JSONException {
        // getInt and getString throw when a field is missing; isTourist defaults to false.
        return new UserInfo(data.getInt("id"), data.getString("userName"), data.getString("sessionId"),
                data.optBoolean("isTourist"));
    }

    private static void saveAccount(JSONObject data, UserInfo user) {
        FireUser fireUser = new FireUser();
        fireUser.setId(user.getUserId());
        fireUser.setUsername(user.getAccount());
        // A missing password is saved as "", and a missing loginType as "1".
        fireUser.setPassword(data.optString("password"));
        fireUser.setType(data.optString("loginType", "1"));
        fireUser.setSessionId(user.getSessionId());
        // Uses the account store that GameCenter.init set up.
        Constant.sMaccountMain.save(fireUser);
    }

    /**
     * On the game activity, which stays under the SDK pages.
     */
    private static void showFloatButton() {
        // The button is shown on the game activity underneath this page, and nothing is shown if
        // InitManager has none.
        Activity gameActivity = InitManager.INIT_MANAGER.getActivity();
        if (gameActivity != null) {
            FloatButtonController.FLOAT_BUTTON_CONTROLLER.showFloatButton(gameActivity);
        }
    }

    /**
     * Login page: the saved accounts (AccountMain), newest first.
     */
    @JavascriptInterface
    public String getAccountHistory() {
        // The return value goes straight back to the page's call, without a UI-thread hop.
        return Constant.sMaccountMain.getUserCache();
    }

    /**
     * Login page: Facebook ("type":"1") or Google ("type":"2") login. The result goes to the page's
     * function named by "callback" with {"type","openId","nickname"}.
     */
    @JavascriptInterface
    public void thirdLogin(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The strategy is chosen from the page's json; its result is sent to the page
                    // function it names.
                    LogIOManager.LOGIO_MANAGER.getThirdPartyLoginStrategy(new JSONObject(json))
                            .setCallback(new LoginResultHandler.ResultCallback() {
                                @Override
                                public void onResult(String method, String data) {
                                    callJs(method, data);
                                }
                            })
                            .launch(ContainerActivity.this);
                } catch (JSONException e) {
                    // Malformed json is only logged, and the page gets no answer.
                    LogUtil.e(TAG, "thirdLogin: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Native edit box. json: type (text|number|cn), placeholder, visibility, minLength, maxLength,
     * val, callback. The text goes to callback as {"content":...}.
     */
    @JavascriptInterface
    public void openEditText(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject data;
                try {
                    data = new JSONObject(json);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "openEditText: " + e.getMessage());
                    return;
                }
                // Saved for onActivityResult, since the edit box result carries no function name
                // of its own.
                mEditCallback = data.optString("callback");
                // Missing keys become "", false or 0 in the extras.
                Intent intent = new Intent(ContainerActivity.this, EditTextActivity.class)
                        .putExtra("type", data.optString("type"))
                        .putExtra("placeholder", data.optString("placeholder"))
                        .putExtra("visibility", data.optBoolean("visibility"))
                        .putExtra("minLength", data.optInt("minLength"))
                        .putExtra("maxLength", data.optInt("maxLength"))
                        .putExtra("val", data.optString("val"));
                // The text comes back through onActivityResult and the dispatcher with this
                // request code.
                startActivityForResult(intent, RequestCodeDispatcher.REQ_EDITACT_CODE);
            }
        });
    }

    /**
     * Opens another app for a token. json: packageName. The app's answer carries a "token" extra,
     * which goes to the page's notifyToken as {"token":...} (RequestCodeDispatcher).
     */
    @JavascriptInterface
    public void startApp(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String packageName;
                try {
                    // Without packageName the call is only logged.
                    packageName = new JSONObject(json).getString("packageName");
                } catch (JSONException e) {
                    LogUtil.e(TAG, "startApp: " + e.getMessage());
                    return;
                }
                // Null when the package has no launchable activity or is not installed.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    LogUtil.e(TAG, "startApp: not installed " + packageName);
                    return;
                }
                // started in a new task, the app's answer would be cancelled at once
                startActivityForResult(intent.setFlags(0), RequestCodeDispatcher.REQ_STARTAPP_CODE);
            }
        });
    }

    /**
     * Pay page: the picked pay way. json: orderId (the pay way id, sent as "payWay"), payChannel
     * ("99" Google Play, "100" wallet, other web pay), productId, appId.
     */
    @JavascriptInterface
    public void goPay(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed json leaves the previous mPayInfo and starts no pay.
                    mPayInfo = new JSONObject(json);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "goPay: " + e.getMessage());
                    return;
                }
                // Kept in the static field so the wallet state check can still reach it after this
                // page closes; init gets this page both as the order source and as the result
                // handler.
                sPayHandler = PayUtils.goPayByPayChannel(getChannel());
                sPayHandler.init(ContainerActivity.this, ContainerActivity.this);
            }
        });
    }

    /**
     * Promotion page: its params (PromotionManager) with the public params, signed:
     * {"sign", "data": params JSON} (PromotionDataUtil).
     */
    @JavascriptInterface
    public String getPromotionParams() {
        // Returned directly to the page's synchronous call.
        return PromotionDataUtil.signMapWithPBParams(this,
                PromotionDataUtil.jsonStringToMap(PromotionManager.getInstance().buildPromotionParams()));
    }

    @JavascriptInterface
    public void closePage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Exit page: the player confirmed the exit (ConfirmExitHandler); closing the page instead cancels it.
     */
    @JavascriptInterface
    public void exitGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page closes first, then the exit confirmation runs.
                finish();
                ConfirmExitHandler.confirm();
            }
        });
    }

    /**
     * User center: log out; the game hears InitListener.outlog.
     */
    @JavascriptInterface
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GameCenter.logout does not tell the game itself; the broadcast below does.
                GameCenter.logout();
                BCReceiverManager.sendAccountEvent(ContainerActivity.this, BCReceiverManager.EVENT_LOGOUT, 0, null);
                finish();
            }
        });
    }

    /**
     * User center: log out and open the login page; the game hears InitListener.switchLogin with
     * its result.
     */
    @JavascriptInterface
    public void switchAccount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context is kept because this page finishes right away, while the
                // login result arrives later.
                final Context appContext = getApplicationContext();
                GameCenter.logout();
                // The new login page is opened from this page; its result is broadcast to the game
                // as a switch-login event with the code and LoginBean.
                LogIOManager.LOGIO_MANAGER.login(ContainerActivity.this, GameSdk.HUOWU_SDK.isInitSuccess(), new LoginListener() {
                    @Override
                    public void loginListener(int code, LoginBean loginBean) {
                        BCReceiverManager.sendAccountEvent(appContext, BCReceiverManager.EVENT_SWITCH_LOGIN, code, loginBean);
                    }
                });
                finish();
            }
        });
    }

    /**
     * Tourist user center: the guest account is now a full account. json as for loginSuccess.
     * The game hears InitListener.accountUpgrade; the page reloads as the full user's page.
     */
    @JavascriptInterface
    public void accountUpgrade(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user;
                JSONObject data;
                try {
                    data = new JSONObject(json);
                    // On malformed json nothing changes and the page stays as it was.
                    user = parseUser(data);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "accountUpgrade: " + e.getMessage());
                    return;
                }
                UserManager.USER_MANAGER.setUser(user);
                saveAccount(data, user);
                TrackEventUtil.sendVisitorUpgradeEvent(ContainerActivity.this, user.getUserId());
                showFloatButton();
                BCReceiverManager.sendAccountEvent(ContainerActivity.this, BCReceiverManager.EVENT_ACCOUNT_UPGRADE, 1, user.toLoginBean());
                // The url is built again, so the page reloads for the upgraded user.
                mWebView.loadUrl(mMethodType.generateSecondLevelUrl());
            }
        });
    }

    /*------------------------PayInfoProvider-----------------------*/

    @Override
    public String getOrderId() {
        // Per goPay, this is the id of the chosen pay way.
        return mPayInfo.optString("orderId");
    }

    @Override
    public String getProductId() {
        // Falls back to the product id of the PayParam from the intent when the page gave none.
        return mPayInfo.optString("productId", getPayParam().getProductId());
    }

    @Override
    public String getAppId() {
        return mPayInfo.optString("appId");
    }

    @Override
    public String getChannel() {
        return mPayInfo.optString("payChannel");
    }

    @Override
    public PayParam getPayParam() {
        // The PayParam travels in the "hwpay" extra of the intent.
        return getIntent().getParcelableExtra("hwpay");
    }

    @Override
    public String getExtraInfo() {
        // The session id travels in the "sessionId" extra of the intent.
        return getIntent().getStringExtra("sessionId");
    }

    /*------------------------PayResultHandler-----------------------*/

    @Override
    public void showLoading() {
        DialogManage.showProgressDialog(this);
    }

    @Override
    public void onPaySuccess(int code, String result) {
        // The progress dialog is hidden and the pending handler is cleared first, so later resume
        // checks stop; then the game's listener hears the result and the page closes.
        DialogManage.hideProgressDialog(this);
        sPayHandler = null;
        GooglePayListener listener = GameCenter.getPayListener();
        if (listener != null) {
            listener.onSuccess(code, result);
        }
        finish();
    }

    @Override
    public void onPayFail(int code, String msg) {
        DialogManage.hideProgressDialog(this);
        // Same order as on success, with onFail sent to the game's listener.
        sPayHandler = null;
        GooglePayListener listener = GameCenter.getPayListener();
        if (listener != null) {
            listener.onFail(code, msg);
        }
        finish();
    }

    @Override
    public Activity getActivity() {
        // The pay channels use this page as their activity.
        return this;
    }
}

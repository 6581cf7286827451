/*
 * Acts as the single entry point of a game SDK that handles accounts, sessions and payments
 * against one HTTP API. init() stores the activity and parameters, resolves the API base URL,
 * records the game name, reports install and channel events and starts an update check. login, pay
 * and showUserCenter decide which screen of HuowuActivity to open through the "viewId" extra,
 * based on the credentials and session kept in the "loginInfo" preferences. Each do* method sends
 * one signed POST through post() and turns the JSON reply into a callback; successful logins are
 * saved by _saveLoginInfo and reported to _loginParam.callback. The application hooks load
 * listener classes named in metadata and forward lifecycle events to them, so
 * onAppAttachBaseContext must run before onAppCreate.
 */
package com.bridevan.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.bridevan.other.IGooglePay;
import com.bridevan.sdk.bean.DokuResponse;
import com.bridevan.sdk.bean.ErrorCode;
import com.bridevan.sdk.bean.InitParams;
import com.bridevan.sdk.bean.LoginParam;
import com.bridevan.sdk.bean.PayParam;
import com.bridevan.sdk.bean.SDKParams;
import com.bridevan.sdk.impl.FloatViewService;
import com.bridevan.sdk.impl.IApplicationListener;
import com.bridevan.sdk.impl.InternalCallback;
import com.bridevan.sdk.impl.RequestCallback;
import com.bridevan.sdk.plugin.PluginFactory;
import com.bridevan.sdk.update.SDKUpdate;
import com.bridevan.sdk.utils.CountryUtil;
import com.bridevan.sdk.utils.DataReportingUtil;
import com.bridevan.sdk.utils.FaceBookShare;
import com.bridevan.sdk.utils.GetStatisticsChannel;
import com.bridevan.sdk.utils.ImeiUtils;
import com.bridevan.sdk.utils.JsonUtil;
import com.bridevan.sdk.utils.LogUtil;
import com.bridevan.sdk.utils.MD5;
import com.bridevan.sdk.utils.SDKTools;
import com.bridevan.sdk.utils.ToastUtil;
import com.bridevan.sdk.utils.TrackEventUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared object holds both the account/session state and the application-listener state, so
 * every caller sees the same session and preferences.
 */
public final class HuowuSdk {
    /**
     * Created on the first getInstance call; the null check has no locking.
     */
    private static HuowuSdk _instance = null;
    /**
     * Public, static and not final; login code compares the type against it to choose which
     * account name to save, and its value 1 matches the "1" default used when no login type is
     * stored.
     */
    public static int LOGIN_TYPE_NORMAL = 1;
    /**
     * Set once in init and used everywhere after: to start HuowuActivity and the float service, to
     * open preferences, to show toasts and to look up the Wi-Fi service.
     */
    public Activity _context;
    private InitParams _InitParams;
    /**
     * Comes from the stored "loginType" in login(), or from doLogin/doLoginForVerifycode, and is
     * sent as the "type" request field.
     */
    private int _loginType;
    /**
     * Kept by huoWupay so that doPay can notify it later, when an order is created with a pay way
     * other than 10009.
     */
    private IGooglePay _iGooglePay;
    /**
     * In-memory session: null means logged out. It is restored from preferences by login(), set by
     * _saveLoginInfo and by login responses, and cleared only by a successful doLogout.
     */
    private String _sessionId;
    /**
     * Set by login(); the login, register and password-reset responses read its callback without a
     * null check, so login() must have run before any of them reply.
     */
    private LoginParam _loginParam;
    /**
     * Only one loading dialog exists at a time; _showLoading creates it on demand and drops it
     * when it is hidden.
     */
    private Dialog _loadingView;
    /**
     * The "loginInfo" preferences, holding loginType, account, password, sessionId and nameOfGame.
     */
    private SharedPreferences _sp;
    private SharedPreferences mSpSetting;
    /**
     * Filled by CountryUtil in init; it is sent with every request and passed to the pay screen.
     */
    private String countryName = "";
    /**
     * Decides whether post sends the device IMEI or an empty "imei" field.
     */
    private boolean isImei = true;

    private HuowuSdk() {
    }

    /**
     * Returns the same instance on every call, building it on the first one.
     */
    public static HuowuSdk getInstance() {
        if (_instance == null) {
            _instance = new HuowuSdk();
        }
        return _instance;
    }


    public InitParams getInitParam() {
        return _InitParams;
    }

    public LoginParam getLoginParam() {
        return _loginParam;
    }

    /**
     * @param context    Activity
     * @param param      InitParams
     * @param is_Imei    是否使用imei
     */
    public void init(Activity context, InitParams param, boolean is_Imei) {
        // States the preconditions: init runs once, with a non-null activity and non-null params.
        // As a Java assert it only takes effect when assertions are enabled.
        assert _context == null && context != null && param != null;
        _context = context;
        _InitParams = param;
        // Picks the test or live base URL from the debug flag, then passes it through getSdkUrl of
        // the plugin's SDK params. That result becomes the final base, and post appends "/api.php"
        // to it.
        _InitParams.url = param.hwDebug ? "https://test-overseas.example" : "https://api-overseas.example";
        _InitParams.url = PluginFactory.getInstance().getSDKParams(context).getSdkUrl(_InitParams.url);

        // commit() writes synchronously, so nameOfGame is on disk before the reporting and update
        // calls below run.
        _sp = _context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = _sp.edit();
        editor.putString("nameOfGame", _InitParams.nameOfGame);  //记录游戏名称
        editor.commit();
        // isImei and countryName are set before checkUpdate, which receives both.
        this.isImei = is_Imei;
        this.countryName= CountryUtil.getYnCountryName();
        // Created here so that onFacebookShare and onActivityResult share one helper.
        mFaceBookShare = new FaceBookShare();
        // The install report comes before the channel attribution and the update check.
        sdkReportIntall();
        getOtherReportChannel();

        checkUpdate();
    }


    /**
     * 第三方渠道归因 获取渠道
     */
    private void getOtherReportChannel() {
        // Shares the "overseassdk_setting" preferences with sdkReportIntall. When no report type
        // has ever been stored, -1 is passed on unchanged.
        SharedPreferences setSp = _context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        int type = setSp.getInt("data_report_type", -1);

        GetStatisticsChannel.getInstall().getChannel(_context, setSp, type);
    }

    /**
     * sdk 上传安装事件
     */
    private void sdkReportIntall() {
        SharedPreferences setSp = _context.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        // When the "send_app_install" flag is true, only a log line is written. When it is false
        // or was never set, doAppInstall receives the context and these preferences.
        boolean isRport = setSp.getBoolean("send_app_install", false);
        if (isRport) {
            XLog.v("=======================>sdk已上报安装事件");
        } else {
            new DataReportingUtil().doAppInstall(_context, setSp);
        }
    }

    /**
     * 检查更新版本
     */
    private void checkUpdate() {
        // Uses the isImei and countryName values that init set just before this call.
        SDKUpdate.getInstance().checkUpdate(_context, _InitParams, isImei, countryName);
    }

    public String getSeeionId() {
        return this._sessionId;
    }

    /**
     * Chooses the login screen from the stored credentials. With no account and no password it
     * opens the first login screen. With credentials and a stored session it opens automatic login
     * and passes the account and password. With credentials but no session it opens manual login.
     * The check needs both values to be null, so an account stored without a password still goes
     * down the credentials branch.
     */
    public void login(LoginParam param) {
        _loginParam = param;
        if (_sp == null) {
            LogUtil.e("_sp == null");
        }
        // loginType is stored as a string. A missing value becomes "1"; a value that is not a
        // number makes parseInt throw NumberFormatException.
        this._loginType = Integer.parseInt(_sp.getString("loginType", "1"));
        String account = _sp.getString("account", null);
        String password = _sp.getString("password", null);
        // Restores the session from preferences, so a session saved before a process restart
        // counts as logged in again.
        _sessionId = _sp.getString("sessionId", null);
        LogUtil.e("_sessionId: " + _sessionId);
        Intent intent = new Intent();
        if (account == null && password == null) {
            XLog.i("没有用户账号密码");
            LogUtil.e("test_Session_login-----1");
            intent.putExtra("viewId", "hw_login_head");
            intent.setClass(_context, HuowuActivity.class);
            _context.startActivity(intent);
        } else {
            // Logout only clears the in-memory session and not the stored "sessionId", so after a
            // restart this branch still chooses automatic login.
            if (_sessionId != null) {
                LogUtil.e("1111111");
                intent.putExtra("viewId", "hw_login_automatic");
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                intent.setClass(_context, HuowuActivity.class);
                _context.startActivity(intent);
            } else {
                LogUtil.e("2222222");
                intent.putExtra("viewId", "hw_login_hand");
                intent.setClass(_context, HuowuActivity.class);
                _context.startActivity(intent);
            }
        }
    }

    /**
     * Sends the logout request only when both a stored account and an in-memory session exist;
     * otherwise it does nothing and reports nothing. No callback is passed, so the result reaches
     * only _InitParams.logoutCallback.
     */
    public void logout() {
        LogUtil.e("执行logout方法！");
        String account = _sp.getString("account", null);
        String sessionId = this._sessionId;
        if (account != null && sessionId != null) {
            this.doLogout(_context, account, sessionId, null);
        }
    }

    /**
     * @param activity   Activity
     * @param payParam   PayParam
     * @param iGooglePay IGooglePay（第三方）
     */
    public void pay(final Activity activity, final PayParam payParam, final IGooglePay iGooglePay) {
        // Asks the server for the pay way for this role level and session ("getPayWay", with the
        // loading dialog). On success, when the reply has "way", it stores the value in
        // payParam.payWay and opens the pay screen. An error code, a missing "way" or an exception
        // ends the flow silently, with no callback to the game.
        final String sessionId = this._sessionId;
        if (sessionId == null) {
            ToastUtil.showShort(_context, R.string.text_login_first);
            XLog.w("请先登录");
        } else {
            Bundle params = new Bundle();
            params.putString("roleLevel", payParam.roleLevel);
            params.putString("sessionId", sessionId);
            post(activity, "getPayWay", params, new RequestCallback() {
                @Override
                public void onResult(int errorCode, JSONObject result) {
                    try {
                        if (errorCode == ErrorCode.SUCCESS) {
                            if (result != null && result.has("way")) {
                                int payWay = result.getInt("way");
                                payParam.payWay = payWay;
                                // Way 1 leads to the Google Play pay screen in huoWupay; every
                                // other value leads to the third-party pay screen.
                                if (payWay == 1) {
                                    XLog.i("获取支付方式成功,支付方式：google支付");
                                } else {
                                    XLog.i("获取支付方式成功,支付方式：第三方支付");
                                }
                                huoWupay(payParam, iGooglePay);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 支付入口
     *
     * @param payParam
     * @param iGooglePay
     */
    private void huoWupay(PayParam payParam, IGooglePay iGooglePay) {
        // Checks the session again because the getPayWay reply arrives later, and a logout that
        // finishes in the meantime sets _sessionId to null.
        final String sessionId = this._sessionId;
        if (sessionId == null) {
            ToastUtil.showShort(_context, R.string.text_login_first);
            XLog.w("请先登录");
        } else {
            // Kept so that doPay's order reply can notify this listener.
            this._iGooglePay = iGooglePay;
            String account = _sp.getString("account", null);
            Intent intent = new Intent();
            // Way 1 opens "hw_p_gp_desk"; every other value, including 0 when way was never set,
            // opens "hw_p_desk".
            if (payParam.payWay == 1) {
                intent.putExtra("viewId", "hw_p_gp_desk");   //google支付
            } else {
                intent.putExtra("viewId", "hw_p_desk");      //第三方支付
            }
            intent.putExtra("account", account);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("cpOrderNo", payParam.cpOrderNo);
            intent.putExtra("serverId", payParam.serverId);
            intent.putExtra("roleId", payParam.roleId);
            intent.putExtra("roleName", payParam.roleName);
            intent.putExtra("subject", payParam.subject);
            intent.putExtra("productId", payParam.productId);
            // A null customInfo or remark becomes an empty string, so the pay screen always finds
            // a String extra.
            intent.putExtra("customInfo", payParam.customInfo == null ? "" : payParam.customInfo);
            intent.putExtra("remark", payParam.remark == null ? "" : payParam.remark);
            intent.putExtra("payWay", payParam.payWay);
            intent.putExtra("country", countryName);
            intent.putExtra("gameId", _InitParams.gameId);
            intent.putExtra("serverName", payParam.serverName);
            intent.putExtra("amount", payParam.amount);
            intent.putExtra("currencyNum", payParam.currencyNum);
            intent.setClass(_context, HuowuActivity.class);
            _context.startActivity(intent);
        }
    }

    /**
     * Without a session it shows a toast and restarts login() with the last LoginParam. With a
     * session it shows the loading dialog itself, because doGetAccountInfo posts without one, and
     * verifies the session. On success it opens the personal center with the account, the session
     * and the returned fields. On failure only the dialog is dismissed.
     */
    public void showUserCenter() {
        final String sessionId = this._sessionId;
        if (sessionId == null) {
            ToastUtil.showShort(_context, R.string.text_unlogin_relogin);
            this.login(this._loginParam);
        } else {
            final String account = _sp.getString("account", null);
            _showLoading(this._context, true);
            this.doGetAccountInfo(_context, sessionId, new InternalCallback() {
                @Override
                public void onResult(int errorCode, Bundle data) {
                    _showLoading(_context, false);
                    if (errorCode == ErrorCode.SUCCESS) {
                        Intent intent = new Intent();
                        intent.putExtra("viewId", "hw_personal_center");
                        intent.putExtra("account", account);
                        intent.putExtra("sessionId", sessionId);
                        // doGetAccountInfo's success bundle holds at most "mobile", so that is the
                        // only extra copied; the failure path's null bundle is never reached here.
                        for (String key : data.keySet()) {
                            String v = data.getString(key);
                            intent.putExtra(key, v);
                        }
                        intent.setClass(_context, HuowuActivity.class);
                        _context.startActivity(intent);
                    }
                }
            });
        }
    }

    public String getLoginType() {
        // Returns the raw stored string, "1" when none was ever saved.
        return _sp.getString("loginType", "1");
    }

    /**
     * Writes type, account, password and session in a single commit and updates _sessionId. A
     * non-empty otherAccount replaces the account: for example, account "a" with otherAccount "b"
     * stores "b". A non-null session also starts the float view service.
     */
    private void _saveLoginInfo(int type, String account, String password, String sessionId, String otherAccount) {
        SharedPreferences.Editor editor = _sp.edit();

        editor.putString("loginType", String.valueOf(type));
        editor.putString("account", account);
        editor.putString("password", password);

        editor.putString("sessionId", sessionId);
        if (!TextUtils.isEmpty(otherAccount)) {
            // The second putString for the same key in one editor wins, so this replaces the
            // account written above.
            editor.putString("account", otherAccount);
        }
        _sessionId = sessionId;
        editor.commit();
        if (sessionId != null) {
            _context.startService(new Intent(_context, FloatViewService.class)); // the float ball; a tap opens the user center
        }
    }


    /*********************************API********************************/

    public void doLogin(final Activity context, final int type, final String account, final String password, final InternalCallback callback) {
        // An empty or "undefined" password keeps the stored login type instead of the given one.
        // For example, type 3 with password "" and a stored "2" sends type "2". The password is
        // sent unchanged either way, and _saveLoginInfo below receives the original type, not
        // _loginType.
        Bundle params = new Bundle();
        LogUtil.e("doLogin---" + String.valueOf(type) + "," + account);
        if (!TextUtils.isEmpty(password) && !TextUtils.equals("undefined", password)) {
            _loginType = type;
        } else {
            _loginType = Integer.parseInt(getLoginType());
        }
        params.putString("type", String.valueOf(_loginType));
        params.putString("account", account);
        params.putString("password", password);
        post(context, "login", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                XLog.i("登录成功，返回信息：" + result);
                String sessionId = null;
                String uid = null;
                String _account = account;
                // Fields are read in order. If "userName" is missing, the exception leaves
                // sessionId set, _account as the entered account and uid null, and it skips the
                // tracking and saving lines below. The sessionId block after this still saves and
                // reports the login.
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        sessionId = result.getString("sessionId");
                        _account = result.getString("userName");
                        uid = result.getString("id"); //id
                        XLog.v("uid: " + uid);

                        TrackEventUtil.trackCustomerId(uid);
                        _saveLoginInfo(type, _account, password, sessionId, null);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                Bundle data = new Bundle();
                if (sessionId != null) {
                    _sessionId = sessionId;
                    // Normal logins store the server's userName as the account. Other types pass
                    // the entered account with userName as otherAccount, so userName still wins
                    // unless it is empty.
                    if (type == LOGIN_TYPE_NORMAL) {
                        _saveLoginInfo(type, _account, password, sessionId, null);
                    } else {
                        _saveLoginInfo(type, account, password, sessionId, _account);
                    }
                    data.putString("sessionId", sessionId);

                    ToastUtil.showShort(context, R.string.text_login_success);

                    //获取账户信息
                    doGetAccountInfo(_context, sessionId, new InternalCallback() {
                        @Override
                        public void onResult(int errorCode, Bundle data) {
                            if (errorCode == ErrorCode.SUCCESS) {
                                SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                                String phone = sp.getString(account, null);
                                if (phone == null) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(account, data.getString("mobile"));
                                    editor.commit();
                                }
                            }
                        }
                    });

                    // Reached only when a session was parsed, which requires SUCCESS, so the game
                    // always receives the success code here.
                    if (_loginParam.callback != null) {
                        _loginParam.callback.onResult(errorCode, sessionId, uid, _account);
                    }
                }
                // The caller's callback always runs; on failure it gets the error code and an
                // empty bundle.
                if (callback != null) {
                    callback.onResult(errorCode, data);
                }
            }
        });
    }

    /**
     * Unlike doLogin, this always uses the given type, saves only once, shows no success toast and
     * does not track the customer id. The result handling is otherwise the same.
     */
    public void doLoginForVerifycode(final Activity context, final int type, final String account, final String password, final InternalCallback callback) {
        Bundle params = new Bundle();
        LogUtil.e("doLogin: " + String.valueOf(type) + "," + account);
        params.putString("type", String.valueOf(type));
        params.putString("account", account);
        params.putString("password", password);
        _loginType = type;
        post(context, "login", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                String sessionId = null;
                String uid = null;
                String _account = account;
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        sessionId = result.getString("sessionId");
                        _account = result.getString("userName");
                        uid = result.getString("id"); //id
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                Bundle data = new Bundle();
                if (sessionId != null) {
                    _sessionId = sessionId;
                    if (type == LOGIN_TYPE_NORMAL) {
                        _saveLoginInfo(type, _account, password, sessionId, null);
                    } else {
                        _saveLoginInfo(type, account, password, sessionId, _account);
                    }
                    data.putString("sessionId", sessionId);

                    //获取账户信息
                    doGetAccountInfo(_context, sessionId, new InternalCallback() {
                        @Override
                        public void onResult(int errorCode, Bundle data) {
                            if (errorCode == ErrorCode.SUCCESS) {
                                SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                                String phone = sp.getString(account, null);
                                if (phone == null) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(account, data.getString("mobile"));
                                    editor.commit();
                                }
                            }
                        }
                    });
                    if (_loginParam.callback != null) {
                        _loginParam.callback.onResult(errorCode, sessionId, uid, _account);
                    }
                }
                if (callback != null) {
                    callback.onResult(errorCode, data);
                }
            }
        });
    }

    /**
     * Asks "pwdCheckAccount" for the account's mobile. On success the bundle holds "phone", which
     * is null when the reply is null or lacks "mobile"; on failure the bundle is empty. callback
     * must be non-null.
     */
    public void doGetPhone(final Activity context, final String account, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("account", account);
        post(context, "pwdCheckAccount", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                if (errorCode == ErrorCode.SUCCESS) {
                    String phone = null;
                    if (result != null) {
                        try {
                            phone = result.getString("mobile");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Bundle data = new Bundle();
                    data.putString("phone", phone);
                    callback.onResult(errorCode, data);
                } else {
                    callback.onResult(errorCode, new Bundle());
                }
            }
        });
    }

    /**
     * The endpoint name comes from the caller, so one method covers several code-sending flows.
     * The session is added only when given, and the callback receives only the error code, with
     * null data.
     */
    public void doGetVerifyCode(final Activity context, final String method, final String mobile, final String sessionId, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("mobile", mobile);
        if (sessionId != null) {
            params.putString("sessionId", sessionId);
        }
        post(context, method, params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                callback.onResult(errorCode, null);
            }
        });
    }

    /**
     * Sends the mobile and the entered code to the endpoint the caller names, adding the session
     * when it is given. Success or failure is reported only through errorCode, with null data.
     */
    public void doVerifyCode(final Activity context, final String method, final String mobile, final String verifyCode,  final String sessionId, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("mobile", mobile);
        params.putString("code", verifyCode);
        if (sessionId != null) {
            params.putString("sessionId", sessionId);
        }
        post(context, method, params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                callback.onResult(errorCode, null);
            }
        });
    }

    /**
     * start fast
     * @param context
     * @param callback
     */
    public void doGetFastRegister(final Activity context, final InternalCallback callback) {
        // Sends only the common fields that post adds. "defaultAccount" in the bundle is the
        // proposed account on success and null on failure or when the field is missing.
        XLog.i("doGetFastRegister");
        Bundle params = new Bundle();
        post(context, "getFastRegister", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                String defaultAccount = null;
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        defaultAccount = result.getString("account");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Bundle data = new Bundle();
                data.putString("defaultAccount", defaultAccount);
                callback.onResult(errorCode, data);
            }
        });
    }

    /**
     * The invite code is sent only when it is non-null. On SUCCESS the registration event is
     * reported before the fields are parsed, so it fires even if they are missing. The entered
     * account, not userName, is saved as a normal login, and the caller's callback runs before
     * _loginParam.callback.
     */
    public void doRegisterUser(final Activity context, final String account, final String password, final String inviteCode, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("account", account);
        params.putString("password", password);
        if (inviteCode != null) {
            params.putString("inviteCode", inviteCode);
        }
        post(context, "normalRegister", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                LogUtil.e("doRegisterUser result: " + result);
                String sessionId = null;
                String _account = account;
                String uid = null;
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        XLog.v("normalRegister success");
                        DataReportingUtil.sendRegistEvent(_context);
                        sessionId = result.getString("sessionId");
                        _account = result.getString("userName");
                        uid = result.getString("id"); //id
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Bundle data = new Bundle();
                if (sessionId != null) {
                    _saveLoginInfo(LOGIN_TYPE_NORMAL, account, password, sessionId, null);
                    data.putString("sessionId", sessionId);
                    callback.onResult(errorCode, data);
                    if (_loginParam.callback != null) {
                        _loginParam.callback.onResult(errorCode, sessionId, uid, _account);
                    }
                } else {
                    callback.onResult(errorCode, data);
                }
            }
        });
    }

    /**
     * Verifies a session through "verifySession" without a loading dialog, so callers that want
     * one show it themselves. On success the bundle holds "mobile" only when it is non-empty; on
     * failure data is null, so callers must check errorCode first.
     */
    public void doGetAccountInfo(Activity context, String sessionId, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("sessionId", sessionId);
        post(context, "verifySession", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                String mobile = null;
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        mobile = result.getString("mobile");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (errorCode == ErrorCode.SUCCESS) {
                    Bundle data = new Bundle();
                    if (mobile != null && mobile.length() > 0) {
                        data.putString("mobile", mobile);
                    }
                    callback.onResult(errorCode, data);
                } else {
                    callback.onResult(errorCode, null);
                }
            }
        }, false);
    }

    /**
     * The account argument is sent as "mobile" to "mobileSetPassWord". A success is saved as a
     * normal login with the entered mobile as the account, and _loginParam.callback runs before
     * the caller's callback, which is always invoked.
     */
    public void doRegisterPhone(final Activity context, final String account, final String password, final String inviteCode, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("mobile", account);
        params.putString("password", password);
        if (inviteCode != null) {
            params.putString("inviteCode", inviteCode);
        }
        post(context, "mobileSetPassWord", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                String sessionId = null;
                String _account = account;
                String uid = null;
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        sessionId = result.getString("sessionId");
                        _account = result.getString("userName");
                        uid = result.getString("id"); //id
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Bundle data = new Bundle();
                if (sessionId != null) {
                    _saveLoginInfo(LOGIN_TYPE_NORMAL, account, password, sessionId, null);
                    data.putString("sessionId", sessionId);
                    if (_loginParam.callback != null) {
                        _loginParam.callback.onResult(errorCode, sessionId, uid, _account);
                    }
                }
                callback.onResult(errorCode, data);
            }
        });
    }

    /**
     * Resets the password for a mobile through "pwdResetPassword". On success it saves the login
     * with the server userName and also caches the entered mobile and password in the "userCache"
     * preferences. _loginParam.callback then runs whatever the result, with a null session on
     * failure, and the bundle always carries "mobile" and "password".
     */
    public void doFindPassword(final Activity context, final String account, final String password, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("mobile", account);
        params.putString("password", password);
        post(context, "pwdResetPassword", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                LogUtil.e("result: " + result);
                String sessionId = null;
                String _account = account;
                String uid = null;
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        sessionId = result.getString("sessionId");
                        _account = result.getString("userName");
                        uid = result.getString("id"); //id
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Bundle data = new Bundle();
                if (sessionId != null) {
                    _sessionId = sessionId;
                    _saveLoginInfo(LOGIN_TYPE_NORMAL, _account, password, sessionId, null);

                    data.putString("sessionId", sessionId);
                    SharedPreferences preferences = context.getSharedPreferences("userCache", Context.MODE_PRIVATE);
                    // Stored as one JSON string under "user"; for example account "u1" with
                    // password "p1" gives {"username":"u1","password":"p1"}.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("username", account);
                        json.put("password", password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("user", json.toString());
                    editor.commit();
                }

                data.putString("mobile", account);
                data.putString("password", password);
                if (_loginParam.callback != null) {
                    _loginParam.callback.onResult(errorCode, sessionId, uid, _account);     //回调参数中，没有参数name、email、phone
                }
                callback.onResult(errorCode, data);
            }
        });
    }

    /**
     * Only a SUCCESS reply has an effect: the optional callback runs, the in-memory session is
     * cleared and the game's logoutCallback receives the account. Failures are silent, and
     * exceptions thrown inside this block, including from the callbacks, are caught and printed.
     */
    public void doLogout(final Activity context, final String account, String sessionId, final InternalCallback callback) {
        Bundle params = new Bundle();
        params.putString("sessionId", sessionId);
        post(context, "logout", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                try {
                    if (errorCode == ErrorCode.SUCCESS) {
                        LogUtil.e("logout result:" + result.toString());
                        XLog.d("logout result:" + result.toString());
                        if (callback != null) {
                            callback.onResult(errorCode, null);
                        }
                        if (errorCode == ErrorCode.SUCCESS) {
                            _sessionId = null;
                            if (_InitParams.logoutCallback != null) {
                                _InitParams.logoutCallback.onResult(account);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Creates an order through "addOrderInfo". On success it copies orderInfo, orderNo and payWay
     * into the bundle and reports a checkout event in USD. It then handles pay way 10009, pay ways
     * 1001–1003 and all other ways differently. A JSONException stops the remaining steps, but the
     * callback still runs with whatever the bundle holds so far.
     */
    public void doPay(final Activity context, Bundle params, final InternalCallback callback) {
        XLog.i("dopay 进行支付---------");
        params.putString("gameId", _InitParams.gameId);
        LogUtil.e("进行支付---------");
        LogUtil.e("进入post222222");
        post(context, "addOrderInfo", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                Bundle data = new Bundle();
                if (errorCode == ErrorCode.SUCCESS) {
                    try {
                        XLog.v("支付订单生成成功-------" + result.toString());

                        data.putString("orderInfo", result.getString("orderInfo"));
                        data.putString("orderNo", result.getString("orderNo"));
                        data.putString("payWay", result.getString("payWay"));

                        String payWay = result.getString("payWay");
                        String amount = result.getString("amount");

                        // Concatenating with "" turns a numeric or string userId into text.
                        String userId = "" + result.get("userId");
                        DataReportingUtil.sendInitiatedCheckoutEvent(_context, amount, payWay, userId, "USD");//上报支付事件

                        // For pay way 10009 the caller receives ErrorCode.DOKO_PAYMENT_CLOSE
                        // instead of SUCCESS. When the parsed order has is_sdk "0" and
                        // payment_channel "04", a toast shows either the fixed success text, for
                        // responseCode "0000", or the server's message.
                        if (TextUtils.equals("10009", payWay)) {//DOKU
                            errorCode = ErrorCode.DOKO_PAYMENT_CLOSE;

                            DokuResponse rps = JsonUtil.fromJson(result.toString(), DokuResponse.class);
                            String payment_channel = rps.getOrderInfo().getPayment_channel();
                            String is_sdk = rps.getOrderInfo().getIs_sdk();

                            if ("0".equals(is_sdk)) {
                                if ("04".equals(payment_channel)) {
                                    String responseCode = rps.getOrderInfo().getResponseCode();
                                    String responseMsg = rps.getOrderInfo().getResponseMessage().getId();
                                    if ("0000".equals(responseCode)) {
                                        ToastUtil.showLong(context, R.string.text_recharge_succ_1m_leter);
                                    } else {
                                        ToastUtil.showLong(context, responseMsg);
                                    }
                                }

                            }
                        } else {
                            // These three pay ways need the three extra keys from the reply in the
                            // bundle the pay screen receives.
                            if (TextUtils.equals("1001", payWay) || TextUtils.equals("1002", payWay) || TextUtils.equals("1003", payWay)) {//Mycard
                                data.putString("mycardPublicKey", result.getString("mycardPublicKey"));
                                data.putString("mycardServiceId", result.getString("mycardServiceId"));
                                data.putString("mycardTradeUrl", result.getString("mycardTradeUrl"));
                            }

                            if (_iGooglePay != null) {
                                // A missing "subject" in the request params becomes the text
                                // "null" through the string concatenation.
                                _iGooglePay.onGPResult(result.getString("payWay"), amount, "" + result.get("userId"), "" + params.get("subject"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callback.onResult(errorCode, data);
            }
        });
    }


    public void mycardRelation(final Activity context, Bundle params, final InternalCallback callback) {
        // Adds the game id and posts without a loading dialog; the reply goes to RequestCallback's
        // own onResult.
        params.putString("gameId", _InitParams.gameId);
        post(context, "mycardRelation", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {

                super.onResult(errorCode, result);
            }
        }, false);
    }


    /**
     * Google商品回调给服务器
     *
     * @param context
     * @param params
     * @param callback
     */
    public void googlePayCheck(final Activity context, Bundle params, final InternalCallback callback) {
        // Adds the game id and a game type read from a string resource. The caller's callback
        // receives only the error code, with null data.
        params.putString("gameId", _InitParams.gameId);
        params.putString("gameType", context.getResources().getString(R.string.google_paly_name));

        post(context, "googlePayCheck", params, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {

                super.onResult(errorCode, result);
                callback.onResult(errorCode, null);
            }
        });
    }

    /********************************* Network********************************/

    /**
     * @param context  Activity
     * @param method   请求参数
     * @param params   请求参数
     * @param callback 回调
     */
    public void post(Activity context, String method, Bundle params, RequestCallback callback) {
        // The short form always shows the loading dialog.
        LogUtil.e("进入post1111111111");
        post(context, method, params, callback, true);
    }

    /**
     * @param context     Activity
     * @param method      请求参数
     * @param params      请求参数
     * @param callback    回调
     * @param showLoading 是否显示接口请求提示框
     */
    public void post(final Activity context, String method, Bundle params, final RequestCallback callback, final boolean showLoading) {
        // Builds and sends one signed form POST to the base URL plus "/api.php". It shows the
        // loading dialog when asked, fills in the common fields, signs the params and calls
        // callback.onResult exactly once per response: with the parsed data, or with -1 and null.
        LogUtil.e("进入post");
        if (showLoading) {
            _showLoading(context, true);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams data = new RequestParams();
        // "viewId" can arrive in bundles built from screen intents; removing it keeps it out of
        // both the request and the signature.
        params.remove("viewId");                         //Intent navigate params
        // The common fields overwrite any same-named keys the caller set, so, for example, a
        // caller's "gameId" is replaced by the configured one.
        params.putString("nonceStr", _getRandomString(16));
        params.putString("method", method);
        params.putString("gameId", this._InitParams.gameId);
        params.putString("cpId", this._InitParams.cpId);
        params.putString("channelId", _InitParams.channelId);
        params.putString("version", getAppVersionName(context));
        params.putString("country", countryName);

        // 判断 Imei 是否使用
        if (isImei){
            params.putString("imei", ImeiUtils._getIMEI(context));
        }else {
            params.putString("imei","");
        }
        params.putString("mac", _getMacAddress());

        // Every value goes into the request, but only String values take part in the signature,
        // because getString returns null for other types.
        Set<String> keySet = params.keySet();
        List<String> keys = new ArrayList<String>();
        for (String key : keySet) {
            Object v = params.get(key);
            data.put(key, v);
            keys.add(key);
        }
        // Keys are sorted in String natural order, which is case-sensitive, and joined as
        // key=value with no separators. The appKey is then appended and MD5 is taken. For example,
        // {b:"2", a:"1"} signs "a=1b=2" followed by the appKey. Empty strings such as an empty
        // imei are still included.
        Collections.sort(keys);
        String value = "";
        for (String key : keys) {
            String v = params.getString(key);
            if (v != null) {
                value += key + "=" + v;
            }
        }
        String sign = MD5.getMD5(value + this._InitParams.appKey);
        data.put("sign", sign);
        String sdkUrl = _InitParams.url + "/api.php";

        client.post(context, sdkUrl, data, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                super.onSuccess(statusCode, headers, result);
                LogUtil.e("请求服务器成功------");
                if (showLoading) {
                    _showLoading(context, false);
                }
                // Stays -1 when the body is null or has no "errorCode".
                int errorCode = -1;
                JSONObject data = null;
                try {
                    if (result != null) {
                        errorCode = result.getInt("errorCode");
                        // A "data" value whose text contains "{" is read as an object. Any other
                        // value is wrapped as {"account": value}; for example "abc123" becomes
                        // {"account":"abc123"}. An array of objects also contains "{" and makes
                        // getJSONObject throw, which leaves data null.
                        if (result.get("data").toString().contains("{")) {
                            data = result.getJSONObject("data");
                        } else {
                            String dataStr = result.getString("data");
                            data = new JSONObject();
                            data.put("account", dataStr);
                        }

                    }
                    // On an error with data, the server "msg" is shown as a toast, except for one
                    // specific message text that is never shown. A missing "msg" throws, but the
                    // callback below still runs.
                    if (errorCode != ErrorCode.SUCCESS && data != null) {
                        String msg = data.getString("msg");
                        if (!"不存在方法".equals(msg)) {
                            ToastUtil.showShort(context, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(errorCode, data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                XLog.e("请求失败：" + statusCode + ",result:" + result);
                if (showLoading) {
                    _showLoading(context, false);
                }
                ToastUtil.showShort(context, result);
                callback.onResult(-1, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    XLog.e("请求失败：" + statusCode + ",result:" + errorResponse.toString());
                } else {
                    XLog.e("请求失败：" + statusCode);
                }
                if (showLoading) {
                    _showLoading(context, false);
                }
                ToastUtil.showShort(context, R.string.text_not_connection_server);
                callback.onResult(-1, null);
            }
        });
    }


    /**
     * isDestroyed needs API 17, hence the lint suppression. The dialog is created only when none
     * exists, so overlapping requests share one dialog, and the first hide call dismisses it for
     * all of them.
     */
    @SuppressLint("NewApi")
    private void _showLoading(Activity context, boolean value) {
        // A finishing or destroyed activity must not host a dialog. A hide request still drops the
        // reference, so the next show builds a new dialog for a live activity.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            Log.w("HuowuSDK", "======================>activity 已被销毁,_showLoading()");
            if (!value) {
                _loadingView = null;
            }
            return;
        }
        try {
            if (value) {
                if (_loadingView == null) {
                    Resources resources = context.getResources();
                    String pkgName = context.getPackageName();
                    // The layout and text view are looked up by name at runtime. getIdentifier
                    // returns 0 when a name is missing, and the exception that follows is
                    // swallowed by the empty catch below.
                    int id = resources.getIdentifier(pkgName + ":layout/hw_loading_common", null, null);
                    _loadingView = new Dialog(context);
                    _loadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    _loadingView.setContentView(id);

                    int resid = resources.getIdentifier(pkgName + ":id/hw_tv_content", null, null);

                    TextView tips = _loadingView.findViewById(resid);
                    tips.setText("Loding...");

                    // The dialog cannot be cancelled by the back key or by a touch outside it;
                    // only a hide call from post or showUserCenter removes it.
                    _loadingView.setCancelable(false);
                    _loadingView.setCanceledOnTouchOutside(false);
                    _loadingView.show();

                }
            } else {
                if (_loadingView != null && _loadingView.isShowing()) {
                    _loadingView.dismiss();
                    _loadingView = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each of the length positions picks one of the 62 letters and digits, because nextInt(62)
     * yields 0 to 61; post asks for 16 characters for "nonceStr".
     */
    private String _getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(62);
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }


    /**
     * Reads the Wi-Fi MAC through _context, so init must have run. It returns an empty string when
     * there is no Wi-Fi service or no address.
     */
    private String _getMacAddress() {
        WifiManager wifi = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return "";

        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        if (mac == null) mac = "";

        return mac;
    }

    /**
     * get the version code as a string
     * @param ctx
     * @return
     */
    public static String getAppVersionName(Context ctx) {
        // Returns the package versionCode as decimal text, for example 57 gives "57", and an empty
        // string when the package info cannot be read. post sends it as "version".
        String versionName = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionCode + "";
            if (versionName == null || versionName.length() <= 0) {
                versionName = "  ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }



    /**********************************
     * sdk 集成第三方插件的二次开发
     **********************************/
    /**
     * app on create call
     *
     * @param application
     */
    public void onAppCreate(Application application) {

        // Uses only the listeners that onAppAttachBaseContext loaded; if that never ran, the list
        // is empty and nothing is called.
        this.application = application;
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Clearing first means a repeated call rebuilds the list instead of adding duplicate
        // listeners.
        applicationListeners.clear();
        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        metaData = PluginFactory.getInstance().getMetaData(base);
        // The proxy metadata is a comma-separated list of class names, and empty entries are
        // skipped. For example "A,,.B" loads "A" and "com.bridevan.sdk.B".
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");

            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    Log.d("FDSDK", "add a new application listener:" + proxy);
                    IApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        // The game's own application class is added after the proxies, so it receives each event
        // after them.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                Log.e("FDSDK", "add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }

        // Every listener that was created gets the base context, in the order it was added.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyAttachBaseContext(base);
        }
    }

    /**
     * A name starting with "." is prefixed with DEFAULT_PKG_NAME. The class is then built through
     * its no-argument constructor. A null or empty name, a class that is not found, or a failed
     * constructor all return null, which the callers skip.
     */
    private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        IApplicationListener listener = null;
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName))
            return listener;

        if (proxyAppName.startsWith("."))
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;

        try {
            Class<?> clazz = Class.forName(proxyAppName);
            listener = (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listener;
    }


    /**
     * app on configurationChanged call
     *
     * @param application
     * @param newConfig
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Forwards the configuration change to each loaded listener, in list order.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }

    }


    /**
     * Metadata keys that onAppAttachBaseContext reads, plus the package used to expand names that
     * start with ".".
     */
    private static final String DEFAULT_PKG_NAME = "com.bridevan.sdk";
    private static final String APP_PROXY_NAME = "FD_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "FD_Game_Application";
    /**
     * Filled by onAppAttachBaseContext and walked in order by every onApp* hook.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    private SDKParams developInfo;
    private Bundle metaData;

    private Application application;

    private FaceBookShare mFaceBookShare;
    /**
     * A null or empty title only shows a toast. Otherwise the helper is created if init has not
     * made one yet, and sharing starts from _context, so init must already have run.
     */
    public void onFacebookShare(String title){
        if (title==null||TextUtils.isEmpty(title)||title.length()<=0){
            ToastUtil.showShort(_context,"please input title");
            return;
        }
        if (mFaceBookShare==null){
            mFaceBookShare = new FaceBookShare();
        }
        mFaceBookShare.onFacebookShare(_context,title);
    }

    /**
     * The game activity's onActivityResult: hands the Facebook share screen's answer on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before init or onFacebookShare has created the helper, the result is dropped.
        if (mFaceBookShare != null) {
            mFaceBookShare.onActivityResult(requestCode, resultCode, data);
        }
    }
}

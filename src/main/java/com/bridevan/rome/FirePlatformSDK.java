/*
 * Bridges the Cocos2d-x PlatformHelper interface to the GameCenter SDK for init, login, logout,
 * role reporting, invites and payment. Calls from the game are moved onto the UI thread with
 * runOnUiThread before they touch GameCenter. Every SDK result is posted back to the GL thread
 * with runOnGLThread before it reaches PlatformHelper. Init and login progress live in the
 * volatile fields mSdkInitState and mLoginState, and the getters return them unchanged. The
 * constructor already starts init, so a later _QdinitSDK starts another attempt only when none is
 * running and none has succeeded.
 */
package com.bridevan.rome;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenlevan.sdk.GameCenter;
import com.zenlevan.sdk.bean.LoginBean;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.bean.PromotionEntity;
import com.zenlevan.sdk.bean.RoleBean;
import com.zenlevan.sdk.listener.InitListener;
import com.zenlevan.sdk.listener.LoginListener;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.IQdSDKQueryExitCallback;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passed in must be a TjxsmMainActivity, because every result callback casts mContext
 * to it to reach runOnGLThread; any other Activity fails with ClassCastException at the first
 * callback.
 */
public class FirePlatformSDK implements IQdSDKAbstract {
    private static final String TAG = FirePlatformSDK.class.getName();
    /**
     * Set by _Qdinit, then used for every UI-thread post and for the SDK calls that need an
     * activity.
     */
    private Activity mContext = null;

    private String mErrorMsg = "";

    /**
     * Init state: 0 not started, 2 requested through _QdinitSDK, 1 success, -1 failure; initResult
     * writes 1 or -1 and reports the value to PlatformHelper.initSDKCallback.
     */
    private volatile int mSdkInitState = 0;
    /**
     * Login state: 2 while GameCenter.login is pending, 1 after success, 0 before any login, after
     * a failure or after _Qdlogout.
     */
    private volatile int mLoginState = 0;
    /**
     * True only for the exact string "true" sent under game.showFloatButton.
     */
    private boolean mIsShowFloatButton = false;
    private String mSdkUseUid = "";
    private String mSdkUseUName = "";
    private int mSdkServerInitState = 0;
    /** True from _Qdinit until its initResult, so _QdinitSDK starts no second init meanwhile. */
    private boolean mInitRunning = false;

    public FirePlatformSDK(Activity ctx) {
        _Qdinit(ctx);
    }

    public void _Qdinit(Activity ctx) {
        mContext = ctx;
        // Raised before GameCenter.init, not after, so a result delivered during init itself still
        // leaves the flag false.
        mInitRunning = true;
        GameCenter.init(mContext, new InitListener() {
            @Override
            public void outlog() {
                Log.d(TAG, "outlog 调取退出");
            }

            @Override
            public void switchLogin(int code, LoginBean loginBean) {
                Log.d(TAG, "switchLogin 登陆成功");
            }

            @Override
            public void accountUpgrade(LoginBean loginBean) {
                Log.d(TAG, "accountUpgrade 账号升级");
            }

            @Override
            public void initResult(int code, String msg) {
                // Cleared first so a later _QdinitSDK may start a new attempt once this result is
                // in.
                mInitRunning = false;
                // Code 0 maps to -1 and code 1 to 1; any other code leaves mSdkInitState
                // unchanged, yet the current value is still reported, e.g. 2 if _QdinitSDK had set
                // it.
                switch (code) {
                    case 0:
                        mSdkInitState = -1;
                        break;
                    case 1:
                        mSdkInitState = 1;
                        break;
                    default:
                        break;
                }
                ((TjxsmMainActivity) mContext).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mSdkInitState when the runnable runs on the GL thread, not when it
                        // was posted.
                        PlatformHelper.initSDKCallback(mSdkInitState);
                    }
                });

            }
        });

    }

    /**
     * Trace: the constructor's init is still running and the state is 0, so it becomes 2 and
     * doInitSdk starts nothing; initResult later overwrites 2 with 1 or -1. After -1 with no
     * attempt running, a fresh _Qdinit starts.
     */
    public void _QdinitSDK() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // start init only when not initialized yet or the last attempt failed
                if (mSdkInitState == 0
                        || mSdkInitState == -1) {
                    // Set even when doInitSdk starts nothing, so a repeated call before the result
                    // does nothing.
                    mSdkInitState = 2;
                    doInitSdk();
                }
            }
        });
    }

    public int _QdgetSDKInitState() {
        return mSdkInitState;
    }

    /**
     * key must be non-null, since equals is called on it. Unknown keys yield an empty string.
     */
    public String _QdgetPlatformSetting(String key) {
        // Fixed answers: isDebug comes from FireSDKConfig.debugMode, subChannel is "firedgid" like
        // _QdgetPlatformId, needInit and needSubmitExt are "true", appId is "2".
        if (key.equals("sdk.isDebug")) {
            return FireSDKConfig.debugMode == true ? "true" : "false";
        } else if (key.equals("sdk.subChannel")) {
            return "firedgid";
        } else if (key.equals("sdk.needInit") || key.equals("sdk.needSubmitExt")) {
            return "true";
        } else if (key.equals("sdk.appId")) {
            return "2";
        }
        return "";
    }

    /**
     * The work runs later on the UI thread, so this returns before the setting takes effect. key
     * must be non-null there, and so must value for game.showFloatButton, since equals is called
     * on them. Unrecognised keys are ignored.
     */
    public void _QdsetPlatformSetting(final String key,final String value) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (key.equals("game.showFloatButton")) {

                    mIsShowFloatButton = value.equals("true");

                } else if (key.equals("sdk.submitExt")) {

                    Log.d("[FireSDK]", "set sdk.submitExt =" + value);
                    try {
                        // A malformed value throws JSONException, which the catch only logs, and
                        // nothing is recorded; missing fields become empty strings through
                        // optString.
                        JSONObject json = new JSONObject(value);
                        json.optBoolean("isNewRole");

                        String roleId = json.optString("roleId");
                        String roleName = json.optString("roleName");
                        String roleLev = json.optString("roleLev");
                        String serverId = json.optString("serverId");
                        String serverName = json.optString("serverDispId");
                        serverName = json.optString("serverName");

                        // Only role id, level, name and server id go into the RoleBean; the level
                        // stays the string as sent.
                        RoleBean roleBean = new RoleBean
                                .RoleBuilder()
                                .setMroleid(roleId)
                                .setMrolelevel(roleLev)
                                .setMroleName(roleName)
                                .setServerId(serverId)
                                .build();
                        GameCenter.recordRoleInfo(roleBean);

                    } catch (Exception err) {
                        Log.e("[FireSDK]", "set sdk.submitExt exception:" + err.toString());
                    }
                } else if (key.equals("sdk.invite")) {

                    Log.d("[FireSDK]", "set sdk.invite " + value);
                    try {
                        // Missing fields become empty strings; the entity is passed with the
                        // activity to GameCenter.promotionApp.
                        JSONObject json = new JSONObject(value);
                        String roleId = json.optString("roleId");
                        String roleName = json.optString("roleName");
                        String serverId = json.optString("serverId");
                        PromotionEntity promotionEntity = new PromotionEntity
                                .Builder(roleId, roleName, serverId)
                                .build();
                        GameCenter.promotionApp(mContext, promotionEntity);

                    } catch (Exception err) {
                        Log.e("[FireSDK]", "set sdk.invite exception:" + err.toString());
                    }
                }
            }
        });
    }

    /**
     * Returns mErrorMsg whatever code is given.
     */
    public String _QdgetError(String code) {
        return mErrorMsg;
    }

    public void _QdopenLogin(final String extUid) {
        // Drops to 0 at once on the caller's thread, then becomes 2 on the UI thread when login
        // starts, so a poller can briefly see 0.
        mLoginState = 0;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginState = 2;
                GameCenter.login(new LoginListener() {
                    @Override
                    public void loginListener(int code, LoginBean loginBean) {
                        // Code 1 reports success with the user name, the uid as a string and the
                        // session id as token; code 0 reports failure with empty fields; any other
                        // code leaves the state at 2 and sends no callback.
                        switch (code) {
                            case 1:
                                // Set before posting, because loginResultSuccess reads mLoginState
                                // when its runnable runs.
                                mLoginState = 1;
                                loginResultSuccess(loginBean.getUserName(),
                                        String.valueOf(loginBean.getUid()),
                                        loginBean.getSessionId());
                                break;
                            case 0:
                                mLoginState = 0;
                                loginResultFail();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    public void _Qdlogin(String text) {
        // Logs out on the calling thread only; unlike _Qdlogout it leaves mLoginState as it is and
        // sends no logoutCallback.
        GameCenter.logout();
    }

    public int _QdgetLoginState(String text) {
        return mLoginState;
    }

    /**
     * sdkParam is a JSON object with the keys userName, userId and token, e.g. uid 42 is sent as
     * the string "42". If put throws, sdkParam stays empty and the callback still fires with
     * mLoginState as read on the GL thread.
     */
    private void loginResultSuccess(final String userName,
                                    final String userId, final String token) {
        ((TjxsmMainActivity) mContext).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("[FireSDK]", "loginResultSuccess :" + userName + ","
                        + userId);
                String sdkParam = "";

                try {
                    JSONObject json = new JSONObject();

                    json.put("userName", userName);
                    json.put("userId", userId);
                    json.put("token", token);
                    sdkParam = json.toString();
                } catch (JSONException ex) {

                }

                PlatformHelper.loginCallback(mLoginState, userName, userId, token, sdkParam);
            }
        });
    }

    /**
     * Reports the current mLoginState, which is 0 after a failure, with an empty string for every
     * field.
     */
    private void loginResultFail() {
        ((TjxsmMainActivity) mContext).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformHelper.loginCallback(mLoginState, "", "", "", "");
            }
        });
    }

    public void _QdsetUserInfo(String info) {

    }

    public void _Qdlogout(String extInfo) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK logout first, then the state reset, so the state is already 0 when the
                // callback is posted.
                GameCenter.logout();
                mLoginState = 0;
                onLogout(0);
            }
        });
    }

    /**
     * Logs the code and forwards it unchanged to PlatformHelper.logoutCallback on the GL thread.
     */
    public void onLogout(final int code) {
        Log.d("[FireSDK]", "onLogout " + code);

        ((TjxsmMainActivity) mContext).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformHelper.logoutCallback(code);
            }
        });
    }

    /**
     * Parses the order JSON on the UI thread and starts GameCenter.pay. Missing strings become
     * empty, a missing gameUserRoleLev becomes 0 and a missing totalPrice becomes NaN, as org.json
     * defaults. Any exception, including malformed JSON, is only printed and no payCallback is
     * sent, so the game gets no result for that order.
     */
    public void _QdopenPay(final String jsonPayStr) {
        Log.d("[FireSDK]", "_QdopenPay: " + jsonPayStr);

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject payJson = new JSONObject(jsonPayStr);

                    String cpOrderId = payJson.optString("cpOrderId");
                    String cpUserInfo = payJson.optString("cpUserInfo");
                    double totalPrice = payJson.optDouble("totalPrice");
                    String totalGold = payJson.optString("totalGold");
                    String appTitle = payJson.optString("appTitle");
                    String goodsBid = payJson.optString("goodsBid");
                    String productName = payJson.optString("productName");
                    String productDesc = payJson.optString("productDesc");
                    String goodsCount = payJson.optString("goodsCount");
                    String callbackUrl = payJson.optString("callbackUrl");
                    String roleId = payJson.optString("gameUserRoleId"); // 角色id
                    String roleName = payJson.optString("gameUserRoleName");// 角色名称
                    int roleGrade = payJson.optInt("gameUserRoleLev");// 角色等级
                    String serverName = payJson
                            .optString("gameUserServerName");
                    String serverId = payJson.optString("gameUserServerId");

                    // The SDK product id comes from the key InnerPayId.
                    String appInnerPayId = payJson.optString("InnerPayId");

                    // The custom info joins cpOrderId, roleId and serverId with '|', e.g. "A1",
                    // "77" and "3" give "A1|77|3"; an empty field leaves two adjacent bars.
                    String callbackInfo = cpOrderId + "|" + roleId + "|" + serverId;

                    Log.d("[FireSDK]", "_QdopenPay: productName="
                            + productName + ",cpOrderId=" + cpOrderId
                            + ",innerPayId=" + appInnerPayId + ",totalPrice="
                            + totalPrice);
                    Log.d("[FireSDK]", "cpOrderId:" + cpOrderId);
                    Log.d("[FireSDK]", "payExt:" + callbackInfo);
                    Log.d("[FireSDK]", "totalPrice:" + totalPrice);
                    Log.d("[FireSDK]", "productName:" + productName);
                    Log.d("[FireSDK]", "productDesc:" + productDesc);
                    Log.d("[FireSDK]", "goodsCount:" + goodsCount);

                    Log.d("[FireSDK]", "gameUserServerId:" + serverId);
                    Log.d("[FireSDK]", "gameUserServerName:" + serverName);

                    Log.d("[FireSDK]", "gameUserRoleId:" + roleId);
                    Log.d("[FireSDK]", "gameUserRoleName:" + roleName);
                    Log.d("[FireSDK]", "gameUserRoleLev:" + roleGrade);
                    Log.d("[FireSDK]", "appTitle:" + appTitle);

                    PayParam payParam = new PayParam.Builder()
                            .setCpOrderNo(cpOrderId)
                            .setCustomInfo(callbackInfo)
                            .setProductId(appInnerPayId)
                            .setAmount(totalPrice)
                            .setSubject(productName)
                            .setRemark(productDesc)
                            .setCurrencyNum(goodsCount)
                            .setServerId(serverId)
                            .setServerName(serverName)
                            .setRoleId(roleId)
                            .setRoleName(roleName)
                            .setRoleLevel(roleGrade)
                            .setGameName(appTitle)
                            .build();

                    // Both results go to the GL thread: success sends payCallback(1, payState 1
                    // JSON), failure or cancel sends payCallback(0, "{\"payState\":0}"). The SDK's
                    // own code and message are not passed on.
                    GameCenter.pay(payParam, new GooglePayListener() {
                        @Override
                        public void onSuccess(int code, String payInfo) {
                            ((TjxsmMainActivity) mContext)
                                    .runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 参数1：充值结果 参数2：充值结果描述
                                            String sdkParam = "";
                                            try {
                                                JSONObject json = new JSONObject();
                                                json.put("payState", 1);
                                                // On JSONException sdkParam stays empty, but
                                                // payCallback(1, ...) still fires.
                                                sdkParam = json.toString();
                                            } catch (JSONException ex) {

                                            }
                                            PlatformHelper.payCallback(1, sdkParam);
                                        }
                                    });

                        }

                        @Override
                        public void onFail(int code, String message) {
                            ((TjxsmMainActivity) mContext)
                                    .runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 充值失败或取消：payState 0
                                            PlatformHelper.payCallback(0, "{\"payState\":0}");
                                        }
                                    });
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void _QdSendExtendInfo(String key, String value) {
        // 向游戏软件发送扩展数据信息的接口
    }

    public void _QdopenUserPanel() {
        // 打开用户中心面板的接口
    }

    public void _QdSendStatistic(String eventId) {
        // 发送SDK统计数据的接口
    }

    /**
     * Always returns false, and the callback is not used.
     */
    public boolean _QdqueryExit(IQdSDKQueryExitCallback callback) {
        // 查询展示退出界面接口
        return false;
    }

    public void _QdonPause() {
        GameCenter.onPause();
    }

    public void _QdonResume() {
        GameCenter.onResume();
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results unchanged to GameCenter.
        GameCenter.onActivityResult(requestCode, resultCode, data);
    }

    private void doInitSdk() {
        // Starts a fresh _Qdinit on the stored activity only when no attempt is running; otherwise
        // the running attempt's initResult settles mSdkInitState.
        if (!mInitRunning) {
            _Qdinit(mContext);
        }
    }


    public String _QdgetPlatformId() {
        return "firedgid";
    }

    /**
     * Returns an empty string for any command.
     */
    public String _QdInvoke(String command, String params) {
        return "";
    }

    public void _Qdexit() {
        
    }

    public void _QdplayAnimation() {
        
    }
};

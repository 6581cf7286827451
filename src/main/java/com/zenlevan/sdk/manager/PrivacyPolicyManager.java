/*
 * Fetches privacy-policy text from the server and shows it in one of two dialogs. getPrivacyPolicy
 * posts a "GetPrivacyPolicyInfo" request and reports either a parsed PrivacyPolicy or an error
 * code to its listener. Parse errors and empty responses both go to the same failure callback. The
 * dialogs share a persisted "IS_SHOW_CONTENT" flag: pressing the confirm button sets it. Once set,
 * it stops the native dialog from showing, and it stops the custom dialog too when filtering is
 * requested.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenlevan.overseas.R;
import com.zenlevan.sdk.bean.PrivacyPolicy;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.http.HttpResponseListener;
import com.zenlevan.sdk.listener.GetPrivacyPolicyListener;
import com.zenlevan.sdk.listener.PrivacyPolicyMenuListener;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;
import com.zenlevan.sdk.utils.UrlUtils;
import com.zenlevan.sdk.view.CommomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私政策弹框管理类
 */
public enum PrivacyPolicyManager {
    PRIVACYPOLICYMANAGER;

    /**
     * 获取隐私政策提示内容
     */
    public void getPrivacyPolicy(final Activity activity,final GetPrivacyPolicyListener listener) {

        Map<String, String> urlParams = new HashMap<>();
        String url = UrlUtils.featuresApiUrl();
        EnvelopedDataUtil.addPublicBaseKeys(activity,urlParams);
        // This is put after the shared keys, so it overrides any shared key with the same name.
        urlParams.put("method", "GetPrivacyPolicyInfo");
        LogUtil.logUrl("获取隐私政策内容", url, urlParams);
        HttpResponseListener responseListener = new HttpResponseListener() {
            @Override
            public void onResponseDataBack(String responseData) {
                //解析数据
                try {
                    // Any exception, whether from parsing or thrown by the success callback
                    // itself, is caught and reported as RESPONSE_DATA_PARSE_ERROR through
                    // onRequestFail.
                    PrivacyPolicy privacyPolicy = PrivacyPolicy.parseByResponseData(responseData);
                    listener.getPrivacyPolicySuccess(privacyPolicy);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorMsg());
                }
            }

            @Override
            public void onResponseDataEmpty(String responseData) {
                // An empty response is reported as a failure, not as a success with empty content.
                onRequestFail(NetErrorEnum.RESPONSE_DATA_EMPTY.getErrorCode(), NetErrorEnum.RESPONSE_DATA_EMPTY.getErrorMsg());
            }

            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                listener.getPrivacyPolicyFail(errorCode,errorMsg);
            }
        };
        // Uses post's default options. The map always holds at least "method", so post's
        // empty-parameter check does not trigger.
        HttpManager.HW_HTTP_MANAGER.post(url, urlParams, responseListener);
    }

    /**
     * Android原生针对隐私政策提示弹框
     */
    public static void showNativeDialog(final Activity activity, final PrivacyPolicy privacyPolicy, final PrivacyPolicyMenuListener menuListener){

        // Once the flag is set, later calls show nothing until the flag is saved as false again.
        if(!getPPDialogHasShow()){
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(privacyPolicy.getTitle())
                    .setMessage(privacyPolicy.getForeword() + "\n" + privacyPolicy.getContent())
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is saved before the listener runs, so a listener that calls
                            // showNativeDialog again finds it already shown.
                            setPPDialogHasShow(true);
                            if (menuListener != null) {
                                menuListener.onClickPositive(privacyPolicy);
                            }
                            dialog.dismiss();
                        }
                    }).create();
            // With outside taps and the back key both disabled, OK is the only user action that
            // closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 自定义的白色弹框（带标题）
     */
    public static void showWhiteDialog(final Activity activity, final PrivacyPolicy privacyPolicy, boolean isFilter,final PrivacyPolicyMenuListener menuListener){
        // isFilter true honours the persisted flag. isFilter false shows the dialog every time,
        // whatever the flag says.
        if(isFilter){
            if (!getPPDialogHasShow()) {
                realShowDialog(activity,privacyPolicy,menuListener);
            }
        }else {
            realShowDialog(activity,privacyPolicy,menuListener);
        }

    }

    private static void realShowDialog(final Activity activity, final PrivacyPolicy privacyPolicy, final PrivacyPolicyMenuListener menuListener) {
        CommomDialog dialog = new CommomDialog(activity, R.style.zo_privacy_dialog).setTitle(privacyPolicy.getTitle())
                .setContent(privacyPolicy.getForeword() + "\n" + privacyPolicy.getContent()).setConfirm("OK")
                .setOnNevigateClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler saves the flag and notifies the listener, but it does not
                        // dismiss the dialog itself.
                        setPPDialogHasShow(true);
                        if (menuListener != null) {
                            menuListener.onClickPositive(privacyPolicy);
                        }
                    }
                });
        dialog.show();
    }

    public static void setPPDialogHasShow(boolean flag) {
        SharedPreferencesUtil.saveData("IS_SHOW_CONTENT", flag);
    }

    /**
     * Reads as false when nothing has been stored, so the first run sees the dialog.
     */
    public static boolean getPPDialogHasShow() {
        return (boolean) SharedPreferencesUtil.getData("IS_SHOW_CONTENT", false);
    }

}

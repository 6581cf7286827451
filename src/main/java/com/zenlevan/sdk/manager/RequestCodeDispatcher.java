/*
 * Maps an activity result's request code to a dispatcher that knows how to read that result.
 * getDispatcher builds a new dispatcher on each call. Edit and token results become an action
 * label, a tag and a JSON string delivered through ResultCallback. Google Pay results go to the
 * pay tool, one listed code is ignored, and every other code is forwarded to LogIOManager's login
 * handler. Only the edit and token dispatchers use the callback.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlevan.sdk.pay.googlepay.GooglePayTools;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PayUtils;

import org.json.JSONObject;

public enum RequestCodeDispatcher {
    REQUEST_CODE_DISPATCHER;
    /**
     * Request codes matched in getDispatcher. ADDITIONAL_DATA is the extra from which the edit
     * result's tag is read.
     */
    public static final int REQ_STARTAPP_CODE = 1;
    public static final int REQ_EDITACT_CODE = 2;
    public static final String ADDITIONAL_DATA = "additional";


    public ResultDispatcher getDispatcher(int reqCode) {
        ResultDispatcher dispatcher;
        switch (reqCode) {
            case REQ_EDITACT_CODE: {
                //编辑框请求码
                dispatcher = new EditResultDispatcher(reqCode);
                break;
            }
            case REQ_STARTAPP_CODE: {
                dispatcher = new TokenResultDispatcher(reqCode);
                break;
            }
            case GooglePayTools.REQUEST_CODE:
                dispatcher = new GooglePayResultDispatcher(reqCode);
                break;
            // Results with this code are matched to NoOpResultDispatcher, whose handleResult has
            // an empty body.
            case 64207:
                dispatcher = new NoOpResultDispatcher(reqCode);
                break;
            default:
                // Any code not listed above reaches LogIOManager.onActivityResult, so a login
                // handler must already have been created.
                dispatcher = new DefaultResultDispatcher(reqCode);
                break;
        }
        return dispatcher;
    }

    /**
     * Receives three strings: a readable action label, a tag telling what the result is for, and a
     * JSON object string.
     */
    public interface ResultCallback {
        /**
         * 返回解析完成的数据
         *
         * @param action
         * @param additional
         * @param data
         */
        void onResult(String action, String additional, String data);
    }

    public abstract class ResultDispatcher {
        /**
         * The code this dispatcher was created for. The forwarding dispatchers pass it on with the
         * result.
         */
        public final int requestCode;

        public ResultDispatcher(int requestCode) {
            this.requestCode = requestCode;
        }

        public abstract void handleResult(int resultCode, Intent data, ResultCallback callback);
    }

    /**
     * 交给登录策略处理
     */
    private class DefaultResultDispatcher extends ResultDispatcher {

        DefaultResultDispatcher(int code) {
            super(code);
        }

        @Override
        public void handleResult(int resultCode, Intent data, ResultCallback callback) {
            LogIOManager.LOGIO_MANAGER.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * GOOGLE支付返回
     */
    private class GooglePayResultDispatcher extends ResultDispatcher {
        GooglePayResultDispatcher(int code) {
            super(code);
        }

        @Override
        public void handleResult(int resultCode, Intent data, ResultCallback callback) {
            //Google支付回调
            if (PayUtils.getGooglePayTools() != null) {
                LogUtil.log("HuowuSdk", "进入第三方的Google支付回调处理");
                PayUtils.getGooglePayTools().getHandleActivityResultData(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 编辑框返回
     */
    private class EditResultDispatcher extends ResultDispatcher {

        EditResultDispatcher(int code) {
            super(code);
        }

        @Override
        public void handleResult(int resultCode, Intent data, ResultCallback callback) {
            // Results other than RESULT_OK, including cancellation, produce no callback.
            if (resultCode == Activity.RESULT_OK) {
                final String action = "编辑回调";
                // On RESULT_OK the intent must be non-null, because extras are read from it
                // directly.
                String additional = data.getStringExtra(ADDITIONAL_DATA);
                String editContent = data.getStringExtra("editContent");
                // String.valueOf turns a missing extra into "null", and JSONObject.quote escapes
                // and quotes the text. For example, "hi" gives {"content":"hi"}, and a missing
                // extra gives {"content":"null"}.
                callback.onResult(action, additional, "{\"content\":" + JSONObject.quote(String.valueOf(editContent)) + "}");
            }
        }
    }


    /**
     * 返回token
     */
    private class TokenResultDispatcher extends ResultDispatcher {

        TokenResultDispatcher(int code) {
            super(code);
        }

        @Override
        public void handleResult(int resultCode, Intent data, ResultCallback callback) {
            if (resultCode == Activity.RESULT_OK) {
                String token = data.getStringExtra("token");
                LogUtil.e("token:" + token);
                // A null or empty token produces no callback. For example, token abc is delivered
                // as {"token":"abc"} with the tag "notifyToken".
                if (!TextUtils.isEmpty(token)) {
                    final String action = "app回调token到sdk";
                    callback.onResult(action, "notifyToken", "{\"token\":" + JSONObject.quote(token) + "}");
                }


            }

        }
    }

    /**
     * 当前没有回调
     */
    private class NoOpResultDispatcher extends ResultDispatcher {

        public NoOpResultDispatcher(int code) {
            super(code);
        }

        @Override
        public void handleResult(int resultCode, Intent data, ResultCallback callback) {

        }
    }
}

/*
 * Chooses a login strategy from the "type" field of a JSON request and turns a login activity's
 * result into a JSON string for a ResultCallback. create picks the subclass, and setCallback must
 * run before results arrive or they are dropped. onActivityResult checks the returned extras
 * before sendResult builds the payload.
 */
package com.zenlevan.sdk.abs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlevan.sdk.activity.GoogleLoginActivity;
import com.zenlevan.sdk.strategy.DefaultLoginStrategy;
import com.zenlevan.sdk.strategy.FbLoginStrategy;
import com.zenlevan.sdk.strategy.GoogleLoginStrategy;
import com.zenlevan.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginResultHandler {
    public final JSONObject params;

    public ResultCallback callback;

    public static LoginResultHandler create(JSONObject params) {
        // optString yields "" when the key is missing, so such requests land in the default
        // branch.
        String type = params.optString("type");
        switch (type) {
            case "1":
                return new FbLoginStrategy(params);
            case "2":
                return new GoogleLoginStrategy(params);
                default:
                    return new DefaultLoginStrategy(params);
        }
    }

    public LoginResultHandler(JSONObject params) {
        this.params = params;
    }

    public interface ResultCallback {
        void onResult(String method, String data);
    }

    public LoginResultHandler setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public abstract void launch(Activity activity);

    public abstract int getType();

    public void onActivityResult(int type, int resultCode, Intent data) {
        // FbLoginActivity in this document also returns this result code, putting the user id in
        // the "token" extra. Any other code is ignored.
        if (resultCode == GoogleLoginActivity.RESULT_LOGIN) {
            String token = data.getStringExtra("token");
            String nickname = data.getStringExtra("nickname");
            LogUtil.log("ContainerActivity->onActivityResult", "token = " + token + " nickname = " + nickname);
            // Both extras must be non-empty; otherwise nothing is delivered and the callback is
            // never called.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(nickname)) {
                return;
            }
            sendResult(type, token, nickname);
        }
    }

    public void sendResult(int type, String token, String nickname) {
        if (callback != null) {
            // The method name handed to the callback is the request's "callback" field, or "" when
            // that field is absent.
            callback.onResult(params.optString("callback"), buildResultJson(type, token, nickname));
        }
    }

    private String buildResultJson(int type, String openid, String nickname) {
        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            jsonObject.put("type", typeToString(type));
            // openId carries whatever token was passed in. For example, type 1001 with token "42"
            // and nickname "Ann" gives type "1", openId "42" and nickname "Ann".
            jsonObject.put("openId", openid).put("nickname", nickname);
            result = jsonObject.toString();
            LogUtil.log("tokenHandle", "jsonObject = " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" if building the JSON failed.
        return result;
    }

    private String typeToString(int type) {
        int typeNumber;
        switch (type) {
            case 1001:
                typeNumber = 1;
                break;
            case 1002:
                typeNumber = 2;
                break;
            default:
                typeNumber = 0;
                break;

        }
        return String.valueOf(typeNumber);
    }
}

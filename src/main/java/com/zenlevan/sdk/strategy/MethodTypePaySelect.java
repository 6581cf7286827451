/*
 * Payment selection page, method type 3. After selectPay.html finishes loading, it gathers the
 * order from the activity's intent, the current user and the SDK config into one JSON object. It
 * then passes that object to the page's payWay JavaScript function.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.webkit.WebView;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.manager.ConfigManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class MethodTypePaySelect extends AbstractMethodType {
    @Override
    public String generateSecondLevelUrl() {
        return UrlUtils.getSecondLevelUrlFromServer("selectPay.html");
    }

    @Override
    public void onWebViewClientPageFinished(Activity activity,
                                            WebView webView) {
        // The activity must have been started with the order under "hwpay" and the session id
        // under "sessionId".
        PayParam param = activity.getIntent().getParcelableExtra("hwpay");
        String sid = activity.getIntent().getStringExtra("sessionId");
        String payWayStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Concatenation stores the amount as a string, not a number.
            jsonObject.put("price", "" + param.getAmount());
            jsonObject.put("subject", param.getSubject());
            jsonObject.put("account", UserManager.USER_MANAGER.getUser().getAccount());
            // gameId, country, cpId and channelId all come from the SDK parameters held by
            // ConfigManager, not from the order.
            jsonObject.put("gameId", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
            jsonObject.put("country", ConfigManager.CONFIG_MANAGER.getSdkParam().getCountry());
            jsonObject.put("sessionId", sid);
            jsonObject.put("gameUserName", param.getServerName());
            jsonObject.put("gameServer", param.getServerId());
            jsonObject.put("roleName", param.getRoleName());
            jsonObject.put("roleId", param.getRoleId());
            jsonObject.put("roleLevel", param.getRoleLevel());
            jsonObject.put("gameName", param.getGameName());
            jsonObject.put("productId", param.getProductId());
            jsonObject.put("currencyNum", param.getCurrencyNum());
            jsonObject.put("callinfo", param.getCallinfo());
            jsonObject.put("cpId", ConfigManager.CONFIG_MANAGER.getSdkParam().getCpId());
            jsonObject.put("channelId", ConfigManager.CONFIG_MANAGER.getSdkParam().getChannelId());
            payWayStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // escape for a single-quoted JavaScript string literal
        String escaped = payWayStr.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again; e.g. it's becomes it\'s and a\b becomes a\\b.
        webView.loadUrl("javascript:payWay('" + escaped + "');");
    }

    @Override
    public int getMethodType() {
        return 3;
    }
}

package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.abs.LoginResultHandler;
import com.zenlevan.sdk.utils.LogUtil;

import org.json.JSONObject;

// 不支持的第三方登录类型
public class DefaultLoginStrategy extends LoginResultHandler {

    public DefaultLoginStrategy(JSONObject params) {
        super(params);
    }

    /**
     * Unknown login type: only logs, the page gets no result.
     */
    @Override
    public void launch(Activity activity) {
        LogUtil.log("DefaultLoginStrategy", "不支持的登录类型 " + params.optString("type"));
    }

    /**
     * Neither 1001 nor 1002, so a result would be reported as type "0".
     */
    @Override
    public int getType() {
        return 0;
    }
}

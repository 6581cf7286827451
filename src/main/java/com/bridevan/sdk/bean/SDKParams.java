package com.bridevan.sdk.bean;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * SDK 参数，取自 application 的 meta-data
 */
public class SDKParams {
    /** meta-data: server address of the SDK, e.g. http://127.0.0.1:18080 (overrides the built-in one) */
    public static final String KEY_SDK_URL = "FD_SDK_URL";

    /** meta-data: Facebook Graph address used by FBActivity (overrides the built-in one) */
    public static final String KEY_GRAPH_URL = "FD_GRAPH_URL";

    private final String sdkUrl;
    private final String graphUrl;

    public SDKParams(Bundle metaData) {
        sdkUrl = metaData.getString(KEY_SDK_URL);
        graphUrl = metaData.getString(KEY_GRAPH_URL);
    }

    /**
     * @return the meta-data server address when set, else defaultUrl
     */
    public String getSdkUrl(String defaultUrl) {
        return TextUtils.isEmpty(sdkUrl) ? defaultUrl : sdkUrl;
    }

    /**
     * @return the meta-data Graph address when set, else defaultUrl
     */
    public String getGraphUrl(String defaultUrl) {
        return TextUtils.isEmpty(graphUrl) ? defaultUrl : graphUrl;
    }
}

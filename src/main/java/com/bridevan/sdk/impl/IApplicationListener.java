package com.bridevan.sdk.impl;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    /**
     * call by proxy Application attachBaseContext
     */
    void onProxyAttachBaseContext(Context context);

    /**
     * call by proxy Application onCreate
     */
    void onProxyCreate();

    /**
     * call by proxy Application onConfigurationChanged
     */
    void onProxyConfigurationChanged(Configuration newConfig);
}

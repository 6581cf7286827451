package com.zenlevan.sdk.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the one OkHttpClient of the SDK (OkHttpManager). It is also built on first use, should
 * a request come before init.
 */
public final class NetInitializer {

    private static OkHttpClient sClient;

    private NetInitializer() {
    }

    /**
     * The client keeps no Context; the parameter is the init activity.
     */
    public static void init(Context context) {
        getClient();
    }

    static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}

/*
 * Supplies the device's Google advertising ID and caches it in shared preferences. The ID is
 * fetched on a background thread and handed to a Handler, which writes it to the gaid_file store;
 * getGaidStr returns the cached value and starts a fetch when none is stored.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * GAID
 */
public class GaidTool {

    /**
     * Created when the class loads, so it handles messages on the looper of the thread that first
     * uses GaidTool.
     */
    private static Handler sHandler = new ThreadHandler();
    private static String gaidFile = "gaid_file";
    private static String gaidKey = "gaid_id";

    public static String getGaidStr(Context context) {
        String gaid = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.getStringKey(gaidFile, gaidKey);
        if (TextUtils.isEmpty(gaid)) {
            // The fetch is asynchronous, so this re-read does not wait for it; the ID becomes
            // available to later calls once the handler stores it.
            getGaidThread(context, sHandler);
            gaid = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.getStringKey(gaidFile, gaidKey);
        }
        return gaid;
    }

    private static void getGaidThread(final Context context, final Handler handler){
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        String gaid = adInfo.getId();
                        Message msg = new Message();
                        msg.obj = gaid;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static class ThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String gaid = (String)msg.obj;
            SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.saveStringFile(gaidFile, gaidKey, gaid);
        }
    }
}

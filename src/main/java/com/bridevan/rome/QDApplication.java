/*
 * Keeps a static instance, starts Bugly crash reporting after the base class onCreate, and
 * installs MultiDex once the base context is attached.
 */
package com.bridevan.rome;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.zenlevan.sdk.FDApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class QDApplication extends FDApplication {
    private static QDApplication instance;

    public static QDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so getInstance already works while the base class
        // starts.
        instance = this;
        super.onCreate();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        System.out.println("---application init----");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

}

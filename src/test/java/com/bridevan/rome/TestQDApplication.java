package com.bridevan.rome;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app as tests run it (Robolectric picks a "Test" + Application class by name): QDApplication with Bugly's
 * report server set to the stand-in server on this machine, so no run reaches outside hosts.
 */
public class TestQDApplication extends QDApplication {
    @Override
    public void onCreate() {
        CrashReport.setServerUrl("http://127.0.0.1:" + AppHarness.PORT + "/bugly");
        super.onCreate();
    }
}

/*
 * Tests the SDK's init from a plain activity and the application's start path against the local
 * GameServer. start() acts as a new game process: it clears the HuowuSdk and GetStatisticsChannel
 * singletons by reflection and resets the update restart flag before init, so each call runs the
 * whole init again. The first test runs three starts with the first install report refused, and
 * expects one resend, one new af_install event and the country INA on every request carrying a
 * gameId. Its login must load the extracted index.html. The second test starts FDApplication twice
 * with different report platforms and checks the resulting events and proxy calls.
 */
package com.bridevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.bridevan.rome.AppHarness;
import com.bridevan.sdk.bean.InitParams;
import com.bridevan.sdk.bean.LoginParam;
import com.bridevan.sdk.impl.IApplicationListener;
import com.bridevan.sdk.update.SDKUpdate;
import com.bridevan.sdk.utils.DataReportingUtil;
import com.bridevan.sdk.utils.GetStatisticsChannel;
import com.facebook.appevents.AppEventsLogger;
import com.zenlevan.sdk.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.GameServer;

/** Issue 5 and jobs J1 (HuowuSdk.init: country, install report once, update check) and J2 (the application's start). */
@RunWith(RobolectricTestRunner.class)
public class HuowuSdkInitTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A game start: new SDK singletons (they outlive a test, a process would not), HuowuSdk.init by the game. */
    static HuowuSdk start(Activity game) throws Exception {
        // Without clearing, getInstance would return the instance left by the previous start and
        // init would not run on a fresh one.
        reset(HuowuSdk.class, "_instance");
        reset(GetStatisticsChannel.class, "mInstall");
        SDKUpdate.isNeedRestartHwAct = false;
        InitParams params = new InitParams();
        params.gameId = "101";
        params.appKey = "romekey";
        params.nameOfGame = "Rome";
        HuowuSdk.getInstance().init(game, params, false);
        return HuowuSdk.getInstance();
    }

    /**
     * Sets a private static field to null through reflection; getDeclaredField throws
     * NoSuchFieldException if the name is absent.
     */
    static void reset(Class<?> type, String staticField) throws Exception {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    static long count(GameServer server, String method) {
        return server.requests().stream().filter(r -> r.method.equals(method)).count();
    }

    @Test
    public void initReportsInstallOnceChecksUpdateThenLoginOpensHuowuActivity() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences setting = game.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        File page = new File(game.getFilesDir(), game.getPackageName() + "/huowu/dist/index.html");
        // Counted before the starts so the later assert measures only the af_install events these
        // starts add.
        long installEvents = AppsFlyerLib.trackedEvents().stream().filter(e -> "af_install".equals(e.get("eventName"))).count();
        server.fail("installUp", 4, "busy"); // the first start's install report is refused
        for (int n = 1; n <= 3; n++) { // three starts of the game
            start(game);
            final int started = n;
            // Waits for the n-th Platforms and update requests, the page file and report type 1;
            // from the second start on it also needs send_app_install true.
            AppHarness.until(() -> count(server, "Platforms") == started && count(server, "/sdkUpdate.php") == started
                    && page.exists() && setting.getInt("data_report_type", -1) == 1
                    && (started == 1 || setting.getBoolean("send_app_install", false)));
            // Every start after the first gets its install report accepted.
            server.fail("installUp", 0, null);
        }
        assertEquals(2, count(server, "installUp")); // refused, sent again, then never
        assertEquals(installEvents + 1, AppsFlyerLib.trackedEvents().stream().filter(e -> "af_install".equals(e.get("eventName"))).count());
        // The update check is expected to leave newVersion 1 in the config preferences.
        assertEquals("1", game.getSharedPreferences("config", Context.MODE_PRIVATE).getString("newVersion", null));
        // Only requests carrying gameId are checked, and each of them must send the country INA.
        assertTrue(server.requests().stream().filter(r -> r.params.containsKey("gameId"))
                .allMatch(r -> "INA".equals(r.params.get("country"))));

        HuowuSdk.getInstance().login(new LoginParam());
        // login is expected to start HuowuActivity with the login view id.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("hw_login_head", intent.getStringExtra("viewId"));
        HuowuActivity activity = Robolectric.buildActivity(HuowuActivity.class, intent).setup().get();
        WebView web = activity.findViewById(activity.getRes("id/wv_login_head"));
        // The login WebView must load the extracted page file, and the activity itself must be its
        // LoginUtils JavaScript interface.
        assertEquals("file:///" + page.getPath(), shadowOf(web).getLastLoadedUrl());
        assertSame(activity, shadowOf(web).getJavascriptInterface("LoginUtils"));
    }

    /**
     * Records each forwarded lifecycle call in one static list that all instances share and that
     * lasts for the whole process.
     */
    public static class Proxy implements IApplicationListener {
        static final List<String> calls = new ArrayList<>();

        public void onProxyAttachBaseContext(Context context) {
            calls.add("attach");
        }

        public void onProxyCreate() {
            calls.add("create");
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("config");
        }
    }

    @Test
    public void applicationStartsLogFacebookAppsFlyerActiveEventAndProxies() throws Exception {
        Application running = RuntimeEnvironment.getApplication(); // the app's own start ran: xlog, Facebook, AppsFlyer
        SharedPreferences setting = running.getSharedPreferences("overseassdk_setting", Context.MODE_PRIVATE);
        assertFalse(ShadowLog.getLogsForTag("huowusdk").isEmpty());
        assertEquals("fbrome", setting.getString("facebook_app_id", null));
        assertEquals(Constant.APPSFLYER_DEV_KEY, AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));

        // a library caller's application, started twice; its meta-data names two proxies and one class that is not there
        Bundle meta = shadowOf(running.getPackageManager()).getInternalMutablePackageInfo(running.getPackageName())
                .applicationInfo.metaData;
        // Across this key and FD_Game_Application, the asserted call list shows two proxy
        // instances per start, so the missing class adds no calls.
        meta.putString("FD_APPLICATION_PROXY_NAME", ".HuowuSdkInitTest$Proxy,com.example.NoSuchProxy");
        meta.putString("FD_Game_Application", Proxy.class.getName());
        // Baselines taken before the loop, so the asserts count only the events from these two
        // starts.
        long af = AppsFlyerLib.trackedEvents().size(), fb = AppEventsLogger.loggedEvents().size();
        for (int type = 1; type <= 2; type++) { // the report platform the server named: 1 AppsFlyer, 2 Facebook
            setting.edit().putInt("data_report_type", type).commit();
            reset(DataReportingUtil.class, "setSp"); // a new process reads the setting afresh
            FDApplication app = new FDApplication();
            app.attachBaseContext(running);
            app.onCreate();
            // The second start's fb2 and af2 are the values left stored after the loop.
            app.initApplication(true, "fb" + type, "af" + type);
            app.onConfigurationChanged(new Configuration());
        }
        // Only the first start, with type 1, logs af_active to AppsFlyer; the type 2 start adds
        // nothing there.
        assertEquals("af_active", AppsFlyerLib.trackedEvents().get((int) af).get("eventName"));
        assertEquals(af + 1, AppsFlyerLib.trackedEvents().size());
        assertEquals(fb + 3, AppEventsLogger.loggedEvents().size()); // activateApp at each start + the active event
        assertEquals("fb2", setting.getString("facebook_app_id", null));
        assertEquals("af2", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        // Per start, both proxy instances get attach, then create, then config, in lifecycle
        // order.
        assertEquals(Arrays.asList("attach", "attach", "create", "create", "config", "config",
                "attach", "attach", "create", "create", "config", "config"), Proxy.calls);
    }
}

/*
 * Exercises the bridge between the engine and the SDK once the game activity is up: local push
 * notifications and their tap intent, lifecycle calls passed on to GameCenter, activity results
 * routed to share and Google Play callbacks, and PlatformHelper's queries with and without an SDK.
 * Each test starts a GameServer and builds TjxsmMainActivity through Robolectric. It then polls
 * until the init state is 1, so every test begins with an initialised SDK. Assertions read
 * ShadowLog messages by tag and the engine calls recorded by AppHarness.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.facebook.share.widget.ShareDialog;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.listener.ShareListener;
import com.zenlevan.sdk.manager.BCReceiverManager;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.pay.googlepay.GooglePayTools;
import com.zenlevan.sdk.utils.FbShareUtil;
import com.zenlevan.sdk.utils.PayUtils;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/** Jobs 4, 17, 19: local push, lifecycle and activity results, platform queries. */
@RunWith(RobolectricTestRunner.class)
public class EngineSideTest {
    private GameServer server;
    private ActivityController<TjxsmMainActivity> game;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // setup() drives the activity through create, start and resume, but init may finish later,
        // so the next line polls until the state is 1.
        game = Robolectric.buildActivity(TjxsmMainActivity.class).setup();
        AppHarness.until(() -> PlatformHelper.getSDKInitState() == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps only message texts for one tag, in logged order, so tests can compare whole lists or
     * take the first entry; entries stay until ShadowLog.clear.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    @Test
    public void localPushOpensTheGameOnTap() throws Exception {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));
        // Two pushes in turn; each replaces the last under notification id 1000, which is why the
        // manager still holds one notification on the second pass.
        for (String[] push : new String[][]{{"Daily gift", "Your gift is ready"}, {"Boss", "The boss is up"}}) {
            service.localPushMessage("tag", push[0], push[1]);
            assertEquals(1, notifications.size());
            Notification n = notifications.getNotification(1000);
            assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
            assertEquals(push[0], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(push[1], n.extras.getString(Notification.EXTRA_TEXT));

            // Sending the content intent plays the user's tap; SINGLE_TOP on the started intent
            // lets the running game receive it through onNewIntent.
            n.contentIntent.send();
            Intent tap = shadowOf(service.getApplication()).getNextStartedActivity();
            assertEquals(TjxsmMainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Clearing here makes the onNewIntent entry the first GameCenter log, which get(0)
            // then checks.
            ShadowLog.clear();
            game.newIntent(tap);
            assertEquals("onNewIntent " + tap, logs("GameCenter").get(0));
        }
    }

    @Test
    public void lifecycleReachesGameCenter() {
        TjxsmMainActivity activity = game.get();
        // a web pay page is open: each resume of the game checks its pay state
        Intent page = ContainerActivity.createIntent(activity, MethodTypeEnum.METHOD_TYPE_PAY_SELECT)
                .putExtra("hwpay", new PayParam.Builder().setProductId("gold60").build());
        // goPay with payChannel 7 picks a channel on that page; the log is cleared afterwards so
        // only the resumes below are counted.
        Robolectric.buildActivity(ContainerActivity.class, page).setup().get().goPay("{\"payChannel\":\"7\"}");
        ShadowLog.clear();
        // Two resumes give the two checkPayState entries asserted below, while the GameCenter list
        // shows that pause and resume are not logged under that tag.
        game.pause().stop().restart().resume();
        game.pause().resume();
        game.newIntent(new Intent(activity, TjxsmMainActivity.class));
        activity.onBackPressed();
        assertEquals(2, logs("checkPayState").size());
        assertEquals("[onStop, onRestart, onStart, onNewIntent " + activity.getIntent() + ", onBackPressed]",
                logs("GameCenter").toString());

        // account events reach the SDK's InitListener until the game is destroyed
        BCReceiverManager.sendAccountEvent(activity, BCReceiverManager.EVENT_LOGOUT, 0, null);
        // The event is not handled at once, so the test polls for the SDK listener's log line.
        AppHarness.until(() -> logs(FirePlatformSDK.class.getName()).contains("outlog 调取退出"));
        ShadowLog.clear();
        // After destroy the same event is sent and the main looper drained; an empty log shows the
        // listener no longer receives account events.
        game.pause().stop().destroy();
        BCReceiverManager.sendAccountEvent(activity, BCReceiverManager.EVENT_LOGOUT, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs(FirePlatformSDK.class.getName()).isEmpty());
    }

    @Test
    public void activityResultsReachShareAndGooglePay() {
        Activity activity = game.get();
        ShadowActivity shadow = shadowOf(activity);
        final List<String> results = new ArrayList<>();
        FbShareUtil.share(activity, "http://127.0.0.1:18080/share/a.jpg", new ShareListener() {
            public void onSuccess(String result) {
                results.add("share ok");
            }

            public void onFailure(String msg) {
                results.add("share failed");
            }

            public void onCancel() {
                results.add("share canceled");
            }
        });
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
        // A cancel with no data must reach the ShareListener's onCancel through the activity's
        // onActivityResult.
        shadow.receiveResult(share.intent, Activity.RESULT_CANCELED, null);

        // initHelper returns the tools object that PayUtils is given, so startToPay below runs on
        // that same object.
        PayUtils.setGooglePayTools(new GooglePayTools(activity, "gold60", "101sdk7", "0.99", new GooglePayListener() {
            public void onSuccess(int code, String payInfo) {
                results.add("pay ok");
            }

            public void onFail(int code, String message) {
                results.add("pay failed " + code);
            }
        }).initHelper("gold60 0.99"));
        PayUtils.getGooglePayTools().startToPay();
        ShadowActivity.IntentForResult buy = shadow.getNextStartedActivityForResult();
        assertEquals(GooglePayTools.REQUEST_CODE, buy.requestCode);
        Intent answer = BillingStandIn.answer(buy.intent); // unpaid: user canceled
        // resultCode turns the store's reply into the activity result code; the listener's onFail
        // with code 1 is the outcome expected here.
        shadow.receiveResult(buy.intent, BillingStandIn.resultCode(answer), answer);
        // The pay failure arrives after a delay, so the list is polled until both entries are in;
        // the share cancel comes first.
        AppHarness.until(() -> results.size() == 2);
        assertEquals("[share canceled, pay failed 1]", results.toString());
    }

    @Test
    public void platformQueriesAnswerAsFirePlatformSdk() {
        // With the SDK set by init, settings answer as FirePlatformSDK; sdk.isDebug follows
        // FireSDKConfig.debugMode at the moment of the read.
        assertEquals("false", PlatformHelper.getPlatformSetting("sdk.isDebug"));
        FireSDKConfig.debugMode = true;
        assertEquals("true", PlatformHelper.getPlatformSetting("sdk.isDebug"));
        // debugMode is static and would leak into later tests, so it is reset at once.
        FireSDKConfig.debugMode = false;
        assertEquals("firedgid", PlatformHelper.getPlatformSetting("sdk.subChannel"));
        assertEquals("firedgid", PlatformHelper.getPlatformId());
        assertEquals("true", PlatformHelper.getPlatformSetting("sdk.needInit"));
        assertEquals("2", PlatformHelper.getPlatformSetting("sdk.appId"));
        assertEquals("", PlatformHelper.getPlatformSetting("sdk.unknown"));
        assertEquals("", PlatformHelper.getError("login"));
        assertFalse(PlatformHelper.queryExit(null));
        assertEquals("", PlatformHelper.invoke("share", "{}"));

        // no SDK set: the bridge answers on its own
        PlatformHelper.init(null);
        assertEquals(0, PlatformHelper.getSDKInitState());
        assertEquals(-3, PlatformHelper.getLoginState(""));
        assertEquals("", PlatformHelper.getPlatformId());
        assertEquals("", PlatformHelper.getPlatformSetting("sdk.appId"));
        assertEquals("[ERROR] SDK NOT INIT!", PlatformHelper.getError("login"));
        assertFalse(PlatformHelper.queryExit(null));
        assertEquals("", PlatformHelper.invoke("share", "{}"));
        // With no SDK these calls reach nothing: the engine calls still hold only the init
        // callback from setUp.
        PlatformHelper.initSDK();
        PlatformHelper.openLogin("");
        PlatformHelper.onResume();
        assertEquals("[native initSDKCallback:1]", AppHarness.engineCalls().toString());
    }
}

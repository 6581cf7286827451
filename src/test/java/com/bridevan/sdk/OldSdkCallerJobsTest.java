/*
 * Tests what a game can call once HuowuSdk is started and a user is logged in. The calls covered
 * are the pay desks, the Google Play billing check, MyCard, page-bundle updates, Facebook share,
 * event reporting and the floating ball. setUp starts a fresh server and the SDK, then registers
 * "payer" through the SDK and waits until loginInfo holds that account. Helpers build the pay
 * screen the SDK starts, wait for a screen started for result with a given request code, and show
 * the latest toast after the main looper idles. A further helper lists one parameter of the
 * server's logged requests for a method, in order.
 */
package com.bridevan.sdk;

import static com.bridevan.rome.AppHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.vending.billing.BillingStandIn;
import com.appsflyer.AppsFlyerLib;
import com.bridevan.other.MyCarPayActivity;
import com.bridevan.rome.AppHarness;
import com.bridevan.sdk.bean.LoginParam;
import com.bridevan.sdk.bean.PayParam;
import com.bridevan.sdk.impl.FloatViewService;
import com.bridevan.sdk.impl.InternalCallback;
import com.bridevan.sdk.update.SDKUpdate;
import com.bridevan.sdk.utils.DataReportingUtil;
import com.bridevan.sdk.utils.GetStatisticsChannel;
import com.bridevan.sdk.utils.HashGet;
import com.bridevan.sdk.utils.TrackEventUtil;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.GameServer;

/** Jobs J8-J10, J12-J14 and J16 of the older SDK, for a game that started HuowuSdk and has a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class OldSdkCallerJobsTest {
    private GameServer server;
    private Activity game;
    /**
     * The instance that HuowuSdkInitTest.start returns; tests call it just as the game would.
     */
    private HuowuSdk sdk;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = HuowuSdkInitTest.start(game);
        HuowuSdkInitTest.reset(DataReportingUtil.class, "setSp"); // it keeps the first app's settings
        logIn("payer");
    }

    @After
    public void tearDown() {
        // The paid flag is static, so it is cleared for the next test.
        BillingStandIn.setPaidForTest(false);
        server.stop();
    }

    private void logIn(String name) {
        // No callback is set: the test waits on the saved account instead.
        sdk.login(new LoginParam());
        sdk.doRegisterUser(game, name, "pw", null, new InternalCallback() { });
        until(() -> name.equals(game.getSharedPreferences("loginInfo", 0).getString("account", null)));
        // Dropping the login page means the next started activity is one the test itself caused.
        shadowOf(game).clearNextStartedActivities(); // the login page
    }

    /** HuowuSdk.pay -> getPayWay -> the pay screen it starts. */
    private HuowuActivity pay(String product, float amount) {
        PayParam pay = new PayParam();
        pay.productId = product;
        pay.amount = amount;
        // Cleared first, so the wait below sees the pay screen and not an older intent.
        shadowOf(game).clearNextStartedActivities();
        sdk.pay(game, pay, null);
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HuowuActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The next screen started for result with this request code. */
    private static IntentForResult started(Activity activity, int requestCode) {
        IntentForResult[] next = new IntentForResult[1];
        // Each call consumes an intent, so screens started with other request codes are discarded
        // while waiting; the one-element array lets the lambda keep the match.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && next[0].requestCode == requestCode);
        return next[0];
    }

    private static String toast() {
        // Toasts may be posted to the main looper, so it is run until idle first.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private List<String> requested(String method, String key) {
        // Keeps one value per matching request, in the order the server got them, with null where
        // the key was absent.
        return server.requests().stream().filter(r -> r.method.equals(method)).map(r -> r.params.get(key))
                .collect(Collectors.toList());
    }

    private static String read(File dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
        } catch (Exception e) {
            // A missing or unreadable file reads as "", so polling on it simply waits.
            return "";
        }
    }

    @Test
    public void payDeskTakesWebPayAndDokuAndWantsALogin() {
        // Pay way "2" makes the SDK open its own pay desk page.
        server.config().put("payWay", "2");
        // Only events logged after this point are compared below.
        long events = AppsFlyerLib.trackedEvents().size();
        HuowuActivity desk = pay("gem10", 1.99f);
        // Web pay opens a web view showing the order's product and amount.
        desk.goPay("10003", "04", "gem10", "10", "1.99"); // web pay: the order's own page
        until(() -> desk.findViewById(desk.getRes("id/web_view")) != null);
        WebView wap = desk.findViewById(desk.getRes("id/web_view"));
        assertTrue(shadowOf(wap).getLastLoadData().data.contains("gem10: 1.99"));
        shadowOf(wap).getWebViewClient().shouldOverrideUrlLoading(wap, "http://success");
        HuowuActivity doku = pay("gem50", 4.99f);
        doku.goPay("10009", "04", "gem50", "50", "4.99"); // DOKU wallet: paid at once
        // The first desk has closed after its success URL and the DOKU desk after its immediate
        // payment.
        until(() -> desk.isFinishing() && doku.isFinishing());
        assertEquals(game.getString(R.string.text_recharge_succ_1m_leter), toast());
        // Both purchases log their events in this order after the baseline.
        assertEquals(Arrays.asList("click_main_payment", "click_doku_payment", "af_initiated_checkout", "af_purchase",
                "click_main_payment", "af_initiated_checkout", "click_doku_payment_close"),
                AppsFlyerLib.trackedEvents().stream().skip(events).map(e -> e.get("eventName")).collect(Collectors.toList()));

        sdk.logout();
        until(() -> sdk.getSeeionId() == null);
        sdk.pay(game, new PayParam(), null);
        // With no session, pay is refused with a toast and no screen.
        assertEquals(game.getString(R.string.text_login_first), toast());
    }

    @Test
    public void googlePlayPayIsCheckedOnlyWhenPaid() {
        for (String sku : new String[] {"gem5", "gem10", "gem50"}) { // server payWay 1: Google Play
            // gem5 is left unpaid; gem10 and gem50 are paid.
            BillingStandIn.setPaidForTest(!sku.equals("gem5"));
            HuowuActivity desk = pay(sku, 4.99f);
            assertTrue(desk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))); // no page here
            // The billing flow starts for result with request code 10001.
            IntentForResult buy = started(desk, 10001);
            // BillingStandIn builds the reply that the billing screen would return for this
            // intent.
            Intent answer = BillingStandIn.answer(buy.intent);
            shadowOf(desk).callOnActivityResult(buy.requestCode, BillingStandIn.resultCode(answer), answer);
            until(desk::isFinishing);
            // After each result the purchaseinfo store is left empty.
            assertTrue(game.getSharedPreferences("purchaseinfo", 0).getAll().isEmpty());
        }
        // Only the paid products were checked with the server.
        assertEquals(Arrays.asList("gem10", "gem50"), requested("googlePayCheck", "productId"));
    }

    @Test
    public void myCardPayEndsWithItsResult() {
        server.config().put("payWay", "2");
        // Each pair is an end URL and the toast it should give: a success page, or a failure whose
        // msg parameter is shown decoded.
        String[][] ends = {{"http://success", game.getString(R.string.text_transaction_success)},
                {"http://fail?msg=card%20declined", "card declined"}};
        for (String[] end : ends) {
            HuowuActivity desk = pay("card", 3f);
            desk.goPay("1001", "mycard", "card", "30", "3.00");
            // The MyCard screen is started for result with request code 1000001.
            IntentForResult trade = started(desk, 1000001);
            MyCarPayActivity card = Robolectric.buildActivity(MyCarPayActivity.class, trade.intent).setup().get();
            WebView web = card.findViewById(card.getRes("id/webView1"));
            // The screen loads the trade URL that the desk passed in its intent.
            assertEquals(trade.intent.getStringExtra("mycardTradeUrl"), shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, end[0]);
            // The card screen's result is handed back to the desk, which shows the toast and
            // finishes.
            shadowOf(desk).receiveResult(trade.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
            assertEquals(end[1], toast());
            assertTrue(desk.isFinishing());
        }
    }

    @Test
    public void pageBundleIsFetchedOncePerVersion() {
        File pages = new File(game.getFilesDir(), game.getPackageName() + "/huowu/dist");
        // With this flag set, a finished update opens the login page.
        SDKUpdate.isNeedRestartHwAct = true; // a login page waits for the pages
        // The unpacked page names the zip it came from, so this shows that init fetched version 1.
        until(() -> read(pages, "html/userCenter.html").contains("huowu-1.zip")); // init's check: version 1
        HashGet.getInstance().getMap().clear();
        SDKUpdate.getInstance().checkUpdate(game, sdk.getInitParam(), false, "INA"); // the same version: kept
        // Key 1 appearing in HashGet's map marks this check as finished.
        until(() -> HashGet.getInstance().getMap().containsKey(1));
        server.config().put("bundleVersion", "2");
        server.fail("/bundle/huowu-2.zip", 4, "busy"); // the download fails: the version stays 1
        SDKUpdate.getInstance().checkUpdate(game, sdk.getInitParam(), false, "INA");
        // The failed download was tried once.
        until(() -> HuowuSdkInitTest.count(server, "/bundle/huowu-2.zip") == 1);
        server.fail("/bundle/huowu-2.zip", 0, null);
        SDKUpdate.getInstance().checkUpdate(game, sdk.getInitParam(), false, "INA");
        // The retry succeeds, the pages now come from version 2, and a login page is started.
        until(() -> read(pages, "index.html").contains("huowu-2.zip") && shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("hw_login_head", shadowOf(game).getNextStartedActivity().getStringExtra("viewId"));
        // Version 1 was fetched once and version 2 twice: the same-version check downloads
        // nothing.
        assertEquals(Arrays.asList("/bundle/huowu-1.zip", "/bundle/huowu-2.zip", "/bundle/huowu-2.zip"), server.requests().stream()
                .map(r -> r.method).filter(m -> m.startsWith("/bundle/")).collect(Collectors.toList()));
    }

    @Test
    public void facebookShareReportsItsOutcome() {
        // An empty title shows a toast, and no share is made.
        sdk.onFacebookShare(""); // no title
        assertEquals("please input title", toast());
        String[][] shares = {{"Won!", "Y"}, {"Level 9", "N"}};
        for (String[] share : shares) {
            sdk.onFacebookShare(share[0]);
            // The dialog is shown with the given title.
            assertEquals(share[0], ((ShareLinkContent) ShareDialog.shownContent()).getContentTitle());
            IntentForResult dialog = started(game, ShareDialog.REQUEST_CODE);
            int answer = share[1].equals("Y") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            sdk.onActivityResult(dialog.requestCode, answer, new Intent()); // the game hands its result on
            // The server gets shareSuccess "Y" for RESULT_OK and "N" for a cancel.
            until(() -> requested("shareStatus", "shareSuccess").contains(share[1]));
        }
        assertEquals(Arrays.asList("Y", "N"), requested("shareStatus", "shareSuccess"));
    }

    @Test
    public void eventsGoToThePlatformTheServerNames() {
        SharedPreferences setting = game.getSharedPreferences("overseassdk_setting", 0);
        // Init stored report type 1 from the server's answer.
        until(() -> setting.getInt("data_report_type", -1) == 1); // init asked Platforms: AppsFlyer
        int af = AppsFlyerLib.trackedEvents().size();
        int fb = AppEventsLogger.loggedEvents().size();
        // Goes to AppsFlyer, since the type is still 1 here.
        DataReportingUtil.sendPurchaseEvent(game, "4.99", "99", "10001", "USD");
        server.config().put("reportType", "2");
        // Asks the server again, which now answers 2.
        GetStatisticsChannel.getInstall().getChannel(game, setting, 1);
        until(() -> setting.getInt("data_report_type", -1) == 2); // now Facebook
        DataReportingUtil.sendPurchaseEvent(game, "0.99", "99", "10001", "USD");
        TrackEventUtil.trackEventPayment(game, "", "10001", "99"); // no amount: nothing sent
        // Each platform got exactly one purchase: 4.99 to AppsFlyer and 0.99 to Facebook.
        assertEquals(af + 1, AppsFlyerLib.trackedEvents().size());
        assertEquals("4.99", ((Map<?, ?>) AppsFlyerLib.trackedEvents().get(af).get("eventValue")).get("af_revenue"));
        assertEquals(fb + 1, AppEventsLogger.loggedEvents().size());
        assertEquals(0.99, AppEventsLogger.loggedEvents().get(fb).getDouble(AppEventsLogger.VALUE_TO_SUM), 0);
    }

    private Intent tap(View button) {
        // A down and an up at the same point with no move count as a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The tap starts a screen on the game; it is returned and consumed.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void floatBallOpensTheUserCenterOfWhoeverIsLoggedIn() throws Exception {
        // Logging in started the floating-ball service.
        Intent ball = shadowOf(game).getNextStartedService(); // started by the login
        assertEquals(FloatViewService.class.getName(), ball.getComponent().getClassName());
        FloatViewService service = Robolectric.buildService(FloatViewService.class, ball).create().get();
        // The ball view and its layout params are private, so they are read by reflection.
        Field field = FloatViewService.class.getDeclaredField("mFloatView");
        field.setAccessible(true);
        View button = (View) field.get(service);
        field = FloatViewService.class.getDeclaredField("wmParams");
        field.setAccessible(true);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) field.get(service);
        int y = at.y;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 105, 0)); // dragged down
        // Dragging 100 px down takes 100 from y: a ball starting at y = 300 ends at 200.
        assertEquals(y - 100, at.y); // the ball sits at the bottom: y counts up from there
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 105, 0));
        // A tap opens a screen for the logged-in account.
        assertEquals("payer", tap(button).getStringExtra("account"));
        sdk.logout();
        until(() -> sdk.getSeeionId() == null);
        // After logout, a tap opens the login page instead.
        assertEquals("hw_login_automatic", tap(button).getStringExtra("viewId")); // logged out: the login page
        assertEquals(game.getString(R.string.text_unlogin_relogin), toast());
        logIn("second");
        Intent center = tap(button);
        assertEquals("hw_personal_center", center.getStringExtra("viewId"));
        // After the second login, the center opens for the new account.
        assertEquals("second", center.getStringExtra("account"));
    }
}

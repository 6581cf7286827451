/*
 * Drives payment from PlatformHelper.openPay with order JSON built by order, after setUp has
 * logged a new account in. The server's payWay config decides the route: straight to the Play
 * store screen, no pay at all, or the selectPay page, whose channels lead to Google Play, a
 * provider web url, or an installed wallet app. Outcomes are read from the GameServer's recorded
 * requests by method name, from payCallback engine calls counted by paid, and from toasts, dialogs
 * and started intents. WalletOrders serves the wallet's order table from an in-memory database so
 * the game can read a paid state back.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.vending.billing.BillingStandIn;
import com.zenlevan.overseas.R;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.manager.LogIOManager;
import com.zenlevan.sdk.utils.PromotionDataUtil;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import standin.server.GameServer;

/** Jobs 11, 12: PlatformHelper.openPay -> GameCenter.pay -> Google Play, no pay way, or the pay page's channels. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    private GameServer server;
    private TjxsmMainActivity game;

    /** Starts the game and logs a new account in through the login page. */
    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        LogIOManager.LOGIO_MANAGER.setShowingLoginUI(false); // the enums outlive a test
        game = AppHarness.startGame();
        AppHarness.logIn(game, "p" + System.nanoTime(), false);
        // Pay needs login state 1, so every test waits for it before opening a pay.
        AppHarness.until(() -> PlatformHelper.getLoginState("") == 1);
    }

    @After
    public void tearDown() {
        // The paid flag is set through a static call, so it is turned off again for the next test.
        BillingStandIn.setPaidForTest(false);
        server.stop();
    }

    /**
     * order("A1", "gems60", "0.99") gives cpOrderId A1, InnerPayId gems60, totalPrice 0.99 as a
     * number, role 9 and server 3; the server then sees customInfo A1|9|3.
     */
    private static String order(String cpOrderId, String productId, String price) {
        return "{\"cpOrderId\":\"" + cpOrderId + "\",\"InnerPayId\":\"" + productId + "\",\"totalPrice\":" + price
                + ",\"gameUserRoleId\":\"9\",\"gameUserServerId\":\"3\",\"productName\":\"gems\"}";
    }

    private static ActivityController<ContainerActivity> page(Activity from) {
        // A one-element array lets the lambda keep the match; intents to other activities are
        // taken and dropped while polling.
        Intent[] next = {null};
        AppHarness.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && ContainerActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(ContainerActivity.class, next[0]).setup();
    }

    /** Plays the Play store screen started by from and hands its answer back. */
    private static void store(Activity from) {
        ShadowActivity.IntentForResult[] buy = {null};
        // Intents without the buy action are skipped the same way until the store screen appears.
        AppHarness.until(() -> (buy[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && BillingStandIn.ACTION_BUY.equals(buy[0].intent.getAction()));
        Intent answer = BillingStandIn.answer(buy[0].intent);
        // The store's answer goes straight to from's onActivityResult under the request code it
        // was started with.
        shadowOf(from).callOnActivityResult(buy[0].requestCode, BillingStandIn.resultCode(answer), answer);
    }

    private long paid() {
        // Counts successful pay callbacks only; failures appear as payCallback: 0.
        return AppHarness.engineCalls().stream().filter("native payCallback: 1"::equals).count();
    }

    /**
     * Returns the params of the latest request with this method, or null if there was none.
     */
    private Map<String, String> last(String method) {
        GameServer.Received r = null;
        for (GameServer.Received each : server.requests()) {
            r = method.equals(each.method) ? each : r;
        }
        return r == null ? null : r.params;
    }

    private long count(String method) {
        return server.requests().stream().filter(r -> method.equals(r.method)).count();
    }

    @Test
    public void googlePlayPaidOrdersReachEngine() {
        BillingStandIn.setPaidForTest(true);
        String[][] orders = {{"A1", "gems60", "0.99"}, {"A2", "gems300", "4.99"}};
        // Two paid orders in turn; want is a final copy for the lambda, and paid must reach 1 and
        // then 2.
        for (int i = 0; i < 2; i++) {
            PlatformHelper.openPay(order(orders[i][0], orders[i][1], orders[i][2]));
            store(game);
            long want = i + 1;
            AppHarness.until(() -> paid() == want);
            assertEquals(orders[i][0] + "|9|3", last("addOrderInfo").get("customInfo"));
            assertEquals(orders[i][1], last("googlePayCheck").get("productId"));
        }
        // PayUtils signs its own requests by the sorted key=value pairs + AppKey
        Map<String, String> sent = new TreeMap<>(last("getPayWay"));
        // sign is taken out before re-signing, since the signature covers the other pairs only.
        String sign = sent.remove("sign");
        assertEquals(PromotionDataUtil.getSignJsonStr(sent).optString("sign"), sign);
    }

    @Test
    public void unpaidPurchaseEndsInFail() {
        // Each unpaid order is still added on the server, and GooglePayTools logs it as not paid
        // with code 1.
        for (int i = 0; i < 2; i++) {
            PlatformHelper.openPay(order("B" + i, "gems60", "0.99"));
            store(game);
            long want = i + 1;
            AppHarness.until(() -> ShadowLog.getLogsForTag("GooglePayTools").stream().filter(l -> l.msg.contains(" not paid 1 ")).count() == want);
        }
        assertEquals(2, count("addOrderInfo"));
        assertEquals(0, count("googlePayCheck"));
        assertEquals(0, paid());
        // Both failures also reach the engine as payCallback: 0, which may come after the log
        // lines, so this is polled.
        AppHarness.until(() -> AppHarness.engineCalls().stream().filter("native payCallback: 0"::equals).count() == 2);
    }

    @Test
    public void noPayWayAndPayAfterLogoutEndQuietly() {
        // payWay -1 gives no pay way: the two orders ask getPayWay and stop there.
        server.config().put("payWay", "-1");
        PlatformHelper.openPay(order("C1", "gems60", "0.99"));
        PlatformHelper.openPay(order("C2", "gems300", "4.99"));
        AppHarness.until(() -> count("getPayWay") == 2);
        PlatformHelper.logout("");
        // After logout, openPay does not even ask getPayWay, so that count stays 2 and no page
        // starts.
        PlatformHelper.openPay(order("C3", "gems60", "0.99"));
        AppHarness.until(() -> PlatformHelper.getLoginState("") == 0);
        assertEquals(2, count("getPayWay"));
        assertEquals(0, count("addOrderInfo"));
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    private ContainerActivity payPage(String cpOrderId, String payChannel, String payWayId) {
        PlatformHelper.openPay(order(cpOrderId, "gems60", "0.99"));
        ContainerActivity page = page(game).get();
        WebView web = page.findViewById(R.id.zo_container_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/html/selectPay.html"));
        // Finishing the page load makes it load a url carrying the order's roleId 9.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"roleId\":\"9\""));
        // goPay picks the channel and the pay way id given in orderId.
        page.goPay("{\"orderId\":\"" + payWayId + "\",\"payChannel\":\"" + payChannel + "\"}");
        return page;
    }

    @Test
    public void webChannelPageEndsOnProviderUrl() {
        // payWay 2 opens the channel page instead of going straight to the store.
        server.config().put("payWay", "2");
        String[][] ends = {{"D1", "http://success", "Recharge successful, it will arrive in about 1 minute"},
                {"D2", "http://fail?msg=canceled", "Message: canceled"}};
        for (String[] end : ends) {
            ContainerActivity page = payPage(end[0], "7", "7");
            WebView web = page.findViewById(R.id.zo_container_webview);
            // the page's provider ends on its success or fail url
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, end[1]);
            // The page finishes on either url, and the toast shows success or the fail url's msg.
            assertTrue(page.isFinishing());
            AppHarness.until(() -> end[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Provider-url channels add no order on the server.
        assertEquals(0, count("addOrderInfo"));
    }

    @Test
    public void googlePlayFromPayPage() {
        server.config().put("payWay", "2");
        BillingStandIn.setPaidForTest(true);
        // An empty pay way id sends channel 99 as payWay to addOrderInfo; 5 is sent as it is.
        String[] payWayIds = {"", "5"};
        for (int i = 0; i < 2; i++) {
            ContainerActivity page = payPage("E" + i, "99", payWayIds[i]);
            // The store screen is started from the page, so its answer goes back to the page.
            store(page);
            long want = i + 1;
            AppHarness.until(() -> paid() == want);
            assertEquals(i == 0 ? "99" : "5", last("addOrderInfo").get("payWay"));
            assertTrue(page.isFinishing());
        }
    }

    /** Plays the wallet app's order table (content://wallet_provider_name/order). */
    public static class WalletOrders extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table orders(orderId text, orderState integer, orderTimeMillis text)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri, as an insert result must be.
            return ContentUris.withAppendedId(uri, db.insert("orders", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every uri reads the one orders table.
            return db.query("orders", columns, selection, args, null, null, order);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("orders", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void walletPaysOrOffersInstall() {
        server.config().put("payWay", "2");
        server.config().put("wallet_pkg_name", "com.wallet");
        server.config().put("wallet_component_name", "com.wallet.Pay");
        server.config().put("wallet_provider_name", "com.wallet.orders");
        // Registered under the authority the server config names, so the game's queries reach this
        // table.
        Robolectric.buildContentProvider(WalletOrders.class).create("com.wallet.orders");
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.wallet";
        // With the wallet package installed, the channel starts the wallet's component instead of
        // offering an install.
        shadowOf(game.getPackageManager()).installPackage(wallet);

        ContainerActivity page = payPage("F1", "100", "");
        AppHarness.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals("com.wallet.Pay", open.getComponent().getClassName());
        Bundle extra = open.getBundleExtra("google_wallet_extra");
        assertEquals("gems60", extra.getString("google_wallet_extra_product_id"));
        // the wallet app marks its order paid; back in the game, onResume checks it
        ContentValues paidState = new ContentValues();
        paidState.put("orderState", 1);
        game.getContentResolver().update(Uri.parse("content://com.wallet.orders/order"), paidState, "orderId=?",
                new String[]{extra.getString("google_wallet_extra_order_no").split("sdk")[1]});
        PlatformHelper.onResume();
        // paid() reaching 1 shows that the resume found orderState 1 for this order.
        AppHarness.until(() -> paid() == 1);

        // With the wallet removed, the same channel shows an install dialog; its positive button
        // finishes the page and opens the store listing for the package.
        shadowOf(game.getPackageManager()).deletePackage("com.wallet");
        ContainerActivity page2 = payPage("F2", "100", "");
        AppHarness.until(() -> "Confirm To Install".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.until(page2::isFinishing);
        assertEquals("market://details?id=com.wallet", shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        // The second order is never paid, so the count stays at 1.
        assertEquals(1, paid());
    }
}

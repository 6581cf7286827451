/*
 * Covers the login paths that run through ContainerActivity pages: web login replies, refusals and
 * the back key, Facebook and Google sign-in results, the page's edit box, launching another app
 * for a token, and the upgrade, switch and logout started from the user center. Each test resets
 * the shared enum singletons, starts the game, waits for data_report_type 1, and notes the
 * AppsFlyer event count so tracked sees only this test's events. Pages are opened by
 * PlatformHelper.openLogin or the float menu, built from the next started intent, and answered by
 * calling the page's methods directly. Results are read from engine calls, ShadowLog tags,
 * UserManager, AccountMain and the WebView's last loaded url.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bridevan.sp.AccountMain;
import com.facebook.login.LoginManager;
import com.zenlevan.overseas.R;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.activity.EditTextActivity;
import com.zenlevan.sdk.activity.GoogleLoginActivity;
import com.zenlevan.sdk.manager.LogIOManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.appsflyer.AppsFlyerLib;
import standin.server.GameServer;

/** Jobs 9, 10, 22: web and third-party login, the page's edit box, logout and the account events the SDK pages start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String FPS = FirePlatformSDK.class.getName(); // logs the InitListener calls
    private GameServer server;
    private TjxsmMainActivity game;
    /**
     * Last login page opened through openLogin; tearDown destroys it if a test left it alive.
     */
    private ActivityController<ContainerActivity> open;
    /**
     * AppsFlyer event count at the end of setUp; tracked skips every event before this index.
     */
    private int events;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        AccountMain.ACCOUNT_MAIN.setAccountHandler(null); // the enums outlive a test
        // The login-UI flag and the current user are cleared as well, so state from an earlier
        // test does not carry into this one.
        LogIOManager.LOGIO_MANAGER.setShowingLoginUI(false);
        UserManager.USER_MANAGER.setUser(null);
        game = AppHarness.startGame();
        AppHarness.until(() -> (int) SharedPreferencesUtil.getData("data_report_type", -1) == 1); // AppsFlyer
        // Taken after the report type is known, so events raised while the game starts are not
        // counted by tracked.
        events = AppsFlyerLib.trackedEvents().size();
    }

    @After
    public void tearDown() {
        // answer already destroys the pages it finishes, so only a page still alive is taken down
        // here.
        if (open != null && !open.get().isDestroyed()) {
            open.pause().stop().destroy();
        }
        server.stop();
    }

    private static ActivityController<ContainerActivity> page(Activity from) {
        // Lets posted work run so the page's start intent is recorded before it is built into a
        // ContainerActivity.
        AppHarness.until(() -> true);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private ActivityController<ContainerActivity> openLogin() {
        PlatformHelper.openLogin("");
        // Also stores the page in open so tearDown can close it.
        return open = page(game);
    }

    /** The page hands on a login reply and closes (Android destroys a finished activity). */
    private static void answer(ActivityController<ContainerActivity> page, String reply) {
        page.get().loginSuccess(reply);
        // One poll lets the reply be handled before the page is checked for finishing.
        AppHarness.until(() -> true);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    /**
     * reply(20001, "ann", "") gives {"id":20001,"userName":"ann","sessionId":"s-ann"}; extra must
     * begin with a comma, since it is appended as further JSON fields.
     */
    private static String reply(int id, String name, String extra) {
        return "{\"id\":" + id + ",\"userName\":\"" + name + "\",\"sessionId\":\"s-" + name + "\"" + extra + "}";
    }

    private static String lastUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.zo_container_webview)).getLastLoadedUrl();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** This test's AppsFlyer events: "name key=value". */
    private List<String> tracked(String key) {
        // For key userId, an af_login event whose eventValue holds userId 20001 becomes "af_login
        // userId=20001"; a missing key prints as "=null".
        List<Map<String, Object>> all = AppsFlyerLib.trackedEvents();
        return all.subList(events, all.size()).stream()
                .map(e -> e.get("eventName") + " " + key + "=" + ((Map<?, ?>) e.get("eventValue")).get(key)).collect(Collectors.toList());
    }

    @Test
    public void webLoginOfTwoAccountsReachesEngineAndAccountStore() throws Exception {
        assertEquals("[]", AccountMain.ACCOUNT_MAIN.getUserCache()); // init attached and opened the store
        ActivityController<ContainerActivity> first = openLogin();
        assertEquals("http://127.0.0.1:18080/h5/index.html", lastUrl(first.get()));
        // isRegister true adds the af_complete_registration event, and the password is kept with
        // the saved account.
        answer(first, reply(20001, "ann", ",\"isRegister\":true,\"password\":\"pw1\""));
        assertNotNull(game.findViewById(R.id.zo_float_ball));
        answer(openLogin(), reply(20002, "bob", ""));

        // Each accepted login reaches the engine as loginResult:1 after the init callback; the
        // user store then holds the latest login, bob.
        assertEquals(List.of("native initSDKCallback:1", "native loginResult:1", "native loginResult:1"), AppHarness.engineCalls());
        assertEquals(List.of("loginResultSuccess :ann,20001", "loginResultSuccess :bob,20002"), logs("[FireSDK]"));
        assertEquals(1, PlatformHelper.getLoginState(""));
        assertEquals("bob", UserManager.USER_MANAGER.getUser().getAccount());
        assertEquals(List.of("af_login userId=20001", "af_complete_registration userId=20001", "af_login userId=20002"),
                tracked("userId"));

        // the first login page after a new start of the app, with saved accounts, lists them newest first
        Field count = LogIOManager.class.getDeclaredField("mLoginCount");
        // mLoginCount is private; putting it back to 0 makes the next openLogin count as the first
        // of the run, which loads index2.html instead of index.html.
        count.setAccessible(true);
        count.setInt(LogIOManager.LOGIO_MANAGER, 0);
        ContainerActivity again = openLogin().get();
        assertEquals("http://127.0.0.1:18080/h5/index2.html", lastUrl(again));
        // Account history comes back as a JSON array: bob's entry first, then ann's, which carries
        // the password from her register reply.
        JSONArray saved = new JSONArray(again.getAccountHistory());
        assertEquals(2, saved.length());
        assertEquals("s-bob", saved.getJSONObject(0).getString("sessionId"));
        assertEquals("pw1", saved.getJSONObject(1).getString("password"));
    }

    @Test
    public void refusedReplyAndBackKeyGiveEngineZero() {
        // the page hands on the server's refusal of an empty account instead of a login reply
        answer(openLogin(), "{\"msg\":\"account is empty\"}");
        ActivityController<ContainerActivity> page = openLogin();
        // Back on the page ends the login without a reply; the test then destroys the page by
        // hand.
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.pause().stop().destroy();
        AppHarness.until(() -> true);
        // Both the refusal and the back key give loginResult:0, and neither stores a user or a
        // saved account.
        assertEquals(List.of("native initSDKCallback:1", "native loginResult:0", "native loginResult:0"), AppHarness.engineCalls());
        assertEquals(0, PlatformHelper.getLoginState(""));
        assertNull(UserManager.USER_MANAGER.getUser());
        assertEquals(0, AccountMain.ACCOUNT_MAIN.getSize());
    }

    @Test
    public void facebookLoginHandsTwoUsersToThePage() {
        ContainerActivity page = openLogin().get();
        for (String id : new String[] {"100001", "100002"}) {
            // Type 1 starts the Facebook login for a result; the same page handles two users in
            // turn.
            page.thirdLogin("{\"type\":\"1\",\"callback\":\"onThird\"}");
            AppHarness.until(() -> true);
            IntentForResult fb = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(LoginManager.REQUEST_CODE, fb.requestCode);
            // The result carries id, name and token, but the page's callback gets only openId and
            // nickname.
            shadowOf(page).receiveResult(fb.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, id)
                    .putExtra(LoginManager.EXTRA_NAME, "Fb " + id).putExtra(LoginManager.EXTRA_TOKEN, "t" + id));
            AppHarness.until(() -> true);
            assertEquals("javascript:onThird({\"type\":\"1\",\"openId\":\"" + id + "\",\"nickname\":\"Fb " + id + "\"})", lastUrl(page));
        }
    }

    /** Google sign-in answered with the given extras; returns what reached the page. */
    private static String google(ContainerActivity page, Intent signInAnswer) {
        // Type 2 starts GoogleLoginActivity under request code 1002; that activity starts its own
        // sign-in, whose answer it turns into the result copied back to the page.
        page.thirdLogin("{\"type\":\"2\",\"callback\":\"onThird\"}");
        AppHarness.until(() -> true);
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        GoogleLoginActivity g = Robolectric.buildActivity(GoogleLoginActivity.class, started.intent).setup().get();
        // The sign-in answer goes to GoogleLoginActivity, which must finish with a result for the
        // page.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_OK, signInAnswer);
        assertTrue(g.isFinishing());
        shadowOf(page).receiveResult(started.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        return lastUrl(page);
    }

    @Test
    public void googleLoginHandsTwoUsersToThePageAndCancelNothing() {
        ContainerActivity page = openLogin().get();
        // With displayName the nickname is that name; the second user has none, so the email is
        // used instead.
        assertEquals("javascript:onThird({\"type\":\"2\",\"openId\":\"g1\",\"nickname\":\"Ann G\"})",
                google(page, new Intent().putExtra("id", "g1").putExtra("email", "ann@g.test").putExtra("displayName", "Ann G")));
        String second = google(page, new Intent().putExtra("id", "g2").putExtra("email", "bob@g.test"));
        assertEquals("javascript:onThird({\"type\":\"2\",\"openId\":\"g2\",\"nickname\":\"bob@g.test\"})", second);
        assertEquals(second, google(page, new Intent().putExtra("id", "g3"))); // no email: sign-in cancelled
    }

    @Test
    public void editBoxHandsTypedTextToThePage() {
        ContainerActivity page = openLogin().get();
        // The second text holds a quote, which must reach the page escaped.
        for (String typed : new String[] {"ann", "p\"w"}) {
            // The JSON sets the box's starting text x and the page callback onEdit, which the
            // result is handed to.
            page.openEditText("{\"type\":\"text\",\"visibility\":false,\"maxLength\":8,\"val\":\"x\",\"callback\":\"onEdit\"}");
            AppHarness.until(() -> true);
            IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(2, started.requestCode);
            EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
            // The box is the first child of the content view's first child, so this path depends
            // on EditTextActivity's layout.
            EditText box = (EditText) ((ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            assertEquals("x", box.getText().toString());
            // Thread count before focus is the baseline the poll waits to return to.
            int threads = Thread.activeCount();
            edit.onWindowFocusChanged(true);
            AppHarness.until(() -> Thread.activeCount() <= threads); // the keyboard's thread ends
            // Spaces around the text are dropped before it reaches the page, as the expected
            // callback shows.
            box.setText(" " + typed + " ");
            // Enter sets the activity's result with the typed text; the test hands that result
            // back to the page.
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            shadowOf(page).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            assertEquals("javascript:onEdit({\"content\":\"" + typed.replace("\"", "\\\"") + "\"})", lastUrl(page));
        }
    }

    @Test
    public void startAppHandsTheAppsTokenToThePage() throws Exception {
        ContainerActivity page = openLogin().get();
        ComponentName app = new ComponentName("com.example.wallet", "com.example.wallet.Main");
        // The activity and its launcher filter are registered with the shadow PackageManager, so
        // the page can resolve a launch intent for the package.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(app, launcher);
        // Drops earlier intents so the null check below sees only what startApp starts.
        shadowOf(page).clearNextStartedActivities();
        page.startApp("{\"packageName\":"); // malformed: nothing opens
        AppHarness.until(() -> true);
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // Each token comes back under request code 1; a quote in it is escaped in the notifyToken
        // call.
        for (String token : new String[] {"t1", "t\"2"}) {
            page.startApp("{\"packageName\":\"com.example.wallet\"}");
            AppHarness.until(() -> true);
            IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(1, started.requestCode);
            assertEquals(app, started.intent.getComponent());
            shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("token", token));
            assertEquals("javascript:notifyToken({\"token\":\"" + token.replace("\"", "\\\"") + "\"})", lastUrl(page));
        }
    }

    private ContainerActivity userCenter() {
        // The ball opens the menu and the user center item starts the page, which page() builds.
        game.findViewById(R.id.zo_float_ball).performClick();
        game.findViewById(R.id.zo_float_user_center).performClick();
        return page(game).get();
    }

    @Test
    public void logoutFromEngineAndAccountEventsFromSdkPages() {
        answer(openLogin(), reply(20001, "ann", ""));
        // Engine logout clears the user and removes the ball, and the engine gets logoutCallback
        // 0.
        PlatformHelper.logout("");
        AppHarness.until(() -> AppHarness.engineCalls().contains("native logoutCallback 0"));
        assertNull(UserManager.USER_MANAGER.getUser());
        assertNull(game.findViewById(R.id.zo_float_ball));
        assertEquals(0, PlatformHelper.getLoginState(""));

        // a guest opens the user center from the float menu, upgrades, switches to another account, logs out
        answer(openLogin(), reply(20003, "guest3", ",\"isTourist\":true"));
        ContainerActivity center = userCenter();
        assertEquals("http://127.0.0.1:18080/h5/html/tourist_userCenter.html", lastUrl(center));
        // The upgrade reply keeps id 20003; the page then loads the full user center and tracks
        // af_visitor_upgrade with uid 20003.
        center.accountUpgrade(reply(20003, "carl", ""));
        AppHarness.until(() -> logs(FPS).contains("accountUpgrade 账号升级"));
        assertEquals("http://127.0.0.1:18080/h5/html/big_userCenter.html", lastUrl(center));
        assertTrue(tracked("uid").contains("af_visitor_upgrade uid=20003"));

        // switchAccount starts a new login page from the user center, so page() reads it from
        // center, not game.
        center.switchAccount();
        answer(page(center), reply(20002, "bob", ""));
        AppHarness.until(() -> logs(FPS).contains("switchLogin 登陆成功"));
        assertEquals("bob", UserManager.USER_MANAGER.getUser().getAccount());
        // Logout from the user center, like the upgrade and switch, reaches the SDK listener but
        // not the engine, so the engine list ends with guest3's loginResult:1.
        userCenter().logout();
        AppHarness.until(() -> logs(FPS).contains("outlog 调取退出"));
        assertNull(UserManager.USER_MANAGER.getUser());
        assertEquals(List.of("native initSDKCallback:1", "native loginResult:1", "native logoutCallback 0", "native loginResult:1"),
                AppHarness.engineCalls());
    }
}

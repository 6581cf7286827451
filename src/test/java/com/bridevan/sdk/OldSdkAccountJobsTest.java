/*
 * Drives the older SDK's login web pages from Robolectric by calling HuowuActivity's
 * JavaScript-interface methods directly, the way the page would. Each test then reads back the
 * javascript: URL the activity last loaded into its WebView. Every test gets a fresh local
 * GameServer and a blank game activity that has started the SDK. setUp waits until the page bundle
 * is unpacked and the server has seen one Platforms and one installUp request. The game's login
 * and logout callbacks append to two lists that tests compare in order. Accounts "made elsewhere"
 * are created by posting forms straight to the server's api.php.
 */
package com.bridevan.sdk;

import static com.bridevan.rome.AppHarness.until;
import static com.bridevan.sdk.HuowuSdkInitTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bridevan.other.FBActivity;
import com.bridevan.other.GoogleActivity;
import com.bridevan.rome.AppHarness;
import com.bridevan.sdk.bean.LoginParam;
import com.bridevan.sdk.impl.LoginCallback;
import com.bridevan.sdk.impl.LogoutCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.GameServer;

/** Jobs J3-J7 and J11 of the older SDK: its login pages, played through HuowuActivity's JavaScript interface. */
@RunWith(RobolectricTestRunner.class)
public class OldSdkAccountJobsTest {
    /**
     * Started fresh for each test and stopped in tearDown; count and smsCode read back what it
     * received and issued.
     */
    private GameServer server;
    private Activity game;
    /**
     * Appended in arrival order; tests compare the whole list, so any extra or missing callback
     * fails an assertion.
     */
    private final List<String> logins = new ArrayList<>(); // the game's LoginCallback: "code:userName"
    private final List<String> out = new ArrayList<>(); // the game's LogoutCallback: the account

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The logout callback is set on the init param that start returns, so every
        // HuowuSdk.logout in these tests reports into out.
        HuowuSdkInitTest.start(game).getInitParam().logoutCallback = new LogoutCallback() {
            @Override
            public void onResult(String account) {
                out.add(account);
            }
        };
        // The bundle unpacks under the app's files dir, in a folder named after the package.
        File page = new File(game.getFilesDir(), game.getPackageName() + "/huowu/dist/index.html");
        // Waiting here keeps init's own traffic from racing the test, and the server counts seen
        // later include these two requests.
        until(() -> page.exists() && count(server, "Platforms") == 1 && count(server, "installUp") == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game's HuowuSdk.login and the page it opens. */
    private HuowuActivity login() {
        // The callback records code and userName only; session and userID are dropped.
        LoginParam param = new LoginParam();
        param.callback = new LoginCallback() {
            @Override
            public void onResult(int code, String session, String userID, String userName) {
                logins.add(code + ":" + userName);
            }
        };
        // login does not return the page: it starts HuowuActivity with an intent on the game, and
        // the SDK picks which page that intent names.
        HuowuSdk.getInstance().login(param);
        // getNextStartedActivity consumes the intent, so the next login() call builds from the
        // next started page, not this one.
        return Robolectric.buildActivity(HuowuActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The page's web view; after Java has sent it something, that call (the page loaded first when loaded). */
    private static String sent(HuowuActivity page, boolean loaded) {
        // Reaches the WebView as the first child of the first child of the content frame; a change
        // to the page's layout breaks this lookup.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        if (loaded) {
            // Firing onPageFinished by hand lets the activity push its first data to the page,
            // which then shows as the last loaded URL.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
        // Only the most recent loadUrl is kept, so a later send hides an earlier one.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void waitSent(HuowuActivity page, String call) {
        // Matches a prefix only, so waitSent(page, "time()") passes for any call starting with
        // "time()".
        until(() -> sent(page, false).startsWith("javascript:" + call));
    }

    /** A request of another client of the server (accounts made elsewhere); returns its errorCode. */
    private static int api(String method, String... kv) throws Exception {
        // Values are joined without URL encoding, so they must be URL-safe as given, and an odd
        // count of kv strings throws on kv[i + 1]. For example, api("login", "account", "ann",
        // "password", "pw1") posts "gameId=101&method=login&account=ann&password=pw1".
        String form = "gameId=101&method=" + method;
        for (int i = 0; i < kv.length; i += 2) {
            form += "&" + kv[i] + "=" + kv[i + 1];
        }
        URLConnection c = new URL("http://127.0.0.1:" + AppHarness.PORT + "/api.php").openConnection();
        // setDoOutput makes the connection send the form as a POST body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        // The tests treat 0 as success: every valid login they make expects 0.
        return new JSONObject(new String(c.getInputStream().readAllBytes())).getInt("errorCode");
    }

    /** Asks for the saved accounts until the page gets these (the list is saved off the main thread). */
    private static void history(HuowuActivity page, String users) {
        until(() -> {
            // Asked again on each poll, because a single ask may come before the save has finished
            // and carry the old list.
            page.returnHistory();
            // Entries come newest first, each followed by a comma, so the expected text must end
            // with one.
            return sent(page, false).startsWith("javascript:returnHistory({userMessage:[" + users + "]");
        });
    }

    @Test
    public void loginPagesLogInSwitchAccountAndKeepHistory() throws Exception {
        // Both accounts exist only on the server; the SDK has nothing saved yet.
        api("normalRegister", "account", "ann", "password", "pw1");
        api("normalRegister", "account", "bob", "password", "pw2");
        HuowuActivity head = login(); // nothing saved: the head page
        head.doLogin("ann", ""); // refused before any request
        // An empty password never reaches the server.
        assertEquals(0, count(server, "login"));
        head.doLogin("ann", "pw1");
        // A successful login both reports to the game and closes the page.
        until(() -> logins.size() == 1 && head.isFinishing());
        HuowuActivity auto = login(); // a saved session: the automatic page, given the account
        // sent(auto, true) triggers the page-loaded push, whose receive call carries the saved
        // account; "Belum terhubung" is the phone field while no phone is bound.
        assertTrue(sent(auto, true).contains("receive({\"username\":\"ann\",\"phoneNum\":\"Belum terhubung\""));
        Thread bridge = new Thread(auto::SwitchAccount); // the page calls from the web view's own thread
        bridge.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace()); // not the app's crash handler
        bridge.start();
        bridge.join();
        // Switching account loads the plain login page into the same web view.
        until(() -> sent(auto, false).endsWith("/dist/html/login.html"));
        auto.doLogin("bob", "pw2");
        until(() -> logins.size() == 2 && auto.isFinishing());
        // bob logged in last, so he comes first, and each entry carries the password that was
        // saved with it.
        history(auto, "{userName:'bob',password:'pw2'},{userName:'ann',password:'pw1'},");
        // Deleting ann leaves only bob in the list the page gets back.
        auto.deleteUserCache("ann");
        history(auto, "{userName:'bob',password:'pw2'},");
        assertEquals(Arrays.asList("0:ann", "0:bob"), logins);
    }

    @Test
    public void registerByAccountOneKeyFastNameAndPhone() throws Exception {
        HuowuActivity page = login();
        page.getFastRegister();
        // The page gets a generated name starting with "player".
        waitSent(page, "getFastRgt(\"player");
        page.doAkeyPlay(); // nothing saved: a new account
        // One-key play registers and logs in without any user input.
        until(() -> logins.size() == 1);
        page.doRegist("carl", "");
        // An empty password is refused with a toast.
        until(() -> page.getString(R.string.text_username_password_not_null).equals(ShadowToast.getTextOfLatestToast()));
        page.doRegist("carl", "pw3");
        // After registration the page shows a dialog, which the next line closes with its negative
        // button.
        until(() -> logins.size() == 2 && ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        page.doAkeyPlay(); // an account at hand: its login page, no new account
        assertTrue(sent(page, false).endsWith("/dist/html/login.html"));
        // Type "2" asks for a code for registering the phone.
        page.getVerification("2", "0811");
        waitSent(page, "time()");
        // smsCode returns the code the server issued for that phone.
        page.doPhoneRegist("0811", server.smsCode("0811"));
        // The accepted code brings the page to its set-password step for mobileRegist.
        waitSent(page, "callback({\"mobile\":\"0811\",\"method\":\"mobileRegist\"})");
        page.setPassword("0811", "pw4", "mobileRegist");
        until(() -> logins.size() == 3);
        // substring(2) strips the "0:" code prefix, leaving the generated account name.
        String oneKey = logins.get(0).substring(2);
        assertEquals(Arrays.asList("0:" + oneKey, "0:carl", "0:0811"), logins);
        // Exactly two getFastRegister requests reached the server during the test.
        assertEquals(2, count(server, "getFastRegister"));
        // Takes the password the one-key registration sent for that account from the server's
        // request log.
        String password = server.requests().stream().filter(r -> r.method.equals("normalRegister"))
                .filter(r -> oneKey.equals(r.params.get("account"))).findFirst().get().params.get("password");
        // The generated password is eight digits.
        assertTrue(password.matches("[0-9]{8}"));
        // Both accounts must also log in from outside the SDK; the sum is 0 when each errorCode is
        // 0.
        assertEquals(0, api("login", "account", oneKey, "password", password) + api("login", "account", "0811", "password", "pw4"));
    }

    /** A wrong code is refused with the server's word, then the right one lets the page set a password. */
    private void verify(HuowuActivity page, String mobile) {
        // Clearing first stops an older toast with the same text from meeting the wait.
        ShadowToast.reset();
        page.forgetpsd(mobile, "000000");
        // The toast shows the server's own message for the wrong code.
        until(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        page.forgetpsd(mobile, server.smsCode(mobile));
        waitSent(page, "toSetPassword({\"mobile\":\"" + mobile + "\",\"method\":\"findpwd\"})");
    }

    @Test
    public void findPasswordBySmsCodeThenLoginAgainReachesTheGame() throws Exception {
        HuowuActivity page = login();
        // In the second round a user is already logged in, so the page is reached through the user
        // center instead.
        for (String mobile : new String[] {"0812", "0813"}) {
            // The three calls register the phone, activate it with the issued code, and set a
            // first password.
            api("mobileRegister", "mobile", mobile); // an account made by phone elsewhere
            api("mobileCheckActiveNum", "mobile", mobile, "code", server.smsCode(mobile));
            api("mobileSetPassWord", "mobile", mobile, "password", "old");
            if (logins.size() > 0) { // later: logged out, the user center logs in again, the player switches account
                HuowuSdk.getInstance().logout();
                // Waits for the session to clear before opening the user center.
                until(() -> HuowuSdk.getInstance().getSeeionId() == null);
                page = userCenter();
                page.SwitchAccount();
            }
            // An effectively final copy, so the lambdas below can use it while page is reassigned.
            HuowuActivity find = page;
            find.getVerification("1", ""); // no account given: refused
            until(() -> find.getString(R.string.text_input_username_phone).equals(ShadowToast.getTextOfLatestToast()));
            // Type "1" asks for a password-reset code for the phone.
            find.getVerification("1", mobile);
            waitSent(find, "time()");
            verify(find, mobile);
            find.setPassword(mobile, "new" + mobile, "findpwd");
            // Setting the new password logs that phone in and closes the page.
            until(() -> logins.contains("0:" + mobile) && find.isFinishing());
            // The SDK then opens its own login page for a fresh login.
            Intent again = shadowOf(game).getNextStartedActivity(); // the SDK's own login page
            assertEquals("hw_login_automatic", again.getStringExtra("viewId"));
            page = Robolectric.buildActivity(HuowuActivity.class, again).setup().get();
            page.doLogin(mobile, "new" + mobile);
            // The same phone has now logged in twice: once after the reset and once with the new
            // password.
            until(() -> Collections.frequency(logins, "0:" + mobile) == 2);
        }
        assertEquals(Arrays.asList("0:0812", "0:0812", "0:0813", "0:0813"), logins);
        // One reset-code request per round, so the refused empty request sent nothing.
        assertEquals(2, count(server, "pwdSendActiveNum"));
    }

    private HuowuActivity userCenter() {
        HuowuSdk.getInstance().showUserCenter();
        // showUserCenter may start the page later, so this peeks without consuming until an intent
        // appears.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HuowuActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void userCenterBindsPhoneAndChangesPasswordKeepingTheAccount() throws Exception {
        // Two players, so the second round checks that nothing left over from the first gets in
        // its way.
        String[][] players = {{"dora", "0815"}, {"ned", "0821"}};
        for (String[] player : players) {
            String name = player[0];
            String phone = player[1];
            api("normalRegister", "account", name, "password", "pw5");
            login().doLogin(name, "pw5");
            until(() -> logins.contains("0:" + name));
            HuowuActivity center = userCenter();
            // Loading the center pushes the logged-in account, its unbound phone and the
            // changePassword method.
            assertTrue(sent(center, true).endsWith("userCenterDatas({\"username\":\"" + name + "\",\"phoneNum\":\"Belum terhubung\",\"method\":\"changePassword\"})"));
            center.bindPhone("", ""); // no phone given: refused
            // Type "3" asks for a code for binding the phone.
            center.getVerification("3", phone);
            waitSent(center, "time()");
            center.bindPhone(phone, server.smsCode(phone));
            // Re-firing the page load pushes the data again until it shows the bound phone.
            until(() -> sent(center, true).contains("\"phoneNum\":\"" + phone + "\""));
            center.getVerification("1", name); // change password: a code to the bound phone first
            waitSent(center, "time()");
            verify(center, phone);
            // The server now answers pwdResetPassword with error 4 and "busy".
            server.fail("pwdResetPassword", 4, "busy"); // refused: the login stays as it was
            center.setPassword(phone, "pw6", "changePassword");
            until(() -> center.getString(R.string.text_set_password_failed).equals(ShadowToast.getTextOfLatestToast()));
            // A failed change keeps the stored account and the session as they were.
            assertEquals(name, game.getSharedPreferences("loginInfo", 0).getString("account", null));
            assertTrue(HuowuSdk.getInstance().getSeeionId() != null);
            // Code 0 with no message puts the server back to answering normally.
            server.fail("pwdResetPassword", 0, null);
            center.setPassword(phone, "pw6", "changePassword");
            // A successful change closes the center.
            until(center::isFinishing);
            // A fresh center still shows the same account with its bound phone.
            assertTrue(sent(userCenter(), true).endsWith("userCenterDatas({\"username\":\"" + name + "\",\"phoneNum\":\"" + phone + "\",\"method\":\"changePassword\"})"));
            HuowuSdk.getInstance().logout();
            until(() -> out.contains(name));
            // The new password works from outside the SDK too.
            assertEquals(0, api("login", "account", name, "password", "pw6"));
        }
        assertEquals(Arrays.asList("dora", "ned"), out);
        // One bind-code request per player.
        assertEquals(2, count(server, "bindActiveNum"));
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() throws Exception {
        HuowuSdk.getInstance().logout(); // nobody logged in: nothing sent
        for (String name : new String[] {"eli", "finn"}) {
            api("normalRegister", "account", name, "password", "pw");
            login().doLogin(name, "pw");
            // Each round logs in a new account before logging it out.
            until(() -> logins.contains("0:" + name));
            HuowuSdk.getInstance().logout();
            until(() -> out.contains(name));
        }
        // Two requests for two logged-in rounds, so the first logout sent nothing.
        assertEquals(2, count(server, "logout"));
        // The session id is null again after the last logout.
        assertEquals(null, HuowuSdk.getInstance().getSeeionId());
    }

    @Test
    public void googleSignInLogsInThroughTheLoginPage() throws Exception {
        for (String email : new String[] {"gus@example.com", "", "hal@example.com"}) { // "" = sign-in cancelled
            HuowuActivity page = login();
            // weixinLogin starts GoogleActivity.
            page.weixinLogin();
            Intent toGoogle = shadowOf(page).getNextStartedActivity();
            GoogleActivity google = Robolectric.buildActivity(GoogleActivity.class, toGoogle).setup().get();
            // A null email stands for a cancelled sign-in.
            Intent answer = new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, email.isEmpty() ? null : email);
            // GoogleActivity's own started activity gets the sign-in answer.
            shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK, answer);
            until(google::isFinishing);
            if (email.isEmpty()) {
                // Without an email, GoogleActivity ends cancelled and the page is never handed a
                // result.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(google).getResultCode());
                continue;
            }
            // GoogleActivity's result is handed back to the login page, which logs in with the
            // email.
            shadowOf(page).receiveResult(toGoogle, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
            until(() -> logins.contains("0:" + email));
        }
        // Only the two signed-in emails led to a login request.
        assertEquals(2, count(server, "login"));
        HuowuActivity page = login();
        page.qqLogin(); // Facebook: its OAuth page for the app's Facebook id, then Graph's id for the token
        Intent toFb = shadowOf(page).getNextStartedActivity();
        FBActivity fb = Robolectric.buildActivity(FBActivity.class, toFb).setup().get();
        WebView web = fb.findViewById(fb.getRes("id/webView1"));
        // The OAuth page is opened for client id fbrome.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/dialog/oauth?client_id=fbrome&"));
        // The success redirect carries the access token in its fragment; intercepting it ends
        // FBActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://www.facebook.com/connect/login_success.html#access_token=t1&expires_in=5183");
        until(fb::isFinishing);
        shadowOf(page).receiveResult(toFb, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
        // The login uses the id the server returns for the token, 100000001, as the user name.
        until(() -> logins.contains("0:100000001"));
    }
}

/*
 * Exercises calls the engine makes through PlatformHelper.setPlatformSetting and the SDK's
 * reporting, checking what reaches the local GameServer, the recorded AppsFlyer and Facebook
 * events and the Robolectric log. Each test starts a fresh server and logs out any leftover user.
 * Teardown waits until every channel request logged as started has also logged its end, then logs
 * out and stops the server. Helpers read results back: sent() filters server requests by method,
 * count() and logged() scan ShadowLog messages, and reportType() reads the stored report platform,
 * giving -1 when it is unset.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.zenlevan.overseas.R;
import com.zenlevan.sdk.GameCenter;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.manager.RoleManager;
import com.zenlevan.sdk.manager.StatisticsManager;
import com.zenlevan.sdk.utils.GetStatisticsChannel;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.GameServer;

/** Jobs 13, 14, 20: role submit and invite from the engine's calls, statistics and attribution of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class RoleInviteStatsTest {
    private GameServer server;
    private TjxsmMainActivity game;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        GameCenter.logout(); // no user left by an earlier test
    }

    @After
    public void tearDown() {
        // GetStatisticsChannel is one per process: let its running request finish before the next test
        AppHarness.until(() -> count("上传平台获取接口 -> ") == count("上传平台获取接口 <- "));
        GameCenter.logout();
        server.stop();
    }

    @Test
    public void roleSubmitPostsEachRoleOnceForTheUser() throws Exception {
        game = AppHarness.startGame();
        PlatformHelper.setPlatformSetting("sdk.submitExt", role("st-r1", "Ann", "3", "s1")); // no user yet: kept only
        // The login's user id is what every RoleInfoReport must carry in user_id.
        int uid = AppHarness.logIn(game, "alice", false).getInt("id");
        // Sent again now that a user exists; the wait polls the per-role flag
        // location_upload_state_<roleId>, which the test treats as the sign that st-r1 was
        // handled.
        PlatformHelper.setPlatformSetting("sdk.submitExt", role("st-r1", "Ann", "3", "s1"));
        AppHarness.until(() -> (boolean) SharedPreferencesUtil.getData("location_upload_state_st-r1", false));
        PlatformHelper.setPlatformSetting("sdk.submitExt", role("st-r1", "Ann", "4", "s1")); // reported already
        PlatformHelper.setPlatformSetting("sdk.submitExt", "{\"roleId\":\"st-r2\""); // malformed: only logged
        PlatformHelper.setPlatformSetting("sdk.submitExt", role("st-r2", "Bo", "1", "s2"));
        AppHarness.until(() -> (boolean) SharedPreferencesUtil.getData("location_upload_state_st-r2", false));
        List<Map<String, String>> sent = sent("RoleInfoReport");
        // Exactly two: the pre-login call, the repeated st-r1 at level 4 and the malformed string
        // add none, so only the first st-r1 and then st-r2 are posted, in that order.
        assertEquals(2, sent.size());
        String[][] expected = {{"st-r1", "Ann", "s1"}, {"st-r2", "Bo", "s2"}};
        for (int i = 0; i < 2; i++) {
            Map<String, String> p = sent.get(i);
            assertEquals(String.valueOf(uid), p.get("user_id"));
            assertEquals(expected[i][0], p.get("role_id"));
            assertEquals(expected[i][1], p.get("role_name"));
            assertEquals(expected[i][2], p.get("serverId"));
            // Only the sign's length of 32 is checked, not its value; gameId comes from the game's
            // configured id 101.
            assertTrue(p.get("sessionId").length() > 0 && p.get("sign").length() == 32 && "101".equals(p.get("gameId")));
        }
        assertTrue(logged("set sdk.submitExt exception"));
        // Calls postRoleInfo directly and clears the role right after, so the answer arrives with
        // no role set; the wait expects the saved-state log line even in that case.
        RoleManager.HW_ROLE_MANAGER.postRoleInfo(uid);
        RoleManager.HW_ROLE_MANAGER.setRoleBean(null); // the role is dropped before the server answers
        AppHarness.until(() -> logged("当前该id 保存状态为true"));
    }

    @Test
    public void inviteOpensThePromotionPageWithSignedParams() throws Exception {
        game = AppHarness.startGame();
        int uid = AppHarness.logIn(game, "bob", false).getInt("id");
        PlatformHelper.setPlatformSetting("sdk.invite", "{\"roleId\":\"st-r1\",\"serverId\":\"s1\"}"); // no role name
        AppHarness.until(() -> logged("set sdk.invite exception"));
        // A failed invite must start no page at all.
        assertNull(shadowOf(game).getNextStartedActivity());
        for (String id : new String[] {"st-r1", "st-r2"}) {
            PlatformHelper.setPlatformSetting("sdk.invite", role(id, "N" + id, "0", "s-" + id));
            // The condition always holds, so this wait ends on its first check before the started
            // intent is read.
            AppHarness.until(() -> true);
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(MethodTypeEnum.METHOD_TYPE_PROMOTION, intent.getSerializableExtra("methodType"));
            // Builds the promotion page from the very intent the game started, so the URL and
            // params checked next come from that intent's extras.
            ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
            WebView web = page.findViewById(R.id.zo_container_webview);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/html/promo/promo_code.html"));
            // The params hold sign at the top level beside a data field that is itself a JSON
            // string, hence the second parse.
            JSONObject params = new JSONObject(page.getPromotionParams());
            JSONObject data = new JSONObject(params.getString("data"));
            assertEquals(32, params.getString("sign").length());
            assertEquals(id, data.getString("roleId"));
            assertEquals("N" + id, data.getString("roleName"));
            assertEquals("s-" + id, data.getString("serverId"));
            assertEquals(String.valueOf(uid), data.getString("userId"));
            assertEquals("101", data.getString("gameId"));
            assertTrue(data.getString("sessionId").length() > 0);
        }
    }

    @Test
    public void statisticsGoToThePlatformTheServerNames() throws Exception {
        // -1 forces the game to ask the server; the wait then expects 1, which this test treats as
        // AppsFlyer.
        SharedPreferencesUtil.saveData("data_report_type", -1); // no platform known yet
        // Events from earlier tests stay in these lists, so the sizes taken now let the asserts
        // look only at events added afterwards.
        int af = AppsFlyerLib.trackedEvents().size();
        int fb = AppEventsLogger.loggedEvents().size();
        game = AppHarness.startGame();
        AppHarness.until(() -> reportType() == 1);
        int uid = AppHarness.logIn(game, "carol", false).getInt("id");
        StatisticsManager.upload("st_event", null, null, null);
        List<Map<String, Object>> afEvents = AppsFlyerLib.trackedEvents().subList(af, AppsFlyerLib.trackedEvents().size());
        // Install and active come from the start, login from logIn and st_event from the upload;
        // login carries the id as userId, while the custom event uses user_id and game_id.
        assertEquals("[af_install, af_active, af_login, st_event]", names(afEvents, "eventName"));
        assertEquals(uid, ((Map<?, ?>) afEvents.get(2).get("eventValue")).get("userId"));
        assertEquals(uid, ((Map<?, ?>) afEvents.get(3).get("eventValue")).get("user_id"));
        assertEquals("101", ((Map<?, ?>) afEvents.get(3).get("eventValue")).get("game_id"));

        server.config().put("reportType", "2"); // the server moves the game to Facebook
        // Asks the channel again so the changed config is read; the wait then expects the stored
        // type to become 2.
        GetStatisticsChannel.getInstall().getChannel(1);
        AppHarness.until(() -> reportType() == 2);
        StatisticsManager.reportMetric(7);
        List<Bundle> fbEvents = AppEventsLogger.loggedEvents().subList(fb, AppEventsLogger.loggedEvents().size());
        // Looks at the last two events: an activation is expected just before the level metric,
        // and reportMetric(7) puts 7 into fb_level.
        assertEquals("fb_mobile_activate_app", fbEvents.get(fbEvents.size() - 2).getString(AppEventsLogger.EVENT_NAME));
        assertEquals(7, fbEvents.get(fbEvents.size() - 1).getInt("fb_level"));

        final String[] failure = new String[1]; // a type no platform serves: the default strategy tells the listener
        StatisticsManager.upload("st_event", null, new IUploadListener() {
            public void onSuccess(String data) { }
            public void onFailure(String msg) { failure[0] = msg; }
            public void onError(String msg) { }
        }, 0);
        // The failure message names the event type, showing the listener heard about this very
        // upload.
        assertTrue(failure[0].contains("st_event"));
    }

    @Test
    public void installIsReportedOnceTheServerTookIt() {
        SharedPreferencesUtil.saveData("send_app_install", false); // a fresh install
        // A nonzero code makes the server refuse installLog; code 0 with a null message, set after
        // the first start, lets it succeed again.
        server.fail("installLog", 1, "busy");
        AppHarness.startGame();
        AppHarness.until(() -> logged("请求失败:busy"));
        server.fail("installLog", 0, null);
        Robolectric.buildActivity(TjxsmMainActivity.class).setup(); // next start: sent again
        AppHarness.until(() -> (boolean) SharedPreferencesUtil.getData("send_app_install", false));
        Robolectric.buildActivity(TjxsmMainActivity.class).setup(); // and not after the server took it
        AppHarness.until(() -> logged("之前已上报安装事件"));
        // Two installLog requests, the refused one and the accepted one; the third start sends
        // none.
        assertEquals(2, sent("installLog").size());
    }

    @Test
    public void channelIsAskedOneRequestAtATime() {
        AppHarness.startGame();
        // Waits until the start's own channel lookup has logged its result before the failing one
        // is set up.
        AppHarness.until(() -> logged("现在数据上报平台"));
        server.fail("Platformswitch", 1, "down");
        GetStatisticsChannel.getInstall().getChannel(1);
        GetStatisticsChannel.getInstall().getChannel(1); // dropped: the first still runs
        AppHarness.until(() -> logged("down（失败）"));
        // Two requests: one from the start and one from the first call above; the dropped call
        // adds none.
        assertEquals(2, sent("Platformswitch").size());
        GetStatisticsChannel.getInstall().getChannel(1); // the failed one has finished: a new one goes
        AppHarness.until(() -> sent("Platformswitch").size() == 3);
    }

    /**
     * Builds the role JSON the engine passes, with roleLev kept as a string; values are joined in
     * unescaped, so the ids and names used here hold no quotes.
     */
    private static String role(String id, String name, String level, String serverId) {
        return "{\"roleId\":\"" + id + "\",\"roleName\":\"" + name + "\",\"roleLev\":\"" + level + "\",\"serverId\":\"" + serverId + "\"}";
    }

    /**
     * The stored value is cast to int, and -1 is returned when the key is missing.
     */
    private static int reportType() {
        return (int) SharedPreferencesUtil.getData("data_report_type", -1);
    }

    /**
     * Lists each event's value under key in order, printed by List.toString, e.g. [af_install,
     * af_active].
     */
    private static String names(List<Map<String, Object>> events, String key) {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> e : events) {
            names.add(e.get(key));
        }
        return names.toString();
    }

    private static boolean logged(String text) {
        return count(text) > 0;
    }

    /**
     * Counts log entries whose message contains text, one per entry however often the text repeats
     * inside it.
     */
    private static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * Keeps the order in which the server received the requests, which the role test relies on
     * when it indexes the list.
     */
    private List<Map<String, String>> sent(String method) {
        List<Map<String, String>> list = new ArrayList<>();
        for (GameServer.Received r : server.requests()) {
            if (r.method.equals(method)) {
                list.add(r.params);
            }
        }
        return list;
    }
}

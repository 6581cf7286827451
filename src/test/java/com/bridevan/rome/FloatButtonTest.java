/*
 * Walks the float button through a guest login and then a user login, tapping each menu item and
 * reading the url of the page it opens. Logout and the hide item must both remove the ball. The
 * server's msgball setting is put to 0 before the game starts, which makes the message center item
 * show a toast instead of opening a page.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenlevan.overseas.R;
import com.zenlevan.sdk.activity.ContainerActivity;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.server.GameServer;

/** Job 15: the float button after login, each menu code, the config gates, and logout closing it. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void floatMenuOpensEachPageForGuestAndUserAndLogoutClosesIt() throws Exception {
        // Set before startGame so the value is in place when the game reads the server config.
        server.config().put("msgball", "0");
        TjxsmMainActivity game = AppHarness.startGame();

        AppHarness.logIn(game, "guest1", true);
        // A guest gets no community item, and the user center item opens the tourist page.
        assertEquals(View.GONE, game.findViewById(R.id.zo_float_community).getVisibility());
        assertTrue(tap(game, R.id.zo_float_user_center).endsWith("/h5/html/tourist_userCenter.html"));
        PlatformHelper.logout("");
        // The ball leaves the view tree some time after logout, so the test polls for its absence.
        AppHarness.until(() -> game.findViewById(R.id.zo_float_ball) == null);

        // A user login shows the message center item and the full user center page.
        AppHarness.logIn(game, "player1", false);
        assertEquals(View.VISIBLE, game.findViewById(R.id.zo_float_msg_center).getVisibility());
        assertTrue(tap(game, R.id.zo_float_user_center).endsWith("/h5/html/big_userCenter.html"));
        assertTrue(tap(game, R.id.zo_float_community).endsWith("/h5/html/goCommunity.html"));
        assertTrue(tap(game, R.id.zo_float_customer).endsWith("/h5/html/goCustomerService.html"));
        // message center switched off by the server: "coming soon", no page
        assertNull(tap(game, R.id.zo_float_msg_center));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // Hide takes the ball out straight away, so no polling is needed before the check.
        tap(game, R.id.zo_float_hide);
        assertNull(game.findViewById(R.id.zo_float_ball));
    }

    /** Taps a menu item; returns the url of the page it opened, or null. */
    private String tap(Activity game, int item) {
        // The ball must be clicked first to open the menu, or the item's click does nothing.
        game.findViewById(R.id.zo_float_ball).performClick();
        game.findViewById(item).performClick();
        // Lets posted work run so any page the item starts is recorded before it is read.
        AppHarness.until(() -> true);
        Intent started = shadowOf(game).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        // The started intent is built into a real ContainerActivity, so its WebView loads the url
        // the intent asks for.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.zo_container_webview)).getLastLoadedUrl();
    }
}

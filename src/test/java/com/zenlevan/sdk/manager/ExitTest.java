/*
 * Runs LogIOManager.LOGIO_MANAGER.exit against a local game server that is started fresh for each
 * test. The shared heard list takes one entry per callback, in the order they fire. With "close"
 * on, the exit page is opened, taken from the started intent and driven by hand. With it off, no
 * page starts and both callbacks come at once.
 */
package com.zenlevan.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bridevan.rome.AppHarness;
import com.zenlevan.overseas.R;
import com.zenlevan.sdk.activity.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/** Job 18: LogIOManager.exit asks on the exit page when the server's "close" switch is on, else exits at once. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private GameServer server;
    /**
     * Entries are "excuteExit" from the caller's exit runnable and "onExitExecute <code>" from the
     * listener.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void exitAsksOnTheExitPageWhenCloseIsOnAndExitsAtOnceWhenOff() {
        Activity game = AppHarness.startGame();
        // the player closes the exit page: nothing exits
        exit(game);
        // The second exit below needs a new page, because getNextStartedActivity has already taken
        // this page's intent.
        ContainerActivity page = exitPage(game);
        page.closePage();
        assertTrue(page.isFinishing());
        assertTrue(heard.isEmpty());
        // the player confirms: the caller's exit runs, then the listener hears 1
        exit(game);
        exitPage(game).exitGame();
        assertEquals(List.of("excuteExit", "onExitExecute 1"), heard);

        // The list is cleared so the second assertion sees only what the second game's exit
        // produces.
        heard.clear();
        // The switch is turned off before the second game starts. The first game is left as it is.
        server.config().put("close", "0");
        Activity game2 = AppHarness.startGame();
        exit(game2);
        // No started activity means no exit page was opened for the player to answer.
        assertNull(shadowOf(game2).getNextStartedActivity());
        assertEquals(List.of("excuteExit", "onExitExecute 1"), heard);
    }

    private void exit(Activity activity) {
        // The boolean argument is passed as true in both runs. The first lambda is the exit
        // listener and the second is the caller's own exit work.
        LogIOManager.LOGIO_MANAGER.exit(activity, true, code -> heard.add("onExitExecute " + code),
                () -> heard.add("excuteExit"));
    }

    private static ContainerActivity exitPage(Activity game) {
        // The page is built from the intent the game started, so it gets the same extras the exit
        // call put in.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.zo_container_webview);
        // The page is identified by the URL its WebView loaded, which must end with the close-app
        // page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/html/close_app.html"));
        return page;
    }
}

/*
 * Checks that starting the game runs the SDK init once and passes its result to the engine, as
 * seen through PlatformHelper.getSDKInitState and the engine calls AppHarness records. In these
 * tests state 0 means a new adapter before init, 2 an init in progress, and 1 or -1 success or
 * failure, each ended by one initSDKCallback with that value. A refused or unreachable launch
 * request gives -1, and a later initSDK retries. The last test expects onGLSurfaceReInit to finish
 * the activity and start a fresh one with a cleared task, and that fresh one not to restart again.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlevan.sdk.GameSdk;
import com.zenlevan.sdk.utils.UrlUtils;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.server.GameServer;

/** Job 8: the start runs the SDK init and its result reaches the engine; init failures and the GL re-init. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /**
     * The config request the init sends; the tests count and fail requests by this path.
     */
    private static final String LAUNCH = "/api/config/launch";
    private GameServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Needs at least one recorded engine call, or get(-1) throws.
     */
    private static String lastEngineCall() {
        List<String> calls = AppHarness.engineCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void initResultReachesEngine() {
        TjxsmMainActivity game = AppHarness.startGame();
        assertEquals(1, PlatformHelper.getSDKInitState());
        assertEquals("[native initSDKCallback:1]", AppHarness.engineCalls().toString());
        assertEquals(1, server.requests().stream().filter(r -> LAUNCH.equals(r.method)).count());
        assertTrue(GameSdk.HUOWU_SDK.isInitSuccess());
        // The stored HTML base URL is expected to be the local server's /h5/ path.
        assertEquals("http://127.0.0.1:18080/h5/", UrlUtils.htmlUrl);

        // a fresh adapter: 0 before initSDK, 2 while its init runs, then 1
        PlatformHelper.init(new FirePlatformSDK(game));
        assertEquals(0, PlatformHelper.getSDKInitState());
        PlatformHelper.initSDK();
        assertEquals(2, PlatformHelper.getSDKInitState());
        AppHarness.until(() -> PlatformHelper.getSDKInitState() == 1);
        assertEquals("native initSDKCallback:1", lastEngineCall());
    }

    @Test
    public void failedInitGivesMinusOneAndInitSdkStartsItAgain() {
        server.fail(LAUNCH, 500, "launch refused");
        AppHarness.startGame();
        assertEquals(-1, PlatformHelper.getSDKInitState());
        assertEquals("native initSDKCallback:-1", lastEngineCall());

        server.stop(); // unreachable
        PlatformHelper.initSDK();
        assertEquals(2, PlatformHelper.getSDKInitState());
        AppHarness.until(() -> PlatformHelper.getSDKInitState() == -1);
        // Two engine calls, the -1 from the start and the -1 from this retry; being in progress
        // adds no call.
        assertEquals(2, AppHarness.engineCalls().size());

        server = AppHarness.startServer();
        PlatformHelper.initSDK();
        AppHarness.until(() -> PlatformHelper.getSDKInitState() == 1);
        assertEquals("native initSDKCallback:1", lastEngineCall());
    }

    @Test
    public void glSurfaceReInitRestartsTheActivityOnce() {
        ActivityController<TjxsmMainActivity> first = Robolectric.buildActivity(TjxsmMainActivity.class).setup();
        AppHarness.until(() -> PlatformHelper.getSDKInitState() == 1);
        first.get().onGLSurfaceReInit();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        // Read after destroy: the restart intent queued by onGLSurfaceReInit must still be there.
        Intent fresh = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(TjxsmMainActivity.class.getName(), fresh.getComponent().getClassName());
        assertTrue((fresh.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        ActivityController<TjxsmMainActivity> second = Robolectric.buildActivity(TjxsmMainActivity.class, fresh).setup();
        AppHarness.until(() -> PlatformHelper.getSDKInitState() == 1);
        second.pause().stop().destroy();
        // The second activity goes through the same teardown yet starts nothing, so the restart
        // happens only once.
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }
}

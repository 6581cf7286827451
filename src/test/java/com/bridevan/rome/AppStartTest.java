/*
 * Checks one full game start against a GameServer that is started fresh for each test and stopped
 * after it. The start must leave the SDK init state at 1 and record an engine callback carrying
 * that result.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** The start: QDApplication and TjxsmMainActivity launch, GameCenter.init runs, and the engine gets the init result. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void appStartsAndEngineReceivesInitResult() {
        AppHarness.startGame();
        assertEquals(1, PlatformHelper.getSDKInitState());
        // Engine calls are kept by AppHarness as plain strings, so this is an exact text match.
        assertTrue(AppHarness.engineCalls().contains("native initSDKCallback:1"));
        System.out.println("engine received: " + AppHarness.engineCalls());
    }
}

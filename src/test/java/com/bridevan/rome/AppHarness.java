package com.bridevan.rome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.PlatformHelper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.GameServer;

/** Test helper: the stand-in server, the game activity as the app starts it, and what the engine bridge receives. */
public final class AppHarness {
    public static final int PORT = 18080;

    private AppHarness() {
    }

    public static GameServer startServer() {
        ShadowLog.stream = System.out;
        return GameServer.start(PORT);
    }

    /** Launches TjxsmMainActivity and waits until the SDK init has reported to the engine. */
    public static TjxsmMainActivity startGame() {
        TjxsmMainActivity activity = Robolectric.buildActivity(TjxsmMainActivity.class).setup().get();
        until(() -> PlatformHelper.getSDKInitState() == 1 || PlatformHelper.getSDKInitState() == -1);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive from other threads), for about ten
     * seconds; passes are counted because this package's clock is Robolectric's paused one.
     */
    public static void until(BooleanSupplier condition) {
        for (int pass = 0; ; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (pass > 500) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The callbacks PlatformHelper logged before handing them to the native engine, e.g. "native initSDKCallback:1". */
    public static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PlatformHelper.class.getName())) {
            if (item.msg.startsWith("native")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }
}

package com.bridevan.rome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenlevan.sdk.activity.ContainerActivity;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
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

    /**
     * Plays the login page the engine opens: registers the account on the stand-in server as the page would, hands
     * the server's reply to the bridge's loginSuccess and closes the page. Returns the reply (its "id" is the uid).
     */
    public static JSONObject logIn(Activity game, String account, boolean tourist) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("method=normalRegister&gameId=101&password=pw123456&account=" + account).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("data").put("isTourist", tourist);
        PlatformHelper.openLogin("");
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        shadowOf(game).getNextStartedActivityForResult(); // the page is in both lists of started activities
        ActivityController<ContainerActivity> page =
                Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        page.get().loginSuccess(reply.toString());
        until(() -> page.get().isFinishing());
        page.pause().stop().destroy();
        return reply;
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

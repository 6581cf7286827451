/*
 * Drives FbShareUtil.share against a local game server and plays the Facebook share screen through
 * answerShare, which returns the link the dialog showed. Each listener outcome is appended to
 * heard, so the order of outcomes can be asserted. A ShareParam share uploads a screenshot and
 * asks the server for a reward. A plain URL share is only shown and answered.
 */
package com.zenlevan.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bridevan.rome.AppHarness;
import com.facebook.share.widget.ShareDialog;
import com.zenlevan.sdk.bean.ShareParam;
import com.zenlevan.sdk.listener.ShareListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/** Job 21: FbShareUtil.share uploads the SDK's screenshot, opens the share dialog and asks the reward; a url share has none. */
@RunWith(RobolectricTestRunner.class)
public class FbShareTest {
    private GameServer server;
    private final List<String> heard = new ArrayList<>();
    /**
     * Each outcome becomes one string, and a failure carries the message it was given.
     */
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onSuccess(String result) {
            heard.add("success");
        }

        @Override
        public void onFailure(String msg) {
            heard.add("failure " + msg);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareWithParamGetsRewardOnceAndUrlShareGetsNone() throws Exception {
        Activity game = AppHarness.startGame();
        AppHarness.logIn(game, "sharer1", false);
        ShareParam param = new ShareParam.Builder().setServerId("s1").setRoleId("r1").setRoleName("Hero")
                .setShareEvent("daily").build();

        FbShareUtil.share(game, param, listener);
        // The shown link is the uploaded screenshot on the local server: a numeric name with a
        // .jpg extension under /share/.
        String url = answerShare(game, Activity.RESULT_OK).toString();
        assertTrue(url.matches("http://127\\.0\\.0\\.1:18080/share/\\d+\\.jpg"));
        // The reward result arrives later as a toast, so the test polls for it instead of checking
        // at once.
        AppHarness.until(() -> "share reward daily sent to role r1".equals(ShadowToast.getTextOfLatestToast()));

        // The screenshot link from the first share is reused as a plain URL share, and the dialog
        // must show it unchanged.
        FbShareUtil.share(game, url, listener);
        assertEquals(url, answerShare(game, Activity.RESULT_OK).toString());
        FbShareUtil.share(game, url, listener);
        answerShare(game, Activity.RESULT_CANCELED);
        // One entry per share: the param share and the first URL share succeed, and the cancelled
        // URL share reports cancel.
        assertEquals(List.of("success", "success", "cancel"), heard);
        // Three shares so far but only one shareDelivery request, because only the ShareParam
        // share asks for a reward.
        assertEquals(1, server.requests().stream().filter(r -> r.method.equals("shareDelivery")).count());

        // the same reward again: the server refuses it and the player is told so
        FbShareUtil.share(game, param, listener);
        // The same serverId, roleId and shareEvent as the first share, so the server sees a repeat
        // request.
        answerShare(game, Activity.RESULT_OK);
        AppHarness.until(() -> ShadowToast.getTextOfLatestToast().contains("share reward already delivered"));
    }

    @Test
    public void failedShareReachesTheListener() {
        Activity game = AppHarness.startGame();
        game.getWindow().getDecorView().layout(0, 0, 200, 200); // a window smaller than the display
        ResourcesUtils.setLanguage("fr"); // no French strings: the English ones
        // The server is set to fail the share-URL call, so no dialog opens and the listener gets
        // the failure.
        server.fail("getshareUrl", 1, "busy");
        // This param is built with the same values as in the first test. It stays inline here
        // because this test never shares it a second time.
        FbShareUtil.share(game, new ShareParam.Builder().setServerId("s1").setRoleId("r1").setRoleName("Hero").setShareEvent("daily").build(), listener);
        AppHarness.until(() -> !heard.isEmpty());
        // The listener gets the SDK's own English text, not the server's "busy".
        assertEquals(List.of("failure Sharing failed, please try again"), heard);
    }

    /** Plays the Facebook share screen: waits for it, answers through the game's onActivityResult. */
    private static Object answerShare(Activity game, int resultCode) {
        // The dialog starts its screen after other work, so the helper waits for the
        // started-for-result intent before taking it.
        AppHarness.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ShareDialog.REQUEST_CODE, screen.requestCode);
        // receiveResult answers the activity that started the screen, so the result goes through
        // the game's onActivityResult. The post id "p1" is attached to the result.
        shadowOf(game).receiveResult(screen.intent, resultCode, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        AppHarness.until(() -> true);
        return ShareDialog.shownContent().getContentUrl();
    }
}

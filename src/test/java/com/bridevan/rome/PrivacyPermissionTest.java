/*
 * Drives the game's first start under Robolectric against a local GameServer that is started for
 * each test and stopped after it. The first test waits for the policy dialog and checks its title
 * and server-supplied text. Confirming it must then request the two permissions in PERMS with code
 * 100, and a full grant must leave no alert and the activity running. The second test walks the
 * denial branches in order: permanent denial leads through a settings alert to the app details
 * screen, and denial with rationale finishes the activity. A failed policy fetch on a second start
 * shows no policy dialog and requests nothing.
 */
package com.bridevan.rome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zenlevan.overseas.R;
import com.zenlevan.sdk.view.CommomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;

/** Job 16: on first start the privacy policy dialog, then the runtime permission request and its denial branches. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionTest {
    /**
     * Order matters: the request is compared with assertArrayEquals, and each result array below
     * gives one code per entry in this same order.
     */
    private static final String[] PERMS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    private GameServer server;

    @Before
    public void setUp() {
        // A new server per test, so its request log and any failure set with fail() never carry
        // over to another test.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls because the policy dialog appears only after the policy fetch answers; the cast is
     * safe because the wait ended on the same latest dialog.
     */
    private static CommomDialog policyDialog() {
        AppHarness.until(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog);
        return (CommomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartShowsServerPolicyAndAcceptRequestsPermissions() {
        TjxsmMainActivity activity = AppHarness.startGame();
        Dialog dialog = policyDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy Policy", ((TextView) dialog.findViewById(R.id.zo_dialog_title)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.zo_dialog_content)).getText().toString();
        assertTrue(text, text.startsWith("Game 101, country en.\nThis game sends its server: ") && text.contains("gameId, imei"));
        // Nothing is requested before the policy is accepted, so the request checked next is
        // caused by the confirm click.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.zo_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);

        // granted: nothing more
        activity.onRequestPermissionsResult(100, PERMS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both codes granted the test expects no alert dialog at all and the game still
        // running.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void denialFinishesOrLeadsToSettingsAndFailedFetchRequestsNothing() {
        TjxsmMainActivity activity = AppHarness.startGame();
        policyDialog().findViewById(R.id.zo_dialog_confirm).performClick();
        // Takes the first queued started activity off the queue, so the read at the settings step
        // returns the settings intent and not this earlier entry.
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request screen
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // denied for good: no rationale -> "go to setting" -> app details settings
        activity.onRequestPermissionsResult(100, PERMS, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("go to setting", shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click left on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        // The data URI must name this app's own package, so the details screen opens for the game
        // itself.
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        assertFalse(activity.isFinishing());

        // plain denial (rationale shown) -> the game closes
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        // The same denied codes as before; only the rationale flag for the first permission
        // differs, and that alone is expected to switch the result from the settings alert to
        // finishing.
        activity.onRequestPermissionsResult(100, PERMS, denied);
        assertTrue(activity.isFinishing());

        // a failed policy fetch: no dialog, no request
        server.fail("GetPrivacyPolicyInfo", 9, "no policy");
        // Clears the recorded dialogs so the latest dialog checked below belongs to the second
        // start and not to the first start's policy dialog.
        ShadowDialog.reset();
        TjxsmMainActivity second = AppHarness.startGame();
        // Two fetches in all, the first start's and the second's; the wait also needs the latest
        // dialog closed, so it ends only after the failing start has dismissed what it showed.
        AppHarness.until(() -> server.requests().stream().filter(r -> "GetPrivacyPolicyInfo".equals(r.method)).count() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);
        // Checked on the second activity, because the first one still holds its earlier request.
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}

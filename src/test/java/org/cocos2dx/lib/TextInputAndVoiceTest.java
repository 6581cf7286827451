/*
 * Two Robolectric checks on the Cocos2d-x glue. The first sends "input" broadcasts to
 * Cocos2dxBroadcastReceiver and reads what reached the engine from the Cocos2dxHelper log lines.
 * The second starts and stops Cocos2dxAudioRecorder recordings and checks the music stream volume
 * around toggleMaxStreamVolume and restoreStreamVolume.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5 and 6: text input broadcasts reach the engine; voice recording and the music volume. */
@RunWith(RobolectricTestRunner.class)
public class TextInputAndVoiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void inputBroadcastReachesEngine() {
        // The null extra is sent on purpose. The expected list holds only two lines, so a missing
        // text pushes nothing.
        for (String text : new String[]{"hello", "你好 42", null}) {
            app.sendBroadcast(new Intent(app, Cocos2dxBroadcastReceiver.class).putExtra("input", text));
        }
        // Broadcasts are delivered on the main looper, so it must be idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pushed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            pushed.add(item.msg);
        }
        // The non-ASCII text must arrive unchanged, spaces included.
        assertEquals("[pushInputString: hello, pushInputString: 你好 42]", pushed.toString());
    }

    @Test
    public void recordsVoiceAndRaisesMusicVolume() {
        // init comes before any startRecord call.
        Cocos2dxAudioRecorder.init(app);
        // Two files in a row show that a stop lets a new recording start.
        for (String name : new String[]{"a.amr", "b.amr"}) {
            String path = app.getCacheDir() + "/" + name;
            assertTrue(Cocos2dxAudioRecorder.startRecord(path));
            assertFalse(Cocos2dxAudioRecorder.startRecord(path)); // one recording at a time
            assertTrue(Cocos2dxAudioRecorder.stopRecord());
        }
        // A stop with no recording running reports false.
        assertFalse(Cocos2dxAudioRecorder.stopRecord());

        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Two starting volumes, 2 and 5, show that restore returns whatever level was there before
        // the raise, not a fixed level.
        for (int old : new int[]{2, 5}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, old, 0);
            Cocos2dxAudioRecorder.toggleMaxStreamVolume();
            assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            Cocos2dxAudioRecorder.restoreStreamVolume();
            assertEquals(old, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // The restore in the loop's last pass used up the saved level, so this restore has nothing
        // to go back to.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        Cocos2dxAudioRecorder.restoreStreamVolume(); // nothing saved: the volume stays
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

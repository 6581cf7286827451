package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (Java side). The engine's GL view and GL
 * thread are not rebuilt; onCreate is Activity's own.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * The engine calls this when its GL surface has to be set up again. Nothing calls it here.
     */
    public void onGLSurfaceReInit() {
    }

    /**
     * The engine's GL thread is not rebuilt, so the runnable is posted to the main looper.
     */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (Java side). Its native methods belong to the
 * engine library, which is not loaded under Robolectric (natives are no-ops there).
 */
public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    public static native void nativeSetSurfaceInit(boolean isInit);

    private static native void nativeInsertText(String text);

    /**
     * Hands typed text to the engine.
     */
    static void pushInputString(String text) {
        Log.d(TAG, "pushInputString: " + text);
        nativeInsertText(text);
    }
}

/*
 * Shows toasts from any thread by posting to a main-looper Handler and using the application
 * context. Both methods share oldMsg and time. A message that differs from the last one is shown
 * at once and its time recorded, while a repeat is shown only after a short gap. oldMsg is updated
 * on every run.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenlevan.sdk.FDApplication;

public class ToastUtil {

    /**
     * Bound to the main looper so each Toast is created on the UI thread, whichever thread calls.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * time and oldMsg are written only inside posted runnables, so only the main thread touches
     * them.
     */
    private static long time;
    private static String oldMsg;

    /**
     * 弹出短暂提示信息
     */
    public static void showShortToast(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Context ac = FDApplication.getInstance();
                // A null msg throws here on the main thread, not in the caller.
                if (!msg.equals(oldMsg)) {
                    Toast.makeText(ac, msg, Toast.LENGTH_SHORT).show();
                    time = System.currentTimeMillis();
                } else {
                    // A repeat of the last message is shown again once at least 1 ms has passed
                    // since it was last shown.
                    if (System.currentTimeMillis() - time > 0) {
                        Toast.makeText(ac, msg, Toast.LENGTH_SHORT).show();
                        time = System.currentTimeMillis();
                    }
                }
                oldMsg = msg;
            }
        });
    }

    /**
     * 弹出长提示信息
     */
    public static void showLongToast(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Context ac = FDApplication.getInstance();
                if (!msg.equals(oldMsg)) {
                    Toast.makeText(ac, msg, Toast.LENGTH_LONG).show();
                    time = System.currentTimeMillis();
                } else {
                    // The long variant needs at least 2 ms before showing a repeat.
                    if (System.currentTimeMillis() - time > 1) {
                        Toast.makeText(ac, msg, Toast.LENGTH_LONG).show();
                        time = System.currentTimeMillis();
                    }
                }
                oldMsg = msg;
            }
        });
    }

}

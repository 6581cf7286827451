package com.zenlevan.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.zenlevan.overseas.R;

/**
 * One non-cancelable loading dialog. Callable from any thread; the dialog is only touched on the
 * main thread.
 */
public final class DialogManage {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Dialog sDialog;

    private DialogManage() {
    }

    /**
     * Shows the dialog on the activity, unless one is already shown (on any live activity).
     */
    public static void showProgressDialog(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!isAlive(activity) || (sDialog != null && isAlive(sDialog.getOwnerActivity()))) {
                    return;
                }
                dismiss();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.zo_loading_common);
                dialog.setOwnerActivity(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                sDialog = dialog;
            }
        });
    }

    /**
     * Text of the shown dialog.
     */
    public static void setMessage(Activity activity, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) {
                    ((TextView) sDialog.findViewById(R.id.zo_tv_content)).setText(msg);
                }
            }
        });
    }

    public static void hideProgressDialog(Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (sDialog != null) {
            // a dialog of a destroyed activity is already gone with its window
            if (sDialog.isShowing() && isAlive(sDialog.getOwnerActivity())) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}

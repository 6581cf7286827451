package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlevan.sdk.abs.ExitHandler;
import com.zenlevan.sdk.listener.IExitOperateListener;

/**
 * Asks before exiting; only OK exits.
 */
public class ConfirmExitHandler extends ExitHandler {

    @Override
    public void handleExit(Activity activity, final IExitOperateListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.excuteExit();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}

package com.zenlevan.sdk.strategy;

import android.app.Activity;

import com.zenlevan.sdk.abs.ExitHandler;
import com.zenlevan.sdk.activity.ContainerActivity;
import com.zenlevan.sdk.constant.MethodTypeEnum;
import com.zenlevan.sdk.listener.IExitOperateListener;

/**
 * Asks on the exit page (MethodTypeExit, close_app.html); only the page's confirm (exitGame) exits.
 */
public class ConfirmExitHandler extends ExitHandler {

    private static IExitOperateListener sListener;

    @Override
    public void handleExit(Activity activity, IExitOperateListener listener) {
        sListener = listener;
        ContainerActivity.start(activity, ContainerActivity.createIntent(activity, MethodTypeEnum.METHOD_TYPE_EXIT));
    }

    /**
     * The exit page confirmed: the pending exit goes ahead once.
     */
    public static void confirm() {
        IExitOperateListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.excuteExit();
        }
    }
}

/*
 * Strategy base that handles floating-button events for an Activity and reports them to a
 * FloatEventListener.
 */
package com.zenlevan.sdk.abs;

import android.app.Activity;

import com.zenlevan.sdk.listener.FloatEventListener;

/**
 * 浮标处理
 */
public abstract class FloatEventHandler {

    public static final String TYPE = "1";

    public abstract void handleFloatEvent(Activity activity, FloatEventListener listener);
}

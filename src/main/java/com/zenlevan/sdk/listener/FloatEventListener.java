package com.zenlevan.sdk.listener;

/**
 * Float button menu click; type is one of the FloatButtonController codes.
 */
public interface FloatEventListener {
    void eventCode(int type);
}

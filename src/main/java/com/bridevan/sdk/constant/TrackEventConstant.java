/*
 * The af_-prefixed tracking event names, one for each of the same seven event kinds: install,
 * activation, registration, purchase, purchase cancel, checkout start and level achieved.
 */
package com.bridevan.sdk.constant;

/**
 * 统计数据的事件 TRACK_EVENT
 */
public class TrackEventConstant {
    public static final String AF_INSTALL = "af_install";
    public static final String AF_ACTIVE = "af_active";
    public static final String AF_COMPLETE_REGISTRATION = "af_complete_registration";
    public static final String AF_PURCHASE = "af_purchase";
    public static final String AF_PURCHASE_CANCEL = "af_purchase_cancel";
    public static final String AF_INITIATED_CHECKOUT = "af_initiated_checkout";
    public static final String AF_LEVEL_ACHIEVED = "af_level_achieved";
}

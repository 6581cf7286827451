/*
 * Facebook app-event names, such as fb_mobile_install and fb_mobile_purchase, kept as constants so
 * every caller uses one spelling for install, activation, registration, purchase, purchase cancel,
 * checkout start and level achieved.
 */
package com.bridevan.sdk.constant;

/**
 * 各种 数据统计事件Constant.
 */
public class FbEventConstant {
    public static final String FB_INSTALL = "fb_mobile_install";
    public static final String FB_ACTIVE = "fb_mobile_activate_app";
    public static final String FB_COMPLETE_REGISTRATION = "fb_mobile_complete_registration";
    public static final String FB_PURCHASE = "fb_mobile_purchase";
    public static final String FB_PURCHASE_CANCEL = "fb_mobile_purchase_cancel";
    public static final String FB_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";
    public static final String FB_LEVEL_ACHIEVED = "fb_mobile_level_achieved";
}

package com.zenlevan.sdk.constant;

import android.net.Uri;

import com.bridevan.sp.AccountMain;

/**
 * SDK-wide values. The wallet fields are filled by WalletManager.getWalletInfo from the server.
 */
public final class Constant {

    /**
     * Package, launch activity and ContentProvider authority of the external wallet app.
     */
    public static String GOOGLE_WALLET_APP = "";
    public static String GOOGLE_WALLET_APP_ACTIVITY = "";
    public static String AUTHORITY = "";

    /**
     * Table of the wallet provider that holds the order states.
     */
    private static final String WALLET_ORDER_TABLE = "order";

    /**
     * Local H5 bundle: DIST_PATH/DIST_NAME, by default the bundle shipped in the assets.
     */
    public static String DIST_PATH = "android_asset";
    public static final String DIST_NAME = "dist";

    /**
     * AppsFlyer dev key; sent with the order requests (EnvelopedDataUtil.addAppsFlyerKeys).
     */
    public static final String APPSFLYER_DEV_KEY = "APPSFLYER_DEV_KEY_PLACEHOLDER";

    /**
     * Saved accounts. Its size is 0 until someone calls attach(context).init() on it.
     */
    public static AccountMain sMaccountMain = AccountMain.ACCOUNT_MAIN;

    private Constant() {
    }

    /**
     * content://AUTHORITY/order of the wallet app (columns orderId, orderState, orderTimeMillis).
     */
    public static Uri getNotifyUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + WALLET_ORDER_TABLE);
    }
}

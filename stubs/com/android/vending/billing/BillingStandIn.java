package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Google Play store's in-app billing service (not rebuilt). The store's purchase
 * screen is played by a test or the start command: it takes the started buy intent and hands back
 * answer(buyIntent) with resultCode(answer). Unless a test calls setPaidForTest(true), every
 * purchase answers "user canceled" (unpaid). Owned (bought, not yet consumed) purchases are kept in
 * memory by purchase token.
 */
public final class BillingStandIn {
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";

    private static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String EXTRA_SKU = "sku";
    private static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** purchaseToken -> sku of the owned purchases */
    private static final Map<String, String> sOwned = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();
    private static volatile boolean sPaid = false;

    private BillingStandIn() {
    }

    public static boolean isBillingSupported(Context ctx) {
        return true;
    }

    public static Intent getBuyIntent(Context ctx, String sku, String developerPayload) {
        return new Intent(ACTION_BUY)
                .putExtra(EXTRA_PACKAGE_NAME, ctx.getPackageName())
                .putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
    }

    /**
     * What the purchase screen returns for buyIntent. INAPP_DATA_SIGNATURE is the Base64 SHA-256
     * of INAPP_PURCHASE_DATA (the stand-in holds no Google signing key).
     */
    public static Intent answer(Intent buyIntent) {
        Intent answer = new Intent();
        String sku = buyIntent.getStringExtra(EXTRA_SKU);
        synchronized (sOwned) {
            if (!sPaid) {
                return answer.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            }
            if (sOwned.containsValue(sku)) {
                return answer.putExtra("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            }
            String token = UUID.randomUUID().toString();
            String data;
            try {
                data = new JSONObject()
                        .put("orderId", "GPA." + String.format(Locale.US, "%04d-%04d-%04d-%05d", sRandom.nextInt(10000),
                                sRandom.nextInt(10000), sRandom.nextInt(10000), sRandom.nextInt(100000)))
                        .put("packageName", buyIntent.getStringExtra(EXTRA_PACKAGE_NAME))
                        .put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("developerPayload", buyIntent.getStringExtra(EXTRA_DEVELOPER_PAYLOAD))
                        .put("purchaseToken", token)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sOwned.put(token, sku);
            return answer.putExtra("RESPONSE_CODE", RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", digest(data));
        }
    }

    public static int resultCode(Intent answer) {
        return answer.getIntExtra("RESPONSE_CODE", RESULT_USER_CANCELED) == RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    public static int consume(String purchaseToken) {
        synchronized (sOwned) {
            return sOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    }

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    private static String digest(String data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

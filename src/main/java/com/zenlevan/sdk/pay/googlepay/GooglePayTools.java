/*
 * Runs one Google Play purchase through IabHelper in a fixed order: initHelper creates the helper,
 * startToPay sets it up and launches the purchase flow, and the host forwards activity results
 * into getHandleActivityResultData. The purchase listener checks payload and SKU against this
 * order, then asks the server to verify the purchase; only after the server accepts is the
 * purchase consumed. Each ending, success or failure, goes through finish, which disposes the
 * helper before telling the GooglePayListener.
 */
package com.zenlevan.sdk.pay.googlepay;

import android.app.Activity;
import android.content.Intent;

import com.bridevan.other.util.IabHelper;
import com.bridevan.other.util.IabResult;
import com.bridevan.other.util.Purchase;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.http.HttpResponseListener;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Play purchase of one order: buy productId with the order number as payload, have the
 * server check the purchase ("googlePayCheck"), consume it, then tell the listener.
 */
public class GooglePayTools {

    /**
     * RequestCodeDispatcher sends this request code's result to getHandleActivityResultData.
     */
    public static final int REQUEST_CODE = 10001;
    private static final String TAG = "GooglePayTools";

    private final Activity mActivity;
    private final String mProductId;
    private final String mOrderNo;
    private final String mAmount;
    private final GooglePayListener mListener;
    /**
     * Null until initHelper and again after finish.
     */
    private IabHelper mHelper;

    public GooglePayTools(Activity activity, String productId, String orderNo, String amount, GooglePayListener listener) {
        mActivity = activity;
        mProductId = productId;
        mOrderNo = orderNo;
        mAmount = amount;
        mListener = listener;
    }

    /**
     * @param orderInfo the server's order info; only logged, the purchase is tied to the order by
     *                  the order number
     */
    public GooglePayTools initHelper(String orderInfo) {
        LogUtil.log(TAG, "order " + mOrderNo + " product " + mProductId + " orderInfo " + orderInfo);
        mHelper = new IabHelper(mActivity);
        return this;
    }

    /**
     * initHelper must run first, or mHelper is null here.
     */
    public void startToPay() {
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // A setup failure ends the order with the billing response code and message.
                if (result.isFailure()) {
                    finish(false, result.getResponse(), result.getMessage());
                } else {
                    // The order number rides along as developer payload so the purchase listener
                    // can match it back; REQUEST_CODE routes the activity result here.
                    mHelper.launchPurchaseFlow(mActivity, mProductId, REQUEST_CODE, mPurchaseListener, mOrderNo);
                }
            }
        });
    }

    /**
     * @return whether the result belonged to this purchase
     */
    public boolean getHandleActivityResultData(int requestCode, int resultCode, Intent data) {
        // False before initHelper and after finish, so later results are not claimed.
        return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                finish(false, result.getResponse(), result.getMessage());
            } else if (!mOrderNo.equals(purchase.getDeveloperPayload()) || !mProductId.equals(purchase.getSku())) {
                finish(false, ErrorEnum.GOOGLE_PAY_VERIFY_FAIL.getErrorCode(), ErrorEnum.GOOGLE_PAY_VERIFY_FAIL.getErrorMsg());
            } else {
                checkWithServer(purchase);
            }
        }
    };

    private void checkWithServer(final Purchase purchase) {
        Map<String, String> params = new HashMap<>();
        // Base keys go in first, so a method-specific key of the same name put later replaces
        // them.
        EnvelopedDataUtil.addPublicBaseKeys(mActivity, params);
        params.put("method", "googlePayCheck");
        params.put("orderId", purchase.getOrderId());
        params.put("productId", purchase.getSku());
        params.put("purchaseState", String.valueOf(purchase.getPurchaseState()));
        params.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));
        params.put("purchaseToken", purchase.getToken());
        params.put("purchaseData", purchase.getOriginalJson());
        params.put("signature", purchase.getSignature());
        // sdkOrderId is this SDK's order number; orderId is the one from the purchase.
        params.put("sdkOrderId", mOrderNo);
        params.put("amount", mAmount);
        String url = UrlUtils.payApiUrl();
        LogUtil.logUrl("googlePayCheck", url, params);
        HttpManager.HW_HTTP_MANAGER.post(url, params, new HttpResponseListener() {
            @Override
            public void onResponseDataBack(String data) {
                // Empty and non-empty data are treated alike: any accepted check leads to consume.
                onResponseDataEmpty(data);
            }

            @Override
            public void onResponseDataEmpty(String data) {
                LogUtil.logReponse("googlePayCheck", data);
                consume(purchase);
            }

            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                LogUtil.logReponseFail("googlePayCheck", errorCode, errorMsg);
                // On refusal the purchase is left unconsumed and the order ends as a failure with
                // the server's code and message.
                finish(false, errorCode, errorMsg);
            }
        });
    }

    /**
     * The server has accepted the purchase, so the pay succeeded even if consuming fails.
     */
    private void consume(Purchase purchase) {
        mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                LogUtil.log(TAG, "consume " + purchase.getOrderId() + ": " + result.getMessage());
                // The consume result is only logged; the listener gets the OK code and the
                // purchase's original JSON.
                finish(true, IabHelper.BILLING_RESPONSE_RESULT_OK, purchase.getOriginalJson());
            }
        });
    }

    /**
     * The helper is disposed and cleared before the listener runs, so later activity results
     * return false.
     */
    private void finish(boolean success, int code, String msg) {
        LogUtil.log(TAG, "order " + mOrderNo + (success ? " paid " : " not paid ") + code + " " + msg);
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        if (success) {
            mListener.onSuccess(code, msg);
        } else {
            mListener.onFail(code, msg);
        }
    }
}

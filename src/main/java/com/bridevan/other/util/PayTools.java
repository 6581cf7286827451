package com.bridevan.other.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.bridevan.sdk.HuowuActivity;
import com.elvishew.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 支付：购买 sku，消耗后交给服务器校验（HuowuActivity.commitPurchase）。
 * handler 消息：0 不支持 Google 支付，1 已支付（obj = Purchase），3 未支付结束，4 关闭加载框。
 */
public class PayTools {
    static final int RC_REQUEST = 10001;

    private final Activity activity;
    private final Handler handler;
    private final String sku;
    private final String orderNo;
    private final String payload;
    private final String amount;
    private IabHelper mHelper;

    public PayTools(Activity activity, Handler handler, String sku, String orderNo, String payload, String amount) {
        this.activity = activity;
        this.handler = handler;
        this.sku = sku;
        this.orderNo = orderNo;
        this.payload = payload;
        this.amount = amount;
    }

    public void init(String orderInfo) {
        XLog.v("Google 支付 orderInfo: " + orderInfo);
        mHelper = new IabHelper(activity);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (mHelper == null) return;
                if (result.isFailure()) {
                    XLog.e("Google 支付初始化失败: " + result);
                    handler.sendEmptyMessage(0);
                    return;
                }
                mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, purchaseListener, payload);
            }
        });
    }

    private final IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                XLog.w("Google 支付未完成: " + result);
                handler.sendEmptyMessage(4);
                handler.sendEmptyMessage(3);
                return;
            }
            handler.sendMessage(handler.obtainMessage(1, purchase));
            mHelper.consumeAsync(purchase, consumeListener);
        }
    };

    private final IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;
            handler.sendEmptyMessage(4);
            if (result.isFailure()) {
                XLog.e("Google 商品消耗失败: " + result);
                handler.sendEmptyMessage(3);
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("notificationId", "");
                json.put("orderId", purchase.getOrderId());
                json.put("productId", purchase.getSku());
                json.put("purchaseState", purchase.getPurchaseState());
                json.put("purchaseTime", purchase.getPurchaseTime());
                json.put("sdkOrderId", orderNo);
                json.put("signature", purchase.getSignature());
                json.put("amount", amount);
                json.put("price", amount);
                ((HuowuActivity) activity).commitPurchase(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * @return true when the result was the purchase screen's answer
     */
    public boolean getHandleActivityResultData(int requestCode, int resultCode, Intent data) {
        return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void dispose() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
}

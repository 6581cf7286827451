/*
 * Holds an order info string, an order number and a product id, all set once in the constructor
 * and never changed. invalidEntity reports whether any of them is null or empty.
 */
package com.zenlevan.sdk.bean;

import android.text.TextUtils;

/**
 * desc：内购的产品id实体，对应后台透传的信托商品id
 */
public class WallerProduct {
    private final String mOrderInfo;
    private final String mOrderNo;
    private final String mWallerProductId;

    public WallerProduct(String orderInfo, String orderNo, String wallerProductId) {
        mOrderInfo = orderInfo;
        mOrderNo = orderNo;
        mWallerProductId = wallerProductId;
    }

    public String getOrderInfo() {
        return mOrderInfo;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    /**
     * 获取信托商品id
     */
    public String getWallerProductId() {
        return mWallerProductId;
    }

    /**
     * 无效的实体
     */
    public static boolean invalidEntity(WallerProduct wallerProduct) {
        // Returns true if any of the three values is null or empty. For example, an order number
        // of "" makes the whole entity invalid.
        return TextUtils.isEmpty(wallerProduct.getOrderInfo())
                || TextUtils.isEmpty(wallerProduct.getOrderNo())
                || TextUtils.isEmpty(wallerProduct.getWallerProductId());
    }

    @Override
    public String toString() {
        return "WallerProduct{" +
                "mOrderInfo='" + mOrderInfo + '\'' +
                ", mOrderNo='" + mOrderNo + '\'' +
                ", mWallerProductId='" + mWallerProductId + '\'' +
                '}';
    }
}

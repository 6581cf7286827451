/*
 * Result of creating an order: the created product, or an error code and message.
 */
package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.WallerProduct;

public interface IGenerateOrderListener {

    void generateSuccess(WallerProduct product);

    void generateFail(int errorCode, String errorMsg);
}

/*
 * Result of opening the wallet: the launched product, or an error code and message.
 */
package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.WallerProduct;

public interface IWalletLaunchListener {

    void successToLaunch(WallerProduct product);

    void failToLaunch(int errorCode, String errorMsg);
}

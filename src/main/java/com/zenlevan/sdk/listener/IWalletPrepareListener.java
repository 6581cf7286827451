package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.WallerProduct;

/**
 * Order created and recorded: the wallet can be opened.
 */
public interface IWalletPrepareListener {

    void successToPrepareWallet(WallerProduct product);

    void failToPrepareWallet(int errorCode, String errorMsg);
}

/*
 * Result of reading wallet info: the entity, or an error code and message.
 */
package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.WalletEntity;

public interface IGetWalletInfoListener {

    void getInfoSuccess(WalletEntity entity);

    void getInfoFail(int errorCode, String errorMsg);
}

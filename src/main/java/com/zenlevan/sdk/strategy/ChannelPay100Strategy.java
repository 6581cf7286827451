/*
 * Runs a wallet pay as a chain of asynchronous WalletManager calls, each started from the previous
 * success: getWalletInfo, prepareToPay, openGoogleWallet, then marking the wallet as in use and
 * showing a state dialog. Any failure along the chain goes to the PayResultHandler's onPayFail.
 * The prepared product in mProduct is what lets checkPayState query the wallet; on a final state,
 * endWalletPay clears the wallet state and dismisses the dialog before the result is reported.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.zenlevan.sdk.abs.PayHandler;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.bean.WallerProduct;
import com.zenlevan.sdk.bean.WalletEntity;
import com.zenlevan.sdk.callback.PayResultHandler;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.listener.CheckPayStateListener;
import com.zenlevan.sdk.listener.IGetWalletInfoListener;
import com.zenlevan.sdk.listener.IWalletLaunchListener;
import com.zenlevan.sdk.listener.IWalletPrepareListener;
import com.zenlevan.sdk.manager.WalletManager;
import com.zenlevan.sdk.utils.LogUtil;

/**
 * Channel "100", the external wallet app: wallet info, order, local record, open the wallet.
 * On resume the host calls checkPayState, which reads the order state back from the wallet.
 */
public class ChannelPay100Strategy extends PayHandler {

    /**
     * Short name for the WalletManager singleton shared by all calls here.
     */
    private static final WalletManager WALLET = WalletManager.WALLET_MANAGER;
    /**
     * Set once prepareToPay succeeds; while null, checkPayState does nothing.
     */
    private WallerProduct mProduct;
    /**
     * Null until the wallet has launched.
     */
    private Dialog mWalletStateDialog;

    public ChannelPay100Strategy(String payChannel) {
        // payChannel is inherited from PayHandler.
        this.payChannel = payChannel;
    }

    @Override
    public void init(PayInfoProvider payInfoProvider, final PayResultHandler resultHandler) {
        super.init(payInfoProvider, resultHandler);
        resultHandler.showLoading();
        final Activity activity = resultHandler.getActivity();
        final PayParam param = payInfo.getPayParam();
        // WalletManager gets the activity before the first wallet call.
        WALLET.setActivity(activity);
        WALLET.getWalletInfo(activity, new IGetWalletInfoListener() {
            @Override
            public void getInfoSuccess(WalletEntity entity) {
                WALLET.prepareToPay(activity, param, new IWalletPrepareListener() {
                    @Override
                    public void successToPrepareWallet(WallerProduct product) {
                        // Stored before the wallet opens, so a resume right after launch can
                        // already check this order.
                        mProduct = product;
                        WALLET.openGoogleWallet(activity, param, product, new IWalletLaunchListener() {
                            @Override
                            public void successToLaunch(WallerProduct product) {
                                // Marked in use before the dialog shows; endWalletPay sets it back
                                // to false.
                                WALLET.setWalletState(true);
                                mWalletStateDialog = WALLET.getWalletStateDialog(activity, param, product);
                                mWalletStateDialog.show();
                            }

                            @Override
                            public void failToLaunch(final int errorCode, final String errorMsg) {
                                // Only the not-installed error gets the install dialog; any other
                                // launch error fails at once.
                                if (errorCode != ErrorEnum.MORNING_WALLETPAY_UNINSTALL.getErrorCode()) {
                                    resultHandler.onPayFail(errorCode, errorMsg);
                                    return;
                                }
                                // the order ends here; the user orders again once the wallet is installed
                                WALLET.showConfirmInstallDialog(activity, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The failure is reported from the dialog's click, with
                                        // the original code and message.
                                        resultHandler.onPayFail(errorCode, errorMsg);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void failToPrepareWallet(int errorCode, String errorMsg) {
                        resultHandler.onPayFail(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void getInfoFail(int errorCode, String errorMsg) {
                resultHandler.onPayFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Only once the wallet was opened for this order; WalletManager skips it otherwise.
     */
    @Override
    public void checkPayState() {
        super.checkPayState();
        // No prepared order (no launch yet, or preparation failed) means nothing to ask the
        // wallet.
        if (mProduct == null) {
            return;
        }
        WALLET.checkPayState(payStateCallback.getActivity(), mProduct, new CheckPayStateListener() {
            @Override
            public void onPaySuccess() {
                endWalletPay();
                // Success reports code 0 and the order number as result.
                payStateCallback.onPaySuccess(0, mProduct.getOrderNo());
            }

            @Override
            public void onPayFail() {
                endWalletPay();
                // A failed wallet order is reported with MORNING_WALLETPAY_PAY_FAIL.
                payStateCallback.onPayFail(ErrorEnum.MORNING_WALLETPAY_PAY_FAIL.getErrorCode(), ErrorEnum.MORNING_WALLETPAY_PAY_FAIL.getErrorMsg());
            }

            @Override
            public void onPayPending() {
                // Pending is only logged; the wallet state and dialog stay, so the next
                // checkPayState asks again.
                LogUtil.log("ChannelPay100Strategy", "钱包订单未完成 " + mProduct.getOrderNo());
            }
        });
    }

    private void endWalletPay() {
        WALLET.setWalletState(false);
        // The dialog is null when the wallet never launched, and may already be closed.
        if (mWalletStateDialog != null && mWalletStateDialog.isShowing()) {
            mWalletStateDialog.dismiss();
        }
    }
}

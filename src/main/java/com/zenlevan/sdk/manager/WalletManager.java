/*
 * Runs a payment through an external wallet app. prepareToPay creates an order and records it in a
 * content provider with the PREPARE state. openGoogleWallet checks Google services and the app
 * before launching the app by explicit component. checkPayState later reads the order's state back
 * from that provider and passes it to PayEnum. The package, activity and authority used are static
 * Constant fields that getWalletInfo overwrites from a server response, so a launch uses whatever
 * values were last fetched. Across calls the class keeps a wallet-mode flag, an in-flight query
 * flag, a cached ContentResolver and a weak activity reference.
 */
package com.zenlevan.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.bean.WallerProduct;
import com.zenlevan.sdk.bean.WalletEntity;
import com.zenlevan.sdk.constant.Constant;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.constant.PayEnum;
import com.zenlevan.sdk.listener.CheckPayStateListener;
import com.zenlevan.sdk.listener.IGenerateOrderListener;
import com.zenlevan.sdk.listener.IGetWalletInfoListener;
import com.zenlevan.sdk.listener.IRecordChangeObserver;
import com.zenlevan.sdk.listener.IWalletLaunchListener;
import com.zenlevan.sdk.listener.IWalletPrepareListener;
import com.zenlevan.sdk.utils.AppUtils;
import com.zenlevan.sdk.utils.EnvelopedDataUtil;
import com.zenlevan.sdk.utils.GpUtils;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PayUtils;
import com.zenlevan.sdk.utils.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public enum WalletManager {


    WALLET_MANAGER;


    /**
     * Set only through setWalletState; while it is false, checkPayState ignores every call.
     */
    private boolean mWalletState;

    /**
     * Stops state queries from overlapping: checkPayState sets it, and getOrderPayState resets it
     * at its end.
     */
    private boolean mRequesting;
    /**
     * Weak so the singleton does not keep a finished activity alive; get() may return null once
     * the activity is collected.
     */
    private WeakReference<Activity> mWeakReferWalletActivity;
    /**
     * Taken from the first context passed to recordWallerProduct and reused afterwards.
     */
    private ContentResolver mContentResolver;

    /**
     * 生成订单并记录到本地后，回调准备打开google 钱包的结果
     */
    public void prepareToPay(final Activity activity, PayParam param, final IWalletPrepareListener listener) {
        Map<String, String> orderParams = new HashMap<>();
        orderParams.put("payWay", "99");
        orderParams.put("payment_channel", "100");

        // Order creation goes to PayUtils with the two fixed entries above plus param; the result
        // arrives through the anonymous listener.
        PayUtils.generateOrder(activity, orderParams, param, new IGenerateOrderListener() {
            @Override
            public void generateSuccess(final WallerProduct product) {
                //成功获得订单号以及商品号,记录到ContentProvider中,
                //建立观察者监听,成功后调用  .successToPrepareWallet() 方法;
                IRecordChangeObserver recordObserver = new IRecordChangeObserver() {
                    @Override
                    public void recordChange(final boolean changeSuccess) {
                        LogUtil.log("recordChange", "changeSuccess is " + changeSuccess);
                        // Whatever thread reports the record result, listener is always called on
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (changeSuccess) {
                                    listener.successToPrepareWallet(product);
                                } else {
                                    // This is the enclosing generateFail, so a failed record ends
                                    // in failToPrepareWallet with the record error code, again
                                    // posted to the UI thread.
                                    generateFail(ErrorEnum.MORNING_WALLETPAY_RECORD_PRODUCT_ERROR.getErrorCode(), ErrorEnum.MORNING_WALLETPAY_RECORD_PRODUCT_ERROR.getErrorMsg());
                                }
                            }
                        });

                    }
                };
                // The order is recorded before the wallet opens, so checkPayState can later find
                // it by the same derived id. The base context is used only to get the content
                // resolver.
                WalletManager.this.recordWallerProduct(activity.getBaseContext(), product, recordObserver);

            }

            @Override
            public void generateFail(final int errorCode, final String errorMsg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.failToPrepareWallet(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * 拉起钱包支付
     */
    public void openGoogleWallet(final Activity activity, final PayParam param, final WallerProduct product, final IWalletLaunchListener listener) {
        //1.查询google服务是否可用
        boolean gServicesAvailable = GpUtils.getGPServicesAvailable(activity);

        // The checks run in order: Google services, then wallet installation, then launch. Each
        // failure reports its own ErrorEnum code and stops.
        if (gServicesAvailable) {
            //2.查询钱包应用是否安装
            boolean isInstall = AppUtils.isAppExist(activity, Constant.GOOGLE_WALLET_APP);
            if (!isInstall) {
                LogUtil.log("google_wallet", "需要下载对应的apk");
                if (listener != null) {
                    listener.failToLaunch(ErrorEnum.MORNING_WALLETPAY_UNINSTALL.getErrorCode(), ErrorEnum.MORNING_WALLETPAY_UNINSTALL.getErrorMsg());
                }
            } else {
                try {
                    if (listener != null) {
                        // successToLaunch is reported before invokeWallet runs. If startActivity
                        // then throws, the listener gets successToLaunch followed by failToLaunch
                        // with the component error.
                        listener.successToLaunch(product);
                    }
                    invokeWallet(activity, param, product);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.failToLaunch(ErrorEnum.MORNING_WALLETPAY_COMPONENT_ERROR.getErrorCode(), ErrorEnum.MORNING_WALLETPAY_COMPONENT_ERROR.getErrorMsg());
                    }
                }
            }
        } else {
            LogUtil.log("google_wallet", "google服务不可用");
            if (listener != null) {
                listener.failToLaunch(ErrorEnum.GOOGLE_SERVIVE_UNAVAILABLE.getErrorCode(), ErrorEnum.GOOGLE_SERVIVE_UNAVAILABLE.getErrorMsg());
            }
        }
    }

    public void invokeWallet(Context context, PayParam param, WallerProduct product) {
        // Targets the wallet by the explicit package and activity in Constant, which getWalletInfo
        // may have replaced.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(Constant.GOOGLE_WALLET_APP, Constant.GOOGLE_WALLET_APP_ACTIVITY);
        intent.setComponent(comp);
        // NEW_TASK lets this start from a non-activity context, which startActivity otherwise
        // rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putString("google_wallet_extra_product_id", product.getWallerProductId());
        bundle.putDouble("google_wallet_extra_product_amount", param.getAmount());
        bundle.putString("google_wallet_extra_order_no", product.getOrderNo());
        bundle.putString("google_wallet_extra_order_info", product.getOrderInfo());
        LogUtil.log("invokeWallet", bundle.toString());
        // All payment data travels in one nested Bundle under a single extra key, with the amount
        // stored as a double.
        intent.putExtra("google_wallet_extra", bundle);
        context.startActivity(intent);
    }

    /**
     * 在钱包客户端支付途中会暂时退出游戏，这时候需要弹出一个硬弹窗提示用户不要关闭游戏
     */
    public Dialog getWalletStateDialog(final Activity activity, final PayParam param, final WallerProduct product) {

        // Pressing the only button relaunches the wallet and shows a newly built dialog, so the
        // prompt comes back after every press; AlertDialog closes the pressed dialog itself.
        Dialog dialog = buildDialog(activity, "支付中", "当前正在进行钱包支付,请勿关闭该应用", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //重新拉起钱包并再次显示弹窗
                invokeWallet(activity, param, product);
                getWalletStateDialog(activity, param, product).show();
            }
        });
        // With both flags off, neither back nor an outside tap can close it; only the button or
        // code can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private Dialog buildDialog(Activity activity, String title, String msg, String okText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg).setPositiveButton(okText, listener);
        return builder.create();
    }

    /**
     * 当用户没有安装google 钱包 弹出弹窗引导用户去安装
     *
     * @param listener 点击确定后的 monitorListenser
     */
    public void showConfirmInstallDialog(final Activity activity, final DialogInterface.OnClickListener listener) {

        // Built and shown on the UI thread so that this method can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = buildDialog(activity, "Confirm To Install", getDescription(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.log("startWalletPay", "钱包应用未安装，开始监听");
                        GpUtils.openGoogleMarket(FDApplication.getInstance(), Constant.GOOGLE_WALLET_APP);
                        //启动按钮的回调
                        listener.onClick(dialog, 0);
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public boolean isWalletState() {
        return mWalletState;
    }

    public void setWalletState(boolean walletState) {
        mWalletState = walletState;
    }

    /**
     * 当用户处于等待钱包支付状态时,调用该接口
     */
    public void checkPayState(Context context, WallerProduct product, CheckPayStateListener listener) {
        // For example, with wallet mode on and no query running, this sets mRequesting and
        // queries. A second call made before that query finishes only logs.
        if (mWalletState) {
            if (!mRequesting) {
                mRequesting = true;
                getOrderPayState(context, product.getOrderNo(), listener);
            } else {
                LogUtil.log("正在请求中,不发起二次请求");
            }
        } else {
            LogUtil.log("非钱包模式对该回调无响应");
        }
    }

    private void getOrderPayState(Context context, String orderNo, CheckPayStateListener listener) {
        // The order id is the text between the first and second "sdk" in orderNo. For "sdk1001",
        // split gives ["", "1001"], so the id is "1001". orderNo must contain "sdk", or indexing
        // [1] throws.
        String orderId = orderNo.split("sdk")[1];

        LogUtil.log("getOrderPayState", "获取钱包本地对订单" + orderNo + "状态的记录,订单号" + orderId);
        // Looks up the record written by recordWallerProduct, matching on the same derived
        // orderId.
        Cursor query = context.getContentResolver().query(Constant.getNotifyUri(), new String[]{"orderState"}, "orderId=?", new String[]{orderId}, null);
        if (query != null && query.getCount() > 0) {
            int orderState = -999;
            // When several rows match, the last one's state wins; -999 is never used, because at
            // least one row exists here.
            while (query.moveToNext()) {
                orderState = query.getInt(query.getColumnIndex("orderState"));
            }
            LogUtil.log("该订单对应的状态为" + orderState);

            query.close();
            // operate(listener) leaves it to the parsed state what, if anything, listener
            // receives.
            PayEnum stateEnum = PayEnum.parseByValue(orderState);
            stateEnum.operate(listener);
        } else {
            if (query != null) {
                query.close();
            }
            // When no row matches, listener is not called at all.
            LogUtil.log("找不到符合的要求");
        }

        // Reached on both branches, so the next checkPayState can query again.
        mRequesting = false;
    }

    /**
     * 在拉起钱包之前将即将支付的商品订单记录下来
     */
    public void recordWallerProduct(Context context, WallerProduct product, IRecordChangeObserver observer) {
        if (mContentResolver == null) {
            mContentResolver = context.getContentResolver();
        }

        ContentValues values = new ContentValues();
        // Same derivation as in getOrderPayState, so both sides agree on the id key.
        String[] split = product.getOrderNo().split("sdk");
        String orderId = split[1];
        values.put("orderId", orderId);
        values.put("orderState", PayEnum.PREPARE.getValue());
        // The timestamp is stored as a decimal string of epoch milliseconds, not as a number.
        values.put("orderTimeMillis", String.valueOf(System.currentTimeMillis()));
        LogUtil.log("recordWallerProduct", "记录订单:" + orderId + " 参数:" + product.toString());
        Uri insert = mContentResolver.insert(Constant.getNotifyUri(), values);
        // A null URI from insert is reported as failure, and no id is parsed.
        if (insert == null) {
            observer.recordChange(false);
            return;
        }
        long parseId = ContentUris.parseId(insert);
        LogUtil.log("recordWallerProduct", "insert is " + insert.toString());
        LogUtil.log("recordWallerProduct", "parseId is " + parseId);

        // Success means the returned URI carries an id; parseId gives -1 for a URI with an empty
        // path.
        observer.recordChange(parseId != -1);

    }


    public void getWalletInfo(final Context context, final IGetWalletInfoListener listener) {
        Map<String, String> params = new HashMap<>();
        //加入公共参数
        EnvelopedDataUtil.addPublicBaseKeys(context, params);

        // Added after the public keys, so this value wins if they already hold a "method" entry.
        params.put("method", "GetGoogleWalletInfo");

        LogUtil.e("getWalletInfo参数->" + params.toString());
        String url = UrlUtils.featuresApiUrl();
        HttpManager.HW_HTTP_MANAGER.post(url, params, new HttpResponseListener() {
            @Override
            public void onResponseDataBack(String response) {
                try {
                    WalletEntity resultEntity = WalletEntity.parseToBean(response);
                    // These static fields are overwritten for the whole process; later
                    // installation checks and invokeWallet use them.
                    Constant.GOOGLE_WALLET_APP = resultEntity.getPkgName();
                    Constant.GOOGLE_WALLET_APP_ACTIVITY = resultEntity.getConponent();
                    Constant.AUTHORITY = resultEntity.getAuthority();
                    LogUtil.logReponse("GetGoogleWalletInfo", resultEntity.toString());
                    listener.getInfoSuccess(resultEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors and empty data both end in getInfoFail through onRequestFail,
                    // each with its own code.
                    onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorMsg());
                }
            }

            @Override
            public void onResponseDataEmpty(String response) {
                onRequestFail(ErrorEnum.MORNING_WALLETPAY_NO_CONFIG_ERROR.getErrorCode(), ErrorEnum.MORNING_WALLETPAY_NO_CONFIG_ERROR.getErrorMsg());

            }

            @Override
            public void onRequestFail(int code, String msg) {
                listener.getInfoFail(code, msg);

            }
        });
    }

    public Activity getActivity() {
        // setActivity must be called first; until then the reference is null and this throws.
        return mWeakReferWalletActivity.get();
    }

    public void setActivity(Activity activity) {
        if (mWeakReferWalletActivity != null) {
            // Clearing drops the old referent before the new reference replaces it.
            mWeakReferWalletActivity.clear();
        }
        mWeakReferWalletActivity = new WeakReference<>(activity);
    }

    @NonNull
    private String getDescription() {
        return "这是一个弹窗用于确认跳转至谷歌市场以便安装钱包应用,请在安装后进行下单";
    }
}

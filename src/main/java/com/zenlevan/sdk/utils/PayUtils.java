/*
 * Builds signed requests for the payment API, posts them through HttpManager, and maps server
 * codes to payment handler objects. getPayWay, addOrderInfo and generateOrder each fill a
 * parameter map and then pass it to getPublicParams, which adds the shared game and channel ids
 * and an MD5 "sign". addOrderInfo and generateOrder show a progress dialog before posting and hide
 * it in their response callbacks. addOrderInfo turns a returned order into a GooglePayTools kept
 * in a static field and starts the purchase. generateOrder instead hands a WallerProduct to its
 * listener.
 */
package com.zenlevan.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlevan.sdk.abs.GooglePayHandler;
import com.zenlevan.sdk.abs.PayHandler;
import com.zenlevan.sdk.http.HttpResponseListener;
import com.zenlevan.sdk.bean.PayParam;
import com.zenlevan.sdk.bean.WallerProduct;
import com.zenlevan.sdk.constant.ErrorEnum;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.listener.IGenerateOrderListener;
import com.zenlevan.sdk.manager.ConfigManager;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.pay.googlepay.GooglePayListener;
import com.zenlevan.sdk.pay.googlepay.GooglePayTools;
import com.zenlevan.sdk.strategy.GooglePayStrategy;
import com.zenlevan.sdk.strategy.GooglePayExecutor;
import com.zenlevan.sdk.strategy.DefaultPayWay;
import com.zenlevan.sdk.strategy.DefaultPayChannel;
import com.zenlevan.sdk.strategy.UnspecifiedPayWay;
import com.zenlevan.sdk.strategy.ChannelPay100Strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：支付工具类
 */
public class PayUtils
{

    /**
     * Static and shared by every caller. Each successful addOrderInfo response replaces it, so
     * only the most recent order's tools can be reached here.
     */
    private static GooglePayTools googlePayTools;

    /**
     * Returns null until addOrderInfo gets a valid order or setGooglePayTools is called.
     */
    public static GooglePayTools getGooglePayTools()
    {
        return googlePayTools;
    }

    public static void setGooglePayTools(GooglePayTools googlePayTools)
    {
        PayUtils.googlePayTools = googlePayTools;
    }

    /**
     * 获取支付方式
     */
    public static void getPayWay(PayParam payParam, String sessionId, HttpResponseListener httpResponseListener)
    {
        try
        {
            // Checked first so that no request is built when nothing would receive the result. The
            // method only logs and returns, without throwing.
            if (null == httpResponseListener)
            {
                LogUtil.log("HWOSSDK", "请初始化HttpListener");
                return;
            }

            String requestUrl = UrlUtils.payApiUrl();  //购买接口Url
            Map<String, String> params = new HashMap<>();
            // The level is turned into text by concatenation, so a level of 5 is sent as "5".
            params.put("roleLevel", payParam.getRoleLevel() + "");
            params.put("method", "getPayWay");
            params.put("sessionId", sessionId);
            params.put("imei", ConfigManager.CONFIG_MANAGER.getApkInfo().getImei());
            //公共参数
            getPublicParams(params);

            LogUtil.log("getPayWay", "请求参数：" + params.toString());
            LogUtil.logUrl("getPayWay（即获取支付方式）", requestUrl, params);
            // The caller's listener receives the response or the failure. An exception while
            // building the request is only printed, and that listener is not called.
            HttpManager.HW_HTTP_MANAGER.post(requestUrl, params, httpResponseListener);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 生成订单号
     *
     * @param activity
     * @param pubParams
     * @param param
     * @param listener
     */
    public static void addOrderInfo(final Activity activity, String sessionId, final PayParam param, Map<String, String> pubParams, final GooglePayListener listener)
    {
        // Without an activity there is no dialog and no GooglePayTools to build, so the call
        // returns without telling the listener.
        if (activity == null)
        {
            return;
        }
        DialogManage.showProgressDialog(activity);
        try
        {
            String requestUrl = UrlUtils.payApiUrl();  //购买接口Url
            // This is the caller's own map, not a copy, so after this call pubParams also holds
            // the order fields and the sign.
            Map<String, String> params = pubParams;
            params.put("cpOrderNo", param.getCpOrderNo());
            params.put("serverId", param.getServerId());
            params.put("roleId", param.getRoleId());
            params.put("roleName", param.getRoleName());
            params.put("amount", param.getAmount() + "");
            params.put("customInfo", param.getCustomInfo());
            params.put("remark", param.getRemark());
            params.put("subject", param.getSubject());
            params.put("roleLevel", param.getRoleLevel() + "");
            params.put("productId", param.getProductId());
            params.put("currencyNum", param.getCurrencyNum());
            params.put("callinfo", param.getCallinfo());
            params.put("method", "addOrderInfo");
            params.put("sessionId", sessionId);
            params.put("imei", ConfigManager.CONFIG_MANAGER.getApkInfo().getImei());
            //公共参数
            getPublicParams(params);

            LogUtil.log("支付参数：" + params.toString());
            LogUtil.logUrl("addOrderInfo（即生成订单号）", requestUrl, params);
            HttpResponseListener httpResponseListener = new HttpResponseListener()
            {
                @Override
                public void onResponseDataBack(String responseData)
                {
                    try
                    {
                        // Runs before parsing, so the response is logged and the dialog hidden
                        // whether or not the body parses. On the failure paths onRequestFail also
                        // hides the dialog.
                        onResponseDataEmpty(responseData);
                        JSONObject json = new JSONObject(responseData);
                        String orderInfo = json.optString("orderInfo");
                        String orderNo = json.optString("orderNo");
                        // Both values are required. If either is missing or empty, the response is
                        // treated as ORDER_INFO_MISS and sent through onRequestFail, which calls
                        // listener.onFail.
                        if (!TextUtils.isEmpty(orderInfo) && !TextUtils.isEmpty(orderNo))
                        {
                            // Overwrites the shared static instance with one bound to this order
                            // number and amount. initHelper receives orderInfo before startToPay
                            // is called on the result.
                            PayUtils.googlePayTools = new GooglePayTools(activity, param.getProductId(), orderNo, param.getAmount() + "", listener);
                            PayUtils.googlePayTools.initHelper(orderInfo).startToPay();
                        } else
                        {
                            onRequestFail(ErrorEnum.ORDER_INFO_MISS.getErrorCode(), ErrorEnum.ORDER_INFO_MISS.getErrorMsg());
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A body that is not valid JSON is reported as RESPONSE_DATA_PARSE_ERROR,
                        // carrying the parser's message.
                        onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), e.getMessage());
                    }
                }

                @Override
                public void onResponseDataEmpty(String responseData)
                {
                    LogUtil.logReponse("addOrderInfo", responseData);
                    LogUtil.log("下单成功，返回信息：" + responseData);
                    DialogManage.hideProgressDialog(activity);
                }

                @Override
                public void onRequestFail(int code, String message)
                {
                    LogUtil.e("下单失败",message);
                    LogUtil.logReponse("addOrderInfo", message + "（失败）");
                    DialogManage.hideProgressDialog(activity);
                    // Network failures and the failure cases found in onResponseDataBack both end
                    // here, so the listener sees one onFail per failed order.
                    listener.onFail(code, message);
                }
            };
            HttpManager.HW_HTTP_MANAGER.post(requestUrl, params, httpResponseListener);

        } catch (Exception e)
        {
            // Only exceptions thrown while building or posting the request reach this catch. The
            // listener is not told about them.
            e.printStackTrace();
        }

    }


    /**
     * Sends the same addOrderInfo request, but takes the session id from the current user and adds
     * AppsFlyer keys. On success it gives a WallerProduct to the listener instead of starting a
     * purchase.
     */
    public static void generateOrder(final Activity activity, Map<String, String> params, final PayParam payParam, final IGenerateOrderListener mGenerateOrderListener)
    {
        if (activity == null)
        {
            return;
        }
        DialogManage.showProgressDialog(activity);
        String requestUrl = UrlUtils.payApiUrl();  //购买接口Url
        // Runs before the order fields are put, so any key it shares with them is overwritten by
        // the payParam values below.
        EnvelopedDataUtil.addAppsFlyerKeys(activity,params);
        params.put("cpOrderNo", payParam.getCpOrderNo());
        params.put("serverId", payParam.getServerId());
        params.put("roleId", payParam.getRoleId());
        params.put("roleName", payParam.getRoleName());
        params.put("amount", payParam.getAmount() + "");
        params.put("customInfo", payParam.getCustomInfo());
        params.put("remark", payParam.getRemark());
        params.put("subject", payParam.getSubject());
        params.put("roleLevel", payParam.getRoleLevel() + "");
        params.put("productId", payParam.getProductId());
        params.put("currencyNum", payParam.getCurrencyNum());
        params.put("callinfo", payParam.getCallinfo());
        params.put("method", "addOrderInfo");
        // Requires a logged-in user, because getUser() is used here without a null check.
        params.put("sessionId", UserManager.USER_MANAGER.getUser().getSessionId());
        params.put("imei", ConfigManager.CONFIG_MANAGER.getApkInfo().getImei());
        //公共参数
        getPublicParams(params);
        LogUtil.logUrl("generateOrder（生成订单）", requestUrl, params);
        HttpManager.HW_HTTP_MANAGER.post(requestUrl, params, new HttpResponseListener()
        {
            @Override
            public void onResponseDataBack(String responseData)
            {
                try
                {
                    JSONObject json = new JSONObject(responseData);
                    String orderInfo = json.optString("orderInfo");
                    String orderNo = json.optString("orderNo");
                    String wallerProductId = json.optString("waller_product_id");
                    WallerProduct wallerProduct = new WallerProduct(orderInfo, orderNo, wallerProductId);
                    // WallerProduct.invalidEntity decides validity from orderInfo, orderNo and
                    // waller_product_id. An invalid result is reported as ORDER_INFO_MISS.
                    if (WallerProduct.invalidEntity(wallerProduct))
                    {
                        onRequestFail(ErrorEnum.ORDER_INFO_MISS.getErrorCode(), ErrorEnum.ORDER_INFO_MISS.getErrorMsg());
                    } else
                    {
                        // Logs and hides the dialog on the valid path only. The invalid and
                        // unparsable paths hide it through onRequestFail.
                        onResponseDataEmpty(responseData);
                        mGenerateOrderListener.generateSuccess(wallerProduct);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    onRequestFail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR.getErrorCode(), e.getMessage());
                }

            }

            @Override
            public void onResponseDataEmpty(String responseData)
            {
                LogUtil.logReponse("generateOrder", responseData);
                DialogManage.hideProgressDialog(activity);
            }

            @Override
            public void onRequestFail(int code, String message)
            {
                DialogManage.hideProgressDialog(activity);
                LogUtil.logReponseFail("generateOrder", code, message);
                mGenerateOrderListener.generateFail(code, message);
            }
        });
    }


    /**
     * 公共参数添加
     */
    private static void getPublicParams(Map<String, String> params)
    {
        // A null map is only logged; nothing is added or signed.
        if (null == params)
        {
            LogUtil.log("HWOSSDK", "参数不能为空");
            return;
        }


        //公共参数统一加入到接口参数里
        params.put("cpId", ConfigManager.CONFIG_MANAGER.getSdkParam().getCpId()); //来自SDKParam的CpId
        params.put("channelId", ConfigManager.CONFIG_MANAGER.getSdkParam().getChannelId());//渠道ID
        params.put("gameId", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());//来自SDKParam的GameId
        params.put("country",ConfigManager.CONFIG_MANAGER.getSdkParam().getCountry());

        //第一步将参数名从a-z排序（字典序）
        Set<String> paramsKeySet = params.keySet();
        // The keys are copied into a list so they can be sorted, since a HashMap has no defined
        // iteration order.
        ArrayList<String> arrayKeys = new ArrayList<String>();
        for (String keyStr : paramsKeySet)
        {
            arrayKeys.add(keyStr);
        }
        // Uses natural String order, which is case-sensitive: "Zone" sorts before "amount" because
        // uppercase letters come first.
        Collections.sort(arrayKeys);

        //第二步，拼接字符串
        StringBuilder sb = new StringBuilder();
        for (String key : arrayKeys)
        {
            String value = params.get(key);
            // A null value leaves out the whole pair, key included, so a null roleName adds no
            // "roleName=" text to the signed string.
            if (value != null)
            {
                // Pairs are joined with no separator: {amount="6", cpId="9"} gives
                // "amount=6cpId=9".
                sb.append(key + "=" + value);
            }
        }

        //第三步，将拼接好的字符串+appKey，然后将字符串进行MD5加密
        String plainStr = sb.toString() + ConfigManager.CONFIG_MANAGER.getSdkParam().getAppKey();
        String md5Str = Md5Util.getMD5(plainStr);
        // If the map already held a "sign" entry, its old value was part of the signed text and is
        // now replaced by the digest.
        params.put("sign", md5Str);
    }

    /**
     * 根据支付方式选择对应的支付处理
     *
     * @param payWay
     * @return
     */
    public static GooglePayHandler usePayWayByData(int payWay)
    {
        // 1 selects Google Pay and -1 selects the unspecified handler. Every other code, 0
        // included, falls back to DefaultPayWay.
        switch (payWay)
        {
            case 1:
                return new GooglePayExecutor();
            case -1:
                return new UnspecifiedPayWay();
            default:
                return new DefaultPayWay();
        }
    }

    /**
     * 根据返回的payChannel值选择对应channel进行工作
     *
     * @param payChannel
     * @return
     */
    public static PayHandler goPayByPayChannel(String payChannel)
    {
        PayHandler payHandler;
        // A switch on a null String throws NullPointerException, so payChannel must not be null.
        // "100" and "99" select their strategies; any other value, the empty string included, gets
        // DefaultPayChannel.
        switch (payChannel)
        {
            case "100":
                payHandler = new ChannelPay100Strategy(payChannel);
                break;
            case "99":
                payHandler = new GooglePayStrategy(payChannel);
                break;
            default:
                payHandler = new DefaultPayChannel(payChannel);
                break;
        }
        return payHandler;
    }

}

/*
 * Routes a URL loaded in a payment WebView to a handler chosen by its prefix. getUrlEnum picks the
 * constant, and the caller then invokes operate on it. Some constants pass the URL to another app
 * through an Intent. The failure and success constants show a toast, notify one static close
 * listener shared by every constant, and then still load the URL in the view. That listener must
 * be set through setOnPayCloseListner before those handlers run, or no close is signalled.
 */
package com.zenlevan.sdk.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenlevan.sdk.callback.OnPayCloseListener;
import com.zenlevan.sdk.callback.PayWebUrlHandler;
import com.zenlevan.sdk.utils.ResourcesUtils;
import com.zenlevan.sdk.utils.SystemUtil;
import com.zenlevan.sdk.utils.ToastUtil;

/**
 * desc：支付页面的url枚举类
 */
public enum PayWebUrlEnum implements PayWebUrlHandler {
    /**
     * Hands the tel URI to whatever app handles ACTION_VIEW for it, without first checking that
     * such an app exists.
     */
    URL_ENUM_TEL("tel:") {
        @Override
        public void operate(Context context, WebView view, String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    },
    /**
     * The prefix has no colon, so any URL beginning with those three letters matches, for example
     * "smsto:123". ACTION_SENDTO is used to compose a message to that address.
     */
    URL_ENUM_SMS("sms") {
        @Override
        public void operate(Context context, WebView view, String url) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        }
    },
    URL_ENUM_LINE("https://web-pay.line.me") {
        @Override
        public void operate(Context context, WebView view, String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    },//其他支付方式
    URL_ENUM_FAIL("http://fail") {
        @Override
        public void operate(Context context, WebView view, String url) {
            if (url.indexOf("msg=") != -1) {
                ToastUtil.showShortToast("Message: " + url.substring(url.indexOf("msg=") + 4, url.length()));
            } else {
                ToastUtil.showShortToast(ResourcesUtils.getXmlString("text_payment_failed"));
            }

            //支付失败 关闭支付页面
            if (sOnPayCloseListner != null) {
                sOnPayCloseListner.onPayClose();

            }
            // The URL is loaded in the WebView after the close callback has run.
            view.loadUrl(url);
        }
    },//失败
    URL_ENUM_SUCCESS("http://success") {
        @Override
        public void operate(Context context, WebView view, String url) {
            ToastUtil.showLongToast(ResourcesUtils.getXmlString("text_recharge_succ_1m_leter"));

            //支付成功 关闭支付页面
            if (sOnPayCloseListner != null) {
                sOnPayCloseListner.onPayClose();
            }
            view.loadUrl(url);
        }
    },//成功
    URL_ENUM_IMCHAT("mqqwpa://im/chat") {
        @Override
        public void operate(Context context, WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // resolveActivity returns null when no installed app can take the URI, so a toast is
            // shown instead of a launch.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                SystemUtil.toast(context.getApplicationContext(), "未安装QQ");
            }
        }
    },
    URL_ENUM_GOJEK("gojek://") {
        @Override
        public void operate(Context context, WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the view's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                view.getContext().startActivity(intent);
            } else {
                SystemUtil.toast(context.getApplicationContext(), "please install gojek");
            }
        }
    }, URL_ENUM_DEFAULT("default") {
        @Override
        public void operate(Context context, WebView view, String url) {
            // Keeps navigation inside the WebView. getUrlEnum returns this constant for URLs that
            // match no other prefix.
            view.loadUrl(url);
        }
    };
    private String mUrlPrefix;

    PayWebUrlEnum(String urlPrefix) {
        this.mUrlPrefix = urlPrefix;
    }

    /**
     * 设置关闭支付页面监听
     */
    public PayWebUrlEnum setOnPayCloseListner(OnPayCloseListener listner) {
        // Writes the static field, so it replaces the listener for every constant, not only this
        // one. It returns this so calls can be chained.
        sOnPayCloseListner = listner;
        return this;
    }

    private static OnPayCloseListener sOnPayCloseListner;

    public static PayWebUrlEnum getUrlEnum(String url) {
        PayWebUrlEnum defaultEnum = URL_ENUM_DEFAULT;
        // A null or empty URL goes straight to the default constant.
        if (!TextUtils.isEmpty(url)) {
            // values() returns the constants in declaration order, so when two prefixes could
            // match, the one declared earlier wins.
            for (PayWebUrlEnum pe : PayWebUrlEnum.values()) {
                if (url.startsWith(pe.getUrlPrefix())) {
                    return pe;
                }
            }
        }
        return defaultEnum;
    }

    public String getUrlPrefix() {
        return mUrlPrefix;
    }
}

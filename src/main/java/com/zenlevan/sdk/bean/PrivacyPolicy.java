/*
 * Builds a privacy-policy holder (title, foreword and body text) from a JSON response.
 * parseByResponseData is the only way the fields get filled, because the class has no setters.
 */
package com.zenlevan.sdk.bean;

import org.json.JSONObject;

/**
 * desc：隐私政策
 */

public final class PrivacyPolicy {
    private String mTitle;//标题
    private String mForeword;//前言
    private String mContent;//正文

    public String getTitle() {
        return mTitle;
    }

    public String getForeword() {
        return mForeword;
    }

    public String getContent() {
        return mContent;
    }

    public static PrivacyPolicy parseByResponseData(String responseData) {
        PrivacyPolicy privacyPolicy = new PrivacyPolicy();
        try {
            // Missing keys become "", so {"title":"T"} gives an empty foreword and empty content.
            // Malformed or null input makes the JSONObject constructor throw JSONException, which
            // is rethrown unchanged.
            JSONObject jsonObject = new JSONObject(responseData);
            final String title = jsonObject.optString("title", "");
            final String foreword = jsonObject.optString("foreword", "");
            final String main_content = jsonObject.optString("content", "");
            privacyPolicy.mTitle = title;
            privacyPolicy.mForeword = foreword;
            privacyPolicy.mContent = main_content;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return privacyPolicy;
    }

    @Override
    public String toString() {
        return "PrivacyPolicy{" +
                "mTitle='" + mTitle + '\'' +
                ", mForeword='" + mForeword + '\'' +
                ", mContent='" + mContent + '\'' +
                '}';
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates untouched. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)" so the
        // compiler sees that branch end.
        throw (T) thrown;
    }
}

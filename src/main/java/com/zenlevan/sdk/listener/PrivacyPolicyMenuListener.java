package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.PrivacyPolicy;

/**
 * The user pressed OK in the privacy dialog.
 */
public interface PrivacyPolicyMenuListener {
    void onClickPositive(PrivacyPolicy privacyPolicy);
}

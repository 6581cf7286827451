/*
 * Callback pair for loading a privacy policy: the policy, or a failure type and reason.
 */
package com.zenlevan.sdk.listener;

import com.zenlevan.sdk.bean.PrivacyPolicy;

public interface GetPrivacyPolicyListener {

    void getPrivacyPolicySuccess(PrivacyPolicy privacyPolicy);

    void getPrivacyPolicyFail(int failType, String failReason);
}

/*
 * Login page whose URL comes from LogIOManager; method type 0.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.manager.LogIOManager;

public class MethodTypeLogin extends AbstractMethodType {

    @Override
    public String generateSecondLevelUrl() {
        return LogIOManager.LOGIO_MANAGER.getWebUrl();
    }

    @Override
    public void onDestroy() {
        // Clears the flag that marks the login UI as showing when this page is destroyed.
        LogIOManager.LOGIO_MANAGER.setShowingLoginUI(false);
    }

    @Override
    public int getMethodType() {
        return 0;
    }
}

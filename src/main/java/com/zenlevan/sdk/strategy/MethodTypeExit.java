/*
 * Exit page: loads close_app.html from the server path and reports method type 1.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.utils.UrlUtils;

public class MethodTypeExit extends AbstractMethodType {

    @Override
    public String generateSecondLevelUrl() {
        return UrlUtils.getSecondLevelUrlFromServer("close_app.html");
    }

    @Override
    public int getMethodType() {
        return 1;
    }
}

/*
 * Customer service page: loads goCustomerService.html from the server path and reports method type
 * 5.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.utils.UrlUtils;

/**
 * 客服
 */
public class MethodTypeCustomer extends AbstractMethodType {
    @Override
    public String generateSecondLevelUrl() {
        return UrlUtils.getSecondLevelUrlFromServer("goCustomerService.html");
    }

    @Override
    public int getMethodType() {
        return 5;
    }
}

/*
 * Promo code page: loads promo/promo_code.html from the server path and reports method type 7.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.utils.UrlUtils;

/**
 * 推广码
 */
public class MethodTypePromotion extends AbstractMethodType {

    @Override
    public String generateSecondLevelUrl() {
        return UrlUtils.getSecondLevelUrlFromServer("promo/promo_code.html");
    }

    @Override
    public int getMethodType() {
        return 7;
    }
}

/*
 * Message center page: loads news.html from the server's second-level path and reports method type
 * 6.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.utils.UrlUtils;

/**
 * 消息中心
 */
public class MethodTypeCenter extends AbstractMethodType {

    @Override
    public String generateSecondLevelUrl() {
        return UrlUtils.getSecondLevelUrlFromServer("news.html");
    }

    @Override
    public int getMethodType() {
        return 6;
    }
}

/*
 * User center page, method type 2, whose URL depends on whether the current user is a tourist.
 */
package com.zenlevan.sdk.strategy;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.manager.UserManager;
import com.zenlevan.sdk.utils.UrlUtils;

/**
 * 用户中心
 */
public class MethodTypeUserCenter extends AbstractMethodType {

    @Override
    public String generateSecondLevelUrl() {
        // Tourist accounts get tourist_userCenter.html; every other account gets
        // big_userCenter.html.
        return UserManager.USER_MANAGER.getUser().isTourist() ?
                UrlUtils.getSecondLevelUrlFromServer("tourist_userCenter.html")
                :
                UrlUtils.getSecondLevelUrlFromServer("big_userCenter.html");
    }

    @Override
    public int getMethodType() {
        return 2;
    }
}

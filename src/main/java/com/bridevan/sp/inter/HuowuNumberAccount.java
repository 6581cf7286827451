package com.bridevan.sp.inter;

import com.bridevan.sp.FireNumberUser;

import java.util.Map;

/**
 * The phone-number account store behind AccountNumberMain.
 */
public interface HuowuNumberAccount {
    void saveHwAccount(FireNumberUser pUser);

    FireNumberUser getUserForLastLogin();

    void saveHwCache();

    void deleteUser(String pUserName);

    String getCache();

    Map<String, ?> getUserMap(String pKey);
}

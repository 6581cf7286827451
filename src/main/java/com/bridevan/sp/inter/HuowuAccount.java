package com.bridevan.sp.inter;

import com.bridevan.sp.FireUser;

import java.util.Map;

/**
 * The account store behind AccountMain.
 */
public interface HuowuAccount {
    void saveHwAccount(FireUser pUser);

    FireUser getUserForLastLogin();

    void saveHwCache();

    void deleteUser(String pUserName);

    String getCache();

    int getSize();

    Map<String, ?> getUserMap(String pKey);
}

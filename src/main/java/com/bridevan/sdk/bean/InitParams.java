/*
 * Carries setup values as public mutable fields with no checks. The three boolean flags default to
 * false, and every String or callback stays null unless assigned.
 */
package com.bridevan.sdk.bean;

import com.bridevan.sdk.impl.LogoutCallback;

final public class InitParams {

    public String cpId;
    public String gameId;
    public String appKey;
    public String channelId;
    public String url;

    public String wxAppID;
    public String wxAppKey;
    public String qqAppID;
    public String qqAppKey;
    public String nameOfGame;
    public boolean showInviteCode = false;
    public boolean showOtherLogin = false;
    public boolean hwDebug = false;

    public LogoutCallback logoutCallback;
}

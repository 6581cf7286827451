/*
 * Static settings; debugMode sets the sdk.isDebug value FirePlatformSDK reports.
 */
package com.bridevan.rome;

/**
 * 本地配置管理.
 */
public class FireSDKConfig {
    static public boolean debugMode = false;


    static public String appId = "idlm";
    static public String appKey = "12345678";
}

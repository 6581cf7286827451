package org.cocos2dx.lib;

/**
 * Handed by the engine to PlatformHelper.queryExit; FirePlatformSDK shows no exit screen of its
 * own, so no member of it is used.
 */
public interface IQdSDKQueryExitCallback {
}

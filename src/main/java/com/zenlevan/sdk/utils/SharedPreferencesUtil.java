/*
 * Persists SDK settings in one private preferences file, opened once when the enum's single
 * constant is first touched. The static helpers choose the typed put or get call from the runtime
 * simple class name of a value or a requested class. Integer, String, Boolean, Float and Long are
 * supported. setAppConfigBean copies a config bean's switch fields under "sw_" keys, and the
 * instance methods clear the main file or read and write strings in other named files.
 */
package com.zenlevan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlevan.sdk.FDApplication;
import com.zenlevan.sdk.bean.AppConfigBean;

public enum SharedPreferencesUtil {
    SHARED_PREFERENCES_UTIL;

    /**
     * Every static helper reaches this through SHARED_PREFERENCES_UTIL, so the first call to any
     * helper runs the constructor, which relies on FDApplication.getInstance() already returning a
     * context.
     */
    private SharedPreferences mSharedPreferences = null;

    SharedPreferencesUtil() {
        mSharedPreferences = FDApplication.getInstance().getSharedPreferences("overseasdk_settting", Context.MODE_PRIVATE);
    }

    public static void setAppConfigBean(AppConfigBean appConfig) {
        // A null bean leaves every stored "sw_" value as it was.
        if (appConfig == null) {
            return;
        }
        // All eleven fields go through one editor, so apply() publishes them together in memory
        // before the asynchronous disk write.
        SharedPreferences.Editor editor = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.edit();
        editor.putString("sw_confirm", appConfig.getConfirm());
        editor.putString("sw_customer", appConfig.getCustomer());
        editor.putString("sw_community", appConfig.getCommunity());
        editor.putString("sw_close", appConfig.getClose());
        editor.putString("sw_quickGame", appConfig.getQuickGame());
        editor.putString("sw_loginRealName", appConfig.getLoginRealName());
        editor.putString("sw_country", appConfig.getCountry());
        editor.putString("sw_google", appConfig.getGoogle());
        editor.putString("sw_facebook", appConfig.getFacebook());
        editor.putString("sw_ball", appConfig.getBall());
        editor.putString("sw_msgball", appConfig.getMsgball());
        editor.apply();
    }

    /**
     * 存值
     */
    public static void saveData(String key, Object object) {
        // A null object throws here before anything is written. For example, saveData("count", 5)
        // autoboxes to Integer and reaches putInt, while a Double matches no case and the commit
        // writes nothing new.
        String type = object.getClass().getSimpleName();
        LogUtil.log("SharedPreferencesUtil", "saveData -> " + type);

        SharedPreferences.Editor editor = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.edit();

        switch (type) {

            case "Integer":
                editor.putInt(key, (Integer) object);
                break;

            case "String":
                editor.putString(key, (String) object);
                break;

            case "Boolean":
                editor.putBoolean(key, (Boolean) object);
                break;

            case "Float":
                editor.putFloat(key, (Float) object);
                break;

            case "Long":
                editor.putLong(key, (Long) object);
                break;
        }
        // commit() writes synchronously and blocks the caller, unlike the apply() calls elsewhere
        // in this class.
        editor.commit();
    }

    /**
     * 取值
     */
    public static <T> T getSpData(String key, Class<T> tClass) {
        // Missing keys yield 0, "", false, 0f or 0L. A class outside the five cases leaves value
        // null, so null is returned; getSpData("count", Integer.class) with nothing stored returns
        // 0.
        String type = tClass.getSimpleName();
        Object value = null;
        switch (type) {
            case "Integer":
                value = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getInt(key, 0);
                break;

            case "String":
                value = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getString(key, "");
                break;

            case "Boolean":
                value = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getBoolean(key, false);
                break;

            case "Float":
                value = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getFloat(key, 0f);
                break;

            case "Long":
                value = SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getLong(key, 0);
                break;
        }
        // The unchecked cast matches because each case stores the boxed type named by tClass. A
        // key stored under a different type makes the typed getter throw ClassCastException.
        return (T) value;
    }

    /**
     * The object is both the type selector and the default. getData("flag", true) returns the
     * stored boolean or true, and an unsupported type is returned unchanged without reading.
     */
    public static Object getData(String key, Object object) {
        String type = object.getClass().getSimpleName();
        switch (type) {
            case "Integer":
                return SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getInt(key, (Integer) object);

            case "String":
                return SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getString(key, (String) object);

            case "Boolean":
                return SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getBoolean(key, (Boolean) object);

            case "Float":
                return SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getFloat(key, (Float) object);

            case "Long":
                return SharedPreferencesUtil.SHARED_PREFERENCES_UTIL.mSharedPreferences.getLong(key, (Long) object);

            default:
                return object;
        }

    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Empties only the main settings file, not files written through saveStringFile.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


    public String getStringKey(String fileName, String key) {
        // Opens the named file on every call, and a missing key reads as "".
        SharedPreferences mySharedPreferences = FDApplication.getInstance().getSharedPreferences(fileName, Activity
            .MODE_PRIVATE);

        return mySharedPreferences.getString(key, "");
    }


    public void saveStringFile(String fileName, String key, String value) {
        SharedPreferences mySharedPreferences = FDApplication.getInstance().getSharedPreferences(fileName, Activity
            .MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // apply() returns before the value reaches disk.
        editor.putString(key, value).apply();


    }


}

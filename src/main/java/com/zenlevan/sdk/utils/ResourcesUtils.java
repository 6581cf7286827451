/*
 * Resolves Android resource ids by name in the application's package. Localized strings are looked
 * up under the current language code used as a prefix. sLanguage is static state shared by all
 * callers: setLanguage writes it and getXmlString reads it.
 */
package com.zenlevan.sdk.utils;

import com.zenlevan.sdk.FDApplication;

/**
 * 根据语言动态的获取xml资源文件中的资源
 */
public class ResourcesUtils
{

    // 默认是英文
    private static String sLanguage = "en";

    /**
     * 设置支持的语言环境
     *
     * @param language 语言代码
     */
    public static void setLanguage(String language)
    {
        if (language == null)
        {
            return;
        }
        // Lower-cased so that "FR" and "fr" pick the same "fr_" prefix. A null argument keeps the
        // current language.
        sLanguage = language.toLowerCase();
    }

    /**
     * 根据key去获取字符串
     *
     * @param key
     * @return
     */
    public static String getXmlString(String key)
    {
        // With language "fr" and key "login", "fr_login" is tried first and "en_login" second.
        String keyName = sLanguage + "_" + key;
        int resId = FDApplication.getInstance().getResources().getIdentifier(keyName, "string", FDApplication.getInstance().getPackageName());
        if (resId == 0)
        {
            // 该语言没有此字符串时用英文
            resId = FDApplication.getInstance().getResources().getIdentifier("en_" + key, "string", FDApplication.getInstance().getPackageName());
        }
        // If neither name exists, resId is still 0 and getString throws
        // Resources.NotFoundException.
        return FDApplication.getInstance().getResources().getString(resId);
    }


    public static int layout(String layout)
    {
        return getResourcesIdByName(layout, "layout");
    }

    public static int id(String id)
    {
        return getResourcesIdByName(id, "id");
    }

    public static int style(String style)
    {
        return getResourcesIdByName(style, "style");
    }

    public static int anim(String anim)
    {
        return getResourcesIdByName(anim, "anim");
    }

    public static int color(String color)
    {
        return getResourcesIdByName(color, "color");
    }

    public static int drawable(String drawable)
    {
        return getResourcesIdByName(drawable, "drawable");
    }

    public static int dimen(String dimen)
    {
        return getResourcesIdByName(dimen, "dimen");
    }

    public static int array(String array)
    {
        return getResourcesIdByName(array, "array");
    }

    /**
     * getIdentifier returns 0 when no resource has this name and type. Every helper above returns
     * that 0 unchanged.
     */
    private static int getResourcesIdByName(String name, String type)
    {
        return FDApplication.getInstance().getResources().getIdentifier(name, type, FDApplication.getInstance().getPackageName());
    }
}

/*
 * Maps the device's current locale to a short country code using a fixed JSON table of locale ids,
 * which Gson parses on every call. If anything in that lookup throws, it falls back to "CHN".
 * getYnCountryName returns one fixed code without looking at the locale.
 */
package com.bridevan.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.elvishew.xlog.XLog;
import com.bridevan.sdk.bean.CountryBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryUtil {

    /**
     * Always returns "INA", the same code the table gives for in_ID, without reading the device
     * locale.
     */
    public static String getYnCountryName() {
        return "INA";
    }

    /**
     * 获取国家名称
     */
    public static String getCountryName(Context context) {
        String countryName = null;
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            locale.getLanguage();
            // Locale.toString gives forms like "zh_CN" or "zh_CN_#Hans", so the match below
            // accepts either an exact id or any string that contains one.
            String language = locale.toString();
            Gson gson = new Gson();
            List<CountryBean> languageList = new ArrayList<>();
            Type type = new TypeToken<ArrayList<CountryBean>>() {
            }.getType();
            languageList = gson.fromJson("[{\"id\":\"zh_CN\",\"value\":\"CHN\"},{\"id\":\"zh_HK\",\"value\":\"HK\"},{\"id\":\"zh_TW\",\"value\":\"TW\"},{\"id\":\"in_ID\",\"value\":\"INA\"},{\"id\":\"tl_PH\",\"value\":\"PHI\"},{\"id\":\"en_SG\",\"value\":\"SIN\"},{\"id\":\"ms_MY\",\"value\":\"MAS\"},{\"id\":\"th_TH\",\"value\":\"THA\"},{\"id\":\"vi_VN\",\"value\":\"VIE\"}]"
                    , type);
            if (languageList != null && languageList.size() > 0) {
                for (CountryBean countrBean : languageList) {
                    // The first hit wins; if no id matches, for example a plain "en" locale,
                    // countryName stays null and null is returned.
                    if (language.equals(countrBean.getId()) || language.contains(countrBean.getId())) {
                        countryName = countrBean.getValue();
                        break;
                    }
                }
            } else {
                countryName = "CHN";
                XLog.w("请在attr.xml中配置语言对应的国家");
            }
            XLog.v("语言：" + locale.toString() + "\n ,国家：" + countryName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                countryName = "CHN";// 获取国家失败时的默认值
            } catch (Exception e2) {
                e.printStackTrace();
            }
        }
        return countryName;
    }
}

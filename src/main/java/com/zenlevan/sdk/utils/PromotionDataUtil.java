/*
 * Wraps request data in a signed JSON envelope and converts between maps and JSON strings.
 * signMapWithPBParams first merges the common device, game and session parameters from getPBParams
 * into the caller's map. getSignJsonStr then builds an object holding "sign", an MD5 over the
 * merged map, and "data", that same map serialized as a JSON string. Because one map feeds both
 * entries, the sign always matches exactly the pairs carried in data.
 */
package com.zenlevan.sdk.utils;

import android.content.Context;

import com.zenlevan.sdk.manager.ConfigManager;
import com.zenlevan.sdk.manager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionDataUtil {

    private static final String SIGN = "sign";
    private static final String DATA = "data";

    /**
     * map转json String
     *
     * @param map
     * @return
     */
    public static String mapToJsonString(Map<String, String> map) {
        JSONObject json = new JSONObject(map);
        LogUtil.log("mapToJsonString","after toJsonString: "+json.toString());
        return json.toString();
    }

    /**
     * Writes into and returns the caller's map. A common parameter overwrites any caller value
     * stored under the same key, such as gameId or imei.
     */
    public static Map<String, String> decorateMapByPBParams(Context context, Map<String, String> map) {

        HashMap<String, String> pbParams = getPBParams();
        Set<String> keySet = pbParams.keySet();
        for (String key : keySet) {
            map.put(key, pbParams.get(key));
        }
        return map;
    }

    public static JSONObject getSignJsonStr(Map<String, String> map) {

        JSONObject json = new JSONObject();
        try {
            // A JSONException here leaves the object partly filled, and that partly filled object
            // is still returned.
            json.put(SIGN, getSign(map));
            json.put(DATA, mapToJsonString(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String signMapWithPBParams(Context context, Map<String, String> map) {
        Map<String, String> newMap = decorateMapByPBParams(context,map);
        return getSignJsonStr(newMap).toString();
    }

    /**
     * Sorts the keys, appends key=value pairs with no separator, then the appKey, and returns the
     * MD5. Unlike PayUtils.getPublicParams, null values are kept and written as the text "null".
     * For example {b="2", a="1"} signs "a=1b=2" followed by the appKey.
     */
    private static String getSign(Map<String, String> param) {

        List<String> keys = new ArrayList<>(param.keySet());
        String[] arrayKeys = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            arrayKeys[i] = keys.get(i);
        }
        // Case-sensitive natural order, so "AppVersionCode" sorts before "country".
        Arrays.sort(arrayKeys);

        StringBuilder sb = new StringBuilder();
        for (String key : arrayKeys) {
            sb.append(key);
            sb.append("=");
            sb.append(param.get(key));
        }
        sb.append(ConfigManager.CONFIG_MANAGER.getSdkParam().getAppKey());
        String sign = Md5Util.getMD5(sb.toString());
        return sign;
    }


    public static Map<String, String> jsonStringToMap(String jsonStr) {

        LogUtil.log("jsonStringToMap", "before :" + jsonStr);

        HashMap<String, String> data = new HashMap<>();
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                // A JSONException partway through returns the entries read so far; input that does
                // not parse returns an empty map instead of throwing.
                Object value = json.get(key);
                if (value instanceof Integer) {
                    data.put(key, String.valueOf(json.getInt(key)));
                } else {
                    data.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static HashMap<String, String> getPBParams() {
        // The initial capacity of 20 leaves room for the at most 14 entries put below.
        HashMap<String, String> map = new HashMap<>(20);
        map.put("country",ConfigManager.CONFIG_MANAGER.getSdkParam().getCountry());
        map.put("country_id", ConfigManager.CONFIG_MANAGER.getSdkParam().getCountryId());
        map.put("gameId", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
        map.put("tag", UuidSEnum.UUID.getUUID());//设备标识
        map.put("imei", SystemUtil.getIMEI());
        map.put("mac", SystemUtil.getAdresseMAC());
        map.put("platform", "2");//公共参数之：平台
        map.put("AppVersionCode", String.valueOf(ConfigManager.CONFIG_MANAGER.getApkInfo().getVersionCode()));//公共参数之App版本号
        map.put("AppVersionName", ConfigManager.CONFIG_MANAGER.getApkInfo().getVersionName());//公共参数之App版本名称
        map.put("sdkVersion", ConfigManager.CONFIG_MANAGER.getSdkParam().getVersionName());
        map.put("channelId", ConfigManager.CONFIG_MANAGER.getSdkParam().getCpId());
        map.put("cpId", ConfigManager.CONFIG_MANAGER.getSdkParam().getCpId());
        // Gives a new 16-character random string on each call, so two calls on the same data
        // produce different maps and different signs.
        map.put("nonceStr", SystemUtil.getRandomString(16));
        // The session id is added only when a user exists and has one, so before login the map
        // holds 13 entries.
        if (UserManager.USER_MANAGER.getUser() != null && UserManager.USER_MANAGER.getUser().getSessionId() != null) {
            map.put("sessionId", UserManager.USER_MANAGER.getUser().getSessionId());//登录sessionId，已登录时添加
        }

        return map;
    }

}

package com.zenlevan.sdk.utils;

import com.zenlevan.sdk.constant.Constant;
import com.zenlevan.sdk.manager.ConfigManager;

import java.io.File;

/**
 * 生成URL
 */
public final class UrlUtils {

    /**
     * The test hosts carry no scheme because HTTP_PROTOCOL is prepended, and some include a port.
     */
    private static final String TEST_VEST = "203.0.113.10:8088";

    /**
     * 协议
     */
    private static final String HTTP_PROTOCOL = "http://";

    /**
     * 测试地址
     */
    private static final String TEST_PROMOTION_URL = "test.promontion.example:8889";
    private static final String TEST_FEATURE_URL = "test.foreign.example";
    private static final String TEST_PAY_URL = "test.payforeign.example";

    /**
     * Must be assigned before the FromServer helpers are used, because they concatenate it
     * directly; a null value yields a string starting with "null".
     */
    public static String htmlUrl;

    /**
     * 获取接口地址
     */
    public static String hostUrl() {
        String url = ConfigManager.CONFIG_MANAGER.getSdkParam().isOnLine() ?
                ConfigManager.CONFIG_MANAGER.getSdkParam().getFeatureUrl() : TEST_FEATURE_URL;
        return HTTP_PROTOCOL + url;
    }
    /**
     * 获取支付地址
     */
    private static String getPayUrl() {
        String url = ConfigManager.CONFIG_MANAGER.getSdkParam().isOnLine() ?
                ConfigManager.CONFIG_MANAGER.getSdkParam().getPayUrl() : TEST_PAY_URL;
        return HTTP_PROTOCOL + url;
    }
    /**
     * 获取配置地址
     */
    private static String getVertUrl() {
        String url = ConfigManager.CONFIG_MANAGER.getSdkParam().isOnLine() ?
                ConfigManager.CONFIG_MANAGER.getSdkParam().getVestUrl() : TEST_VEST;
        return HTTP_PROTOCOL + url;
    }
    /**
     * 获取广告地址
     */
    private static String getPromotionUrl() {
        String url = ConfigManager.CONFIG_MANAGER.getSdkParam().isOnLine() ?
                ConfigManager.CONFIG_MANAGER.getSdkParam().getPromotionUrl() : TEST_PROMOTION_URL;
        return HTTP_PROTOCOL + url;
    }

    /**
     * 获取配置地址
     */
    public static String getVertApiUrl() {
        return getVertUrl() + "/api/config/launch";
    }
    /**
     * 返回功能接口地址  游戏
     */
    public static String featuresApiUrl() {
        return hostUrl() + "/api.php";
    }

    /**
     * 获取支付链接 ,
     * @return  支付接口地址
     */
    public static String payApiUrl() {
        return getPayUrl() + "/api.php";
    }

    /**
     * 广告接口
     */
    public static String promotionApiUrl() {
        // Unlike the other API methods, this one appends no path and returns just the scheme and
        // host.
        return getPromotionUrl();
    }

    /**
     * 获取1级页面Url路径
     */
    public static String getOnelevelUrl(String path) {
        return "file:///" + Constant.DIST_PATH + File.separator + Constant.DIST_NAME + File.separator + path;

    }

    /**
     * 获取2级页面Url路径
     */
    public static String getTwolevelUrl(String path) {
        // This is the same as getOnelevelUrl, with an extra "html" directory before path.
        return "file:///" + Constant.DIST_PATH + File.separator + Constant.DIST_NAME + File.separator + "html" + File.separator + path;
    }

    /**
     * 从服务器获取1级页面Url路径
     */
    public static String getFirstLevelUrlFromServer(String path) {
        return htmlUrl + path;
    }

    /**
     * 从服务器获取2级页面Url路径
     */
    public static String getSecondLevelUrlFromServer(String path) {
        return htmlUrl + "html/" +path;
    }

    /**
     * 获取 assets 中1级页面路径
     */
    public static String getNewUrlOnevel(String url) {
        // Points into the app's assets folder under "dist", which Android WebView resolves through
        // the android_asset scheme.
        return "file:///android_asset/dist/" + url;
    }

    /**
     * 获取 assets 中2级页面路径
     */
    public static String getNewUrlTwolevel(String url) {
        return "file:///android_asset/dist/html/" + url;
    }


}

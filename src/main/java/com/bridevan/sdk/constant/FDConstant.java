/*
 * Shared string constants: a live and a test server base URL, a JSON array that pairs locale ids
 * such as zh_CN with short country codes such as CHN, and key names such as current_country,
 * facebook_app_id and data_report_type.
 */
package com.bridevan.sdk.constant;

public class FDConstant {
    /**
     * formal_url
     */
    public static final String SERVER_URL = "http://server.example";
    public static final String TEST_SERVER_URL = "http://testserver.example";
    /**
     * country config
     */
    public static final String COUNTRY = "[{\"id\":\"zh_CN\",\"value\":\"CHN\"},{\"id\":\"zh_HK\",\"value\":\"HK\"},{\"id\":\"zh_TW\",\"value\":\"TW\"},{\"id\":\"in_ID\",\"value\":\"INA\"},{\"id\":\"tl_PH\",\"value\":\"PHI\"},{\"id\":\"en_SG\",\"value\":\"SIN\"},{\"id\":\"ms_MY\",\"value\":\"MAS\"},{\"id\":\"th_TH\",\"value\":\"THA\"},{\"id\":\"vi_VN\",\"value\":\"VIE\"}]";
    /**
     * 保存当前的国家 zh_CN,in_ID,en_SG,vi_VN,zh_HK,ms_MY, th,tl_PH
     */
    public static final String CURRENT_COUNTRY = "current_country";
    public static final String COUNTRY_NAME = "country_name";
    public static final String SDK_SEND_APP_INSTALL = "send_app_install";
    public static final String OVERSEASSDK_SETTING = "overseassdk_setting";
    public static final String FACEBOOK_APP_ID = "facebook_app_id";
    public static final String DATA_REPORT_TYPE = "data_report_type";
}

package com.bridevan.sdk.bean;

/**
 * 语言与国家对照项，如 {"id":"zh_CN","value":"CHN"}（Gson 解析）
 */
public class CountryBean {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

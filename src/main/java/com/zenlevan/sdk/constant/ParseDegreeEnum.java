package com.zenlevan.sdk.constant;

/**
 * 返回数据的解析级别
 */
public enum ParseDegreeEnum {
    /**
     * Unwrap the envelope {"errorCode":int,"data":...}: errorCode 0 hands on data as text,
     * any other errorCode is a failure with data.msg.
     */
    PARSE_DATA,
    /**
     * Hand on the raw body.
     */
    PARSE_NONE
}

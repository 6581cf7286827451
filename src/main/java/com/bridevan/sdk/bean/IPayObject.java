/*
 * Defines a payment handler: pay starts a payment from an Activity with a String parameter and
 * reports through an InternalCallback, onResult takes an untyped result, and shared constants name
 * pay-way and outcome codes.
 */
package com.bridevan.sdk.bean;

import android.app.Activity;

import com.bridevan.sdk.impl.InternalCallback;

public interface IPayObject {
    int PAY_WAY_ALI = 1;
    int PAY_WAY_WX = 2;
    int PAY_WAY_UNION = 3;
    int PAY_WAY_YB = 4;
    int PAY_WAY_WFT = 5;
    int PAY_WAY_UNION_WAP = 7;
    int PAY_WAY_ALI_WAP = 8;
    int PAY_WAY_SZF_WAP = 10;
    /**
     * Declared out of numeric order, after 10, so a new code must be checked against every
     * existing value to stay unique.
     */
    int PAY_WAY_WFT_WAP = 9;
    int PAY_WAY_HYW_WAP = 11;
    int PAY_WAY_GOOGLE = 99;
    int PAY_WAY_MYCAR = 100;
    int PAY_WAY_MYCAR_1001 = 1001;
    int PAY_WAY_MYCAR_1002 = 1002;
    int PAY_WAY_MYCAR_1003 = 1003;
    int PAY_WAY_CODA = 10001;
    int PAY_WAY_BLUEPAY = 10002;
    int PAY_WAY_DOKU = 10003;
    int PAY_WAY_DOKU_SDK = 10009;//doku sdk

    int PAY_SUCCESS = 0;
    int PAY_CANCEL = 1;
    int PAY_ERROR = 2;

    void pay(Activity pActi, String pParam, final InternalCallback pCb);

    void onResult(Object pResult);
}

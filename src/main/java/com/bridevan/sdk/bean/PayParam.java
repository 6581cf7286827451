/*
 * Gathers one payment request as public, unchecked fields: amount, order and product ids, pay way,
 * callback, and the player's server and role details.
 */
package com.bridevan.sdk.bean;

import com.bridevan.sdk.impl.PayCallback;

import java.io.Serializable;

/**
 * 支付-参数
 */
final public class PayParam implements Serializable {

    /**
     * A float holds decimal sums such as 0.1 only approximately, while currencyNum is kept as
     * text.
     */
    public float amount;           //充值的真实金额
    public String currencyNum;     //需要充值的货币个数
    public String customInfo;      //自定义信息
    public String subject;         //游戏货币名称
    public PayCallback callback;
    public String cpOrderNo;
    public int payWay;
    public String productId;

    /**
     * 用户信息
     */
    public String serverId; //用户服ID
    public String serverName; //用户服名
    public String roleName; //角色名
    public String roleId; //角色id
    public String roleLevel; //等级

    public String remark;

}

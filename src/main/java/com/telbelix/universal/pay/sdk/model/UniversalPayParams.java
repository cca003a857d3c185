/*
 * Serializable bundle of order, business and session identifiers that UniversalPayHttpFactory uses
 * to build the payment HTTP client.
 */
package com.telbelix.universal.pay.sdk.model;

import java.io.Serializable;

/**
 * 旅游支付统一支付参数
 */
public class UniversalPayParams implements Serializable {

    public String sid;//业务在统一账号中心的sid，关联开放平台用户
    public String oid;//订单id
    public int bid;//业务id，在统一账号开放平台获得，全局唯一
    public String host;//h5链接需要

    public String outToken;//后台需要判断是否符合接入流程，
    public boolean isPrepay = false;//是否已经过了预支付步骤，预支付信息是否可以直接使用
    public String outTradeId;//预支付之后，订单id会发生变化

}

package com.telbelix.universal.pay.sdk.model;

/**
 * What a third-party pay app reported.
 */
public enum ThirdPayResult {
    PAY_SUCCESS,
    PAY_CANCEL,
    PAY_UNKNOW,
    PAY_FAIL,
    NOT_SUPPORT
}

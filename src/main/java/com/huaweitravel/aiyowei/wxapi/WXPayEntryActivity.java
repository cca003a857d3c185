package com.huaweitravel.aiyowei.wxapi;

/**
 * WeChat delivers pay results to {applicationId}.wxapi.WXPayEntryActivity: this is that class,
 * the pay SDK's entry activity under the name WeChat looks for.
 */
public class WXPayEntryActivity extends com.telbelix.universal.pay.sdk.channel.wx.WXPayEntryActivity {
}

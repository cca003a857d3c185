/*
 * Checks that WXPayEntryActivity passes each WeChat PayResp on to a WeixinPayMethod whose callback
 * was registered. Four answers go through four fresh entry activities, and the method's callback
 * records each outcome in order. The @After clears WxPayManager's shared callback so later tests
 * don't reach this method.
 */
package com.telbelix.universal.pay.sdk.method.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huaweitravel.aiyowei.wxapi.WXPayEntryActivity;
import com.telbelix.universal.pay.sdk.method.internal.PayMethod;
import com.telbelix.universal.pay.sdk.model.ThirdPayResult;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pay.wxpay.WxPayManager;

/** WeChat's answer, delivered to the app's WXPayEntryActivity, reaches the pay method as complete, cancelled or failed. */
@RunWith(RobolectricTestRunner.class)
public class WeixinPayMethodTest {

    @After
    public void forgetCallback() {
        // The callback is held by a shared WxPayManager instance, so it outlives this test unless
        // it is cleared.
        WxPayManager.getInstance().setCallback(null);
    }

    @Test
    public void entryActivityHandsWeChatsAnswerToThePayMethod() {
        final List<String> heard = new ArrayList<>();
        // 127 is one of the WeChat channel ids the factory test maps to WeixinPayMethod.
        WeixinPayMethod method = new WeixinPayMethod(RuntimeEnvironment.getApplication(), 127);
        method.setCallBack(new PayMethod.Callback() {
            @Override public void onResult(ThirdPayResult result) { }
            @Override public void onError(int errCode, String msg) { heard.add("error " + errCode + " " + msg); }
            @Override public void onComplete() { heard.add("complete"); }
        });
        method.registerCallback(); // as pay does before WeChat opens
        // The outcomes heard are 0 → complete, -2 → error 1, -1 → error 5, and no response (null)
        // → error 5 with the message "resp == null".
        Integer[] codes = {0, -2, -1, null};
        for (Integer code : codes) {
            // Each answer gets a new entry activity, because handling one finishes the activity,
            // as the assertion below checks.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = null;
            if (code != null) {
                resp = new PayResp();
                resp.errCode = code;
                resp.errStr = "code " + code;
            }
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        // The order matches the codes, so each onResp delivered its result before the next
        // activity was built.
        assertEquals(List.of("complete", "error 1 code -2", "error 5 code -1", "error 5 resp == null"), heard);
    }
}

/*
 * Checks that PayMethodFactory.getMethod chooses a pay method class from PayParamObject.channelId,
 * and which pay type that method then reports. The three arrays are read by index: a channel id,
 * the class expected for it and the pay type expected from it.
 */
package com.telbelix.universal.pay.sdk.method.internal;

import static org.junit.Assert.assertEquals;

import com.telbelix.universal.pay.sdk.method.alipay.AliPayMethod;
import com.telbelix.universal.pay.sdk.method.model.PayParamObject;
import com.telbelix.universal.pay.sdk.method.weixin.WeixinPayMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel a pay method is made for: Alipay, WeChat (with its own channel id) or the platform's balance. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodFactoryTest {

    @Test
    public void channelIdChoosesThePayMethod() {
        // Index 1: id 170 gives AliPayMethod with pay type 128, as all three Alipay ids do, while
        // 171 and 173 keep their own ids as WeChat pay types. Ids 118 and 0 both give
        // InnerPayMethod with type 0.
        int[] ids = {128, 170, 172, 127, 171, 173, 118, 0};
        Class<?>[] methods = {AliPayMethod.class, AliPayMethod.class, AliPayMethod.class, WeixinPayMethod.class,
                WeixinPayMethod.class, WeixinPayMethod.class, InnerPayMethod.class, InnerPayMethod.class};
        int[] payTypes = {128, 128, 128, 127, 171, 173, 0, 0};
        // A fresh PayParamObject is used for each id, and each assertion message names the failing
        // channel id.
        for (int i = 0; i < ids.length; i++) {
            PayParamObject param = new PayParamObject();
            param.channelId = ids[i];
            PayMethod method = PayMethodFactory.getMethod(RuntimeEnvironment.getApplication(), param);
            assertEquals("channel " + ids[i], methods[i], method.getClass());
            assertEquals("channel " + ids[i], payTypes[i], method.getPayType());
        }
    }
}

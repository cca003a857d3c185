/*
 * Stands in for: PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android), which pays an order
 * through the Alipay app or Alipay's web cashier on Alipay's servers; neither can be reached here.
 * Only what AliPayMethod calls. pay() answers in the SDK's result form
 * ("resultStatus={..};memo={..};result={..}") with the SDK's codes for what happens here: 4001 for
 * an empty order, else 6002 (the cashier cannot be reached). It never answers paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks no longer than the answer takes; call it off the main thread, as the SDK asks. */
    public synchronized String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4001};memo={order parameters missing};result={}";
        }
        return "resultStatus={6002};memo={the Alipay cashier cannot be reached from "
                + activity.getPackageName() + "};result={}";
    }
}

/*
 * Builds the passenger-side manager for a normal payment or a prepay flow, from an activity or a
 * fragment. Each method first checks its three arguments, then sets isPrepay on the params object
 * before handing it to the concrete manager. The flag is therefore written on the caller's own
 * params instance.
 */
package com.telbelix.universal.pay.onecar.manager;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import app.universal.pay.view.callback.PayActionView;
import app.universal.pay.view.callback.PayItemView;

import com.telbelix.universal.pay.onecar.manager.impl.UniversalPayPsngerManager;
import com.telbelix.universal.pay.onecar.manager.impl.UniversalPrePayManager;
import com.telbelix.universal.pay.onecar.util.CheckNullUtil;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

@Keep
public class UniversalPayPsngerManagerFactory {

    public static IUniversalPayPsngerManager getPaymentManager(Activity activity, UniversalPayParams payParams, PayActionView payView) {
        // Returns null instead of a manager when CheckNullUtil reports the arguments as empty, so
        // callers must check the result for null.
        if (CheckNullUtil.checkArrayEmpty(activity, payParams, payView)) {
            return null;
        }
        // The payment methods clear isPrepay; the prepay methods set the same field to true.
        payParams.isPrepay = false;
        return new UniversalPayPsngerManager(activity, payParams, payView);
    }

    public static IUniversalPayPsngerManager getPaymentManager(Fragment fragment, UniversalPayParams payParams, PayActionView payView) {
        if (CheckNullUtil.checkArrayEmpty(fragment, payParams, payView)) {
            return null;
        }
        payParams.isPrepay = false;
        return new UniversalPayPsngerManager(fragment, payParams, payView);
    }

    /**
     * Prepay managers take a PayItemView rather than the PayActionView used for payment.
     */
    public static IUniversalPayPsngerManager getPrepayManager(Activity activity, UniversalPayParams payParams, PayItemView payView) {
        if (CheckNullUtil.checkArrayEmpty(activity, payParams, payView)) {
            return null;
        }
        payParams.isPrepay = true;
        return new UniversalPrePayManager(activity, payParams, payView);
    }

    public static IUniversalPayPsngerManager getPrepayManager(Fragment fragment, UniversalPayParams payParams, PayItemView payView) {
        if (CheckNullUtil.checkArrayEmpty(fragment, payParams, payView)) {
            return null;
        }
        payParams.isPrepay = true;
        return new UniversalPrePayManager(fragment, payParams, payView);
    }
}

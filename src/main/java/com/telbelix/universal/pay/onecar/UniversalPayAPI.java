/*
 * Opens the payment or prepay screen for a host activity or fragment and turns its result into a
 * PayCallBack call. Each of the four methods puts the params into an intent under the extra
 * "universal_pay_params" and targets UniversalPaymentActivity or UniversalPrePayActivity. It
 * starts that screen through ActivityLauncher, whose ResultCallback receives the outcome. Only a
 * RESULT_OK result whose extra "code" equals 1 counts as success; any other result code or code
 * value reaches onCancel.
 */
package com.telbelix.universal.pay.onecar;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import app.launcher.ActivityLauncher;

import com.telbelix.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.telbelix.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.telbelix.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

import java.io.Serializable;

/**
 * 付款页交互流程的接入API层
 */
@Keep
public class UniversalPayAPI implements Serializable {

    /**
     * Launches the payment screen from an activity. Example: RESULT_OK with code 1 calls
     * onSuccess, while RESULT_OK without a code extra reads the default 2 and calls onCancel, as
     * does a RESULT_CANCELED result.
     */
    public static void startPaymentActivity(Activity activity, UniversalPayParams payParams, IUniversalPayPsngerManager.PayCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", payParams);
        intent.setClass(activity, UniversalPaymentActivity.class);
        ActivityLauncher.fromActivity(activity).startForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data.getIntExtra("code", 2) == 1) {
                    callBack.onSuccess();
                } else {
                    callBack.onCancel();
                }
            }
        });
    }

    /**
     * Same flow as the activity overload, but the intent is built with the fragment's context and
     * the result comes back through the fragment.
     */
    public static void startPaymentActivity(Fragment fragment, UniversalPayParams payParams, IUniversalPayPsngerManager.PayCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", payParams);
        intent.setClass(fragment.getContext(), UniversalPaymentActivity.class);
        ActivityLauncher.fromFragment(fragment).startForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data.getIntExtra("code", 2) == 1) {
                    callBack.onSuccess();
                } else {
                    callBack.onCancel();
                }
            }
        });
    }


    /**
     * Same launch and result rules as startPaymentActivity, but targets the prepay screen.
     */
    public static void startPrepayActivity(Activity activity, UniversalPayParams payParams, IUniversalPayPsngerManager.PayCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", payParams);
        intent.setClass(activity, UniversalPrePayActivity.class);
        ActivityLauncher.fromActivity(activity).startForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data.getIntExtra("code", 2) == 1) {
                    callBack.onSuccess();
                } else {
                    callBack.onCancel();
                }
            }
        });
    }

    /**
     * Fragment variant of the prepay launch, using the fragment's context and result routing.
     */
    public static void startPrepayActivity(Fragment fragment, UniversalPayParams payParams, IUniversalPayPsngerManager.PayCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", payParams);
        intent.setClass(fragment.getContext(), UniversalPrePayActivity.class);
        ActivityLauncher.fromFragment(fragment).startForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data.getIntExtra("code", 2) == 1) {
                    callBack.onSuccess();
                } else {
                    callBack.onCancel();
                }
            }
        });
    }
}

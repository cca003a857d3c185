/*
 * Hosts the prepay flow on top of the base pay activity: it supplies the content layout, the
 * container and a PrepayView, then in onCreate wraps that view in a prepay manager and starts it
 * by requesting pay info. The interceptor handles no business error itself, never skips polling,
 * and launches web intents by loading the intent's action string as an activity class. Results of
 * launched activities are passed on to the manager. Success and cancel each release the manager
 * and finish at once.
 */
package com.telbelix.universal.pay.onecar.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.pay.activity.BasePayActivity;
import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.widget.PrepayView;
import app.universal.pay.view.callback.PayItemView;

import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.telbelix.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;

/**
 * 预支付界面
 */
public class UniversalPrePayActivity extends BasePayActivity {

    public ViewGroup contentView;
    public PayItemView prepayView;
    public IUniversalPayPsngerManager passengerManager;

    @Override
    public ViewGroup createContentView() {
        contentView = (ViewGroup) LayoutInflater.from(this).inflate(LayoutRes.universal_prepay_activity, null);
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        passengerManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancelling: the manager is released and the screen finishes with the
        // cancel result.
        cancelPayment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If super.onCreate has already started finishing, no manager is built and no pay info is
        // requested.
        if (isFinishing()) return;
        // prepayView must already be set by createPayView when this runs, or the prepay manager
        // receives null.
        passengerManager = UniversalPayPsngerManagerFactory.getPrepayManager(this, getPayParams(), prepayView);
        passengerManager.setInterceptor(new IUniversalPayPsngerManager.PayInterceptor() {
            @Override
            public boolean handleBizError(IUniversalPayBizManager.Action action, com.telbelix.universal.base.http.model.Error error) {
                // Returning false leaves every business error to the manager.
                return false;
            }

            @Override
            public boolean shouldSkipPoll() {
                return false;
            }

            @Override
            public void onViewModel(UniversalViewModel viewModel) {
            }

            @Override
            public void startWebIntent(Intent intent, int requestCode) {
                try {
                    // The action holds a class name; when loading it fails the exception is only
                    // logged and the unchanged intent is still started.
                    String className = intent.getAction();
                    intent.setClass(UniversalPrePayActivity.this, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                UniversalPrePayActivity.this.startActivityForResult(intent, requestCode);
            }
        });
        passengerManager.addCallBack(new IUniversalPayPsngerManager.PayCallBack() {
            @Override
            public void onSuccess() {
                // Unlike the payment screen, success finishes immediately with no delay.
                onPaySuccess(UniversalPrePayActivity.this);
            }

            @Override
            public void onCancel() {
                onPayCancel(UniversalPrePayActivity.this);
            }
        });
        // Sent only after the interceptor and callback are registered, so both are in place for
        // the result.
        passengerManager.getBusinessManager().doGetPayInfo();
    }

    @Override
    public IUniversalPayView createPayView() {
        // The view gets the support fragment manager along with the activity.
        prepayView = new PrepayView(this, getSupportFragmentManager());
        return prepayView;
    }

    @Override
    public ViewGroup createContainer() {
        return (ViewGroup) contentView.findViewById(IdRes.universal_prepay_activity_container);
    }

    /**
     * The manager is released before finishing so it is freed whichever way the screen closes.
     */
    public final void cancelPayment() {
        passengerManager.release();
        finishWithCancel();
    }

    public final void finishPayment() {
        passengerManager.release();
        finishWithSuccess();
    }

    public static void onPaySuccess(UniversalPrePayActivity activity) {
        activity.finishPayment();
    }

    public static void onPayCancel(UniversalPrePayActivity activity) {
        activity.cancelPayment();
    }
}

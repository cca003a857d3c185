/*
 * Connects a passenger pre-pay view to a payment business manager that comes from a factory. View
 * events (close, notice link, pay click, method selection) go through viewListener to the business
 * manager. Results come back through mBusinessResult and become view updates, calls to the
 * caller's PayCallBack, or error dialogs whose buttons call the business manager again. An
 * optional PayInterceptor can look at each view model before it is shown, handle business errors
 * itself, or stop polling after a third-party payment. mCallBack and mInterceptor are read when
 * each event arrives, so they can be set after construction and may stay null.
 */
package com.telbelix.universal.pay.onecar.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import app.ui.util.ResourceUtil;
import app.pay.resources.PayStringIds;
import app.universal.pay.view.callback.MessageListener;
import app.universal.pay.view.callback.PayItemView;

import com.telbelix.universal.base.http.model.Error;
import com.telbelix.universal.pay.biz.manager.UniversalBizManagerFactory;
import com.telbelix.universal.pay.biz.manager.UniversalPayChannelManager;
import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.model.ErrorMessage;
import com.telbelix.universal.pay.sdk.method.model.PayStatus;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

@Keep
public class UniversalPrePayManager implements IUniversalPayPsngerManager {

    public static final String TAG = "UniversalPrePayManager";

    /**
     * Holds a single caller listener: addCallBack replaces it. Each use checks for null, so events
     * that arrive before a listener is set only change the view.
     */
    public IUniversalPayPsngerManager.PayCallBack mCallBack;
    public Context mContext;

    public IUniversalPayBizManager mBusinessManager;
    public PayItemView mView;
    /**
     * Optional hook. When it is null, every business result gets the default handling below.
     */
    public PayInterceptor mInterceptor;

    /**************************   初始化化   ****************************/
    public UniversalPrePayManager(Fragment mFragment, UniversalPayParams mParams, PayItemView mView) {
        // Field initializers run before the constructor body, so mBusinessResult is already
        // non-null when it is registered here.
        mBusinessManager = UniversalBizManagerFactory.get(mFragment, mParams, mView);
        mBusinessManager.addCallBack(mBusinessResult);
        // Fragment.getContext() returns null when the fragment is not attached. That context is
        // later used for resources and for starting activities.
        init(mFragment.getContext(), mParams, mView);
    }

    public UniversalPrePayManager(Activity mActivity, UniversalPayParams mParams, PayItemView mView) {
        mBusinessManager = UniversalBizManagerFactory.get(mActivity, mParams, mView);
        mBusinessManager.addCallBack(mBusinessResult);
        init(mActivity, mParams, mView);
    }

    /**
     * Stores the context used for string lookups and for the web-view intent. The view then sends
     * its messages to viewListener; mParams is used only by the factory call.
     */
    private void init(Context mContext, UniversalPayParams mParams, PayItemView mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mView.setMessageListener(viewListener);
    }

    /**************************   业务、View回调   ****************************
     * 支付场景业务逻辑回调，控件消息回调
     *
     */
    public MessageListener viewListener = new MessageListener() {
        @Override
        public void onClose() {
            // Closing ends the business flow with doQuit(true) and reports a cancel to
            // the caller, unlike release, which passes false.
            getBusinessManager().doQuit(true);
            if (mCallBack != null) mCallBack.onCancel();
        }

        @Override
        public void onMessage(int code, String msg) {
        }

        @Override
        public void onNotice(String url) {
            // A null url is ignored. Otherwise an activity is started by action name, limited to
            // this app's package. If no activity matches, the exception is only logged.
            if (url != null) {
                try {
                    Intent intent = new Intent("mvppassenger.webview").putExtra("key_web_url", url);
                    intent.setPackage(mContext.getPackageName());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "could't find action:mvppassenger.webview:" + e.toString());
                }
            }
        }

        @Override
        public void onPayClick() {
            // Starts payment exactly as a pay-button click would.
            getBusinessManager().doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        }

        @Override
        public void onSelected(int payMethod, boolean isSelected) {
            // The method is set with an empty second argument. changePayInfo then gets 3 when the
            // method is selected and 4 when it is deselected.
            getBusinessManager().setPayMethod(payMethod, "");
            if (isSelected) {
                getBusinessManager().changePayInfo(3);
            } else {
                getBusinessManager().changePayInfo(4);
            }
        }

    };

    public IUniversalPayBizManager.BizCallBack mBusinessResult = new IUniversalPayBizManager.BizCallBack() {
        @Override
        public void onUpdate(UniversalViewModel mData) {
            // The interceptor sees the model before the view renders it, so it can inspect or
            // change it first.
            if (mInterceptor != null) mInterceptor.onViewModel(mData);
            mView.update(mData);
        }

        @Override
        public void onPaySuccess() {
            mView.showSuccess();
            if (mCallBack != null) mCallBack.onSuccess();
        }

        @Override
        public void onError(IUniversalPayBizManager.Action mAction, Error mError) {
            // If the interceptor returns true, it has handled the error and nothing else runs.
            // Otherwise the action decides the handling: PREPAY and PAY have their own handlers,
            // and every other action is treated as a failed pay-info fetch.
            if (mInterceptor == null || !mInterceptor.handleBizError(mAction, mError)) {
                if (mAction == IUniversalPayBizManager.Action.PREPAY) {
                    doPrepayError(mError);
                } else if (mAction == IUniversalPayBizManager.Action.PAY) {
                    doPayError(mError);
                } else {
                    doGetPayInfoError(mError);
                }
            }
        }

        @Override
        public void onPayStatus(IUniversalPayBizManager.Action mAction, PayStatus mData) {
        }

        @Override
        public void onThirdPayComplete(int channel) {
            // After a third-party payment the result is polled unless the interceptor asks to
            // skip. Channel 0 or a platform channel polls with CLICK_PAY_BTN; any other channel
            // polls with GET_PAY_INFO.
            if (mInterceptor == null || !mInterceptor.shouldSkipPoll()) {
                if (channel == 0 || UniversalPayChannelManager.isPlatformPayChannel(channel)) {
                    getBusinessManager().doPoll(IUniversalPayView.Action.CLICK_PAY_BTN);
                } else {
                    getBusinessManager().doPoll(IUniversalPayView.Action.GET_PAY_INFO);
                }
            }
        }
    };


    /**************************   支付结果处理   ****************************/
    private void doGetPayInfoError(Error mError) {
        // Every pay-info failure gets a retry dialog whose button fetches pay info again.
        showReGetPayInfoErrorDialog(mError.code, mError.msg, getApplicationContext().getResources().getString(PayStringIds.universal_retry));

    }

    private void doPrepayError(Error mError) {
        switch (mError.code) {
            case 11:
                mView.showContent();
                break;

            case 82153:
            case 500101:
                showReGetPayInfoErrorDialog(mError.code, mError.msg, getApplicationContext().getResources().getString(PayStringIds.universal_iknow));
                break;
            default:
                showReGetPayInfoErrorDialog(mError.code, mError.msg, getApplicationContext().getResources().getString(PayStringIds.universal_retry));

        }

    }

    private void doPayError(Error mError) {
        // Code 1 restores the content and code 3 offers to cancel or poll again. Codes 2, 4 and 5
        // show a confirm dialog, with a fixed message when msg is empty. Code 6 is reported to the
        // caller as success. Any other code offers to pay again.
        switch (mError.code) {
            case 1:
                mView.showContent();
                break;
            case 3:
                showRePollingErrorDialog(mError.code, mError.msg);
                break;

            case 5:
                if (TextUtils.isEmpty(mError.msg)) {
                    showConfirmErrorDialog(mError.code, getApplicationContext().getResources().getString(PayStringIds.universal_pay_fail_title), null);
                    return;
                }
                showConfirmErrorDialog(mError.code, mError.msg, null);
                break;

            case 6:
                // The caller gets onSuccess, but unlike onPaySuccess the view never shows its
                // success state.
                if (mCallBack != null) mCallBack.onSuccess();
                break;
            case 4:
                if (TextUtils.isEmpty(mError.msg)) {
                    showConfirmErrorDialog(mError.code, getApplicationContext().getResources().getString(PayStringIds.universal_select_channel), null);
                    return;
                }
                showConfirmErrorDialog(mError.code, mError.msg, null);
                break;
            case 2:
                if (TextUtils.isEmpty(mError.msg)) {
                    showConfirmErrorDialog(mError.code, getApplicationContext().getResources().getString(PayStringIds.universal_pay_not_support), null);
                    return;
                }
                showConfirmErrorDialog(mError.code, mError.msg, null);
                break;
            default:
                if (TextUtils.isEmpty(mError.msg)) { // 未知错误
                    // With no server message, the generic pay-failure title is used as the
                    // message.
                    showRepayErrorDialog(mError.code, ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_pay_fail_title), ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_retry));
                    return;
                }
                showRepayErrorDialog(mError.code, mError.msg, ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_retry));
        }


    }


    /**************************   弹窗提示   ****************************/

    private void showReGetPayInfoErrorDialog(int code, String msg, String confirm) {
        // Whatever the label says, the button always calls doGetPayInfo again.
        showOneButtonErrorDialog(code, msg, confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBusinessManager.doGetPayInfo();
            }
        });
    }


    private void showRepayErrorDialog(int code, String msg, String confirm) {
        showOneButtonErrorDialog(code, msg, confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry is tagged CLICK_ERROR_DIALOG, so the business manager can tell it
                // apart from a pay-button click.
                mBusinessManager.doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }

    private void showConfirmErrorDialog(int code, String msg, View.OnClickListener listener) {
        showOneButtonErrorDialog(code, msg, ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirming just goes back to the normal content.
                if (listener == null) {
                    mView.showContent();
                } else {
                    listener.onClick(v);
                }
            }
        });
    }


    /**
     * Builds a dialog with one button. cancelBtn is not set, so only the confirm button is given.
     */
    private void showOneButtonErrorDialog(int code, String msg, String confirm, View.OnClickListener listener) {
        ErrorMessage mMessage = new ErrorMessage();
        mMessage.message = msg;
        mMessage.errorCode = code;
        // ErrorBtn is an inner class, so it needs the enclosing ErrorMessage instance.
        mMessage.confirmBtn = mMessage.new ErrorBtn(confirm, listener);
        mView.showError(mMessage);
    }


    /**
     * Two buttons: cancel goes back to the content, and confirm polls the payment result again,
     * tagged CLICK_ERROR_DIALOG.
     */
    private void showRePollingErrorDialog(int code, String msg) {
        String cancel = ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_fail_state_cancel);
        String confirm = ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_retry);
        ErrorMessage mMessage = new ErrorMessage();
        mMessage.message = msg;
        mMessage.errorCode = code;
        mMessage.cancelBtn = mMessage.new ErrorBtn(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContent();
            }
        });
        mMessage.confirmBtn = mMessage.new ErrorBtn(confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBusinessManager.doPoll(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
        mView.showError(mMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on unchanged, so the business manager can handle results of activities it
        // started.
        mBusinessManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        // Quits with false and, unlike onClose, sends no cancel to the caller.
        mBusinessManager.doQuit(false);
    }

    @Override
    public void addCallBack(IUniversalPayPsngerManager.PayCallBack callback) {
        mCallBack = callback;
    }

    @Override
    public void setInterceptor(PayInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * Returns the context that was stored, from the Fragment or the Activity. It is not
     * necessarily the application context.
     */
    public Context getApplicationContext() {
        return mContext;
    }

    @Override
    public IUniversalPayBizManager getBusinessManager() {
        // The view-listener handlers call the business manager through this getter; the dialog
        // buttons and the other methods use the field directly.
        return mBusinessManager;
    }
}

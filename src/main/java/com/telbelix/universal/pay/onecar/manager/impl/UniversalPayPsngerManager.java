/*
 * Connects a PayActionView to a business manager for the normal payment flow. View events arrive
 * through viewListener and become business calls such as setPayMethod, doPay or doQuit. Business
 * results return through mBusinessResult, which updates the view, maps error codes to dialogs and
 * reports the outcome to the single PayCallBack. An optional PayInterceptor can see each view
 * model, start web pages, skip polling after a third-party payment and consume errors before the
 * default handling. Each constructor creates the business manager and registers mBusinessResult,
 * then init stores the context, params and view and registers viewListener.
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

import app.pay.resources.PayStringIds;
import app.pay.cache.PayTagCache;
import app.universal.pay.view.callback.DetailListener;
import app.universal.pay.view.callback.PayActionView;
import app.ui.util.ResourceUtil;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.biz.manager.UniversalBizManagerFactory;
import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.model.ErrorMessage;
import com.telbelix.universal.pay.sdk.method.model.PayStatus;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.telbelix.universal.pay.onecar.view.web.PayWebActivity;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

@Keep
public class UniversalPayPsngerManager implements IUniversalPayPsngerManager {
    public static final String TAG = "UniversalPayPsngerManager";
    public IUniversalPayBizManager mBusinessManager;
    public Context mContext;
    public UniversalPayParams mPayParams;
    public PayActionView mView;
    /**
     * Last view model delivered by the business layer; assigned in onUpdate.
     */
    public UniversalViewModel mViewModel;
    /**
     * Only one callback is held; addCallBack replaces any earlier one.
     */
    public PayCallBack mCallBack;
    /**
     * Optional; every use checks it for null, so without an interceptor the default handling runs.
     */
    public PayInterceptor mInterceptor;

    /**
     * Field initializers run before this body, so mBusinessResult and viewListener are already
     * assigned when they are registered here and in init.
     */
    public UniversalPayPsngerManager(Activity activity, UniversalPayParams payParams, PayActionView payView) {
        mBusinessManager = UniversalBizManagerFactory.get(activity, payParams, payView);
        mBusinessManager.addCallBack(mBusinessResult);
        init(activity, payParams, payView);
    }

    public UniversalPayPsngerManager(Fragment fragment, UniversalPayParams payParams, PayActionView payView) {
        mBusinessManager = UniversalBizManagerFactory.get(fragment, payParams, payView);
        mBusinessManager.addCallBack(mBusinessResult);
        // The context is taken from the fragment at construction time and reused for every later
        // intent and string lookup.
        init(fragment.getContext(), payParams, payView);
    }

    private void init(Context context, UniversalPayParams payParams, PayActionView payView) {
        mContext = context;
        mPayParams = payParams;
        mView = payView;
        // The listener is registered only after context, params and view are stored, so view
        // events find those fields set.
        mView.setDetailListener(viewListener);
    }

    public DetailListener viewListener = new DetailListener() {
        @Override
        public void onSelected(int id, boolean selected) {
            // Selecting or deselecting an item sets it as the pay method with an empty second
            // argument, then asks for new pay info with 3 when selected and 4 when deselected.
            getBusinessManager().setPayMethod(id, "");
            getBusinessManager().changePayInfo(selected ? 3 : 4);
        }

        @Override
        public void onTitle(final String h5_url) {
            if (h5_url != null) {
                try {
                    // Opens the page through an implicit action limited to this app's package; a
                    // null URL is ignored and a launch failure is logged instead of thrown.
                    Intent intent = new Intent("mvppassenger.webview").putExtra("key_web_url", h5_url);
                    intent.setPackage(mContext.getPackageName());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "could't find action:mvppassenger.webview:" + e.toString());
                }
            }
        }

        @Override
        public void onClose() {
            // onClose quits with true and reports a cancel to the caller.
            getBusinessManager().doQuit(true);
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        }

        @Override
        public void onPayClick() {
            getBusinessManager().doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        }

        @Override
        public void onDetail(int id, int detailId, String detailContent) {
            // Builds a PayWebActivity intent for the detail URL with a localized title, and
            // SINGLE_TOP lets an instance already on top receive it. The intent is started only
            // when an interceptor is set, which gets request code 3. That code later reaches
            // onActivityResult and is forwarded to the business manager.
            Intent intent = new Intent(mContext, PayWebActivity.class)
                    .putExtra("key_web_url", detailContent)
                    .putExtra("WebView_Title", getApplicationContext().getString(PayStringIds.prepay_web_title));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(PayWebActivity.class.getName());
            if (mInterceptor != null) {
                mInterceptor.startWebIntent(intent, 3);
            }
        }

        @Override
        public void onMessage(int id, String messageContent) {

        }
    };

    /**
     * 业务层请求结果回调
     */
    public IUniversalPayBizManager.BizCallBack mBusinessResult = new IUniversalPayBizManager.BizCallBack() {

        @Override
        public void onUpdate(UniversalViewModel viewModel) {
            // The interceptor sees the model before it is stored and shown on the view.
            if (mInterceptor != null) {
                mInterceptor.onViewModel(viewModel);
            }
            mViewModel = viewModel;
            mView.update(viewModel);
            addSomeOmega();
        }

        @Override
        public void onPayStatus(IUniversalPayBizManager.Action from, PayStatus pollingModel) {

        }

        @Override
        public void onPaySuccess() {
            // 支付成功
            LogUtil.fi("payProcess", "psngerManager onPaySuccess");
            // The view shows success before the caller's callback is told.
            mView.showSuccess();
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        }

        @Override
        public void onError(IUniversalPayBizManager.Action from, com.telbelix.universal.base.http.model.Error error) {
            // An interceptor returning true consumes the error, and none of the default dialogs
            // below appear.
            if (mInterceptor != null && mInterceptor.handleBizError(from, error)) {
                return;
            }
            if (from == IUniversalPayBizManager.Action.PREPAY) {
                doPrepayError(error);
            } else if (from == IUniversalPayBizManager.Action.PAY) {
                doPayError(error);
            } else if (from == IUniversalPayBizManager.Action.GET_PAY_INFO) {
                // For a pay-info error with code 4, the message dialog is shown once per order id.
                // Confirming it adds the oid to PayTagCache, so a later code 4 for the same order,
                // or one with an empty message, goes straight back to the content.
                if (error.code == 4) {
                    if (!PayTagCache.getInstance().hasTag(mPayParams.oid) && !TextUtils.isEmpty(error.msg)) {
                        showOneButtonErrorDialog(error.code, error.msg, ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mView.showContent();
                                PayTagCache.getInstance().addTag(mPayParams.oid);
                            }
                        });
                    } else {
                        mView.showContent();
                    }

                } else {
                    doGetPayInfoError(error);
                }
            } else if (from == IUniversalPayBizManager.Action.CLOSED) {
                showClosedDialog(error);
            } else {
                // Any other action falls back to the retry-pay-info dialog.
                doGetPayInfoError(error);
            }
        }

        @Override
        public void onThirdPayComplete(int channelId) {
            LogUtil.fi("psngerManager onThirdPayComplite channelID: " + channelId);
            // Polls unless an interceptor asks to skip it; with no interceptor the poll always
            // runs, tagged with the view's last action.
            if (mInterceptor == null || !mInterceptor.shouldSkipPoll()) {
                getBusinessManager().doPoll(mView.getLastAction());
            }
        }
    };

    private void addSomeOmega() {

    }


    private void doPrepayError(com.telbelix.universal.base.http.model.Error error) {

        // Code 11 returns to the content. Codes 82153 and 500101 show a dialog whose button
        // fetches pay info again. Any other code shows a confirm dialog that returns to the
        // content.
        switch (error.code) {
            case 11:
                mView.showContent();
                break;
            case 82153:
            case 500101:
                showReGetPayInfoErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(PayStringIds.universal_iknow));
                break;
            default:
                showConfirmErrorDialog(error.code, error.msg, null);
                break;
        }

    }

    private void doPayError(com.telbelix.universal.base.http.model.Error error) {
        // Codes 2, 4 and 5 use a local message only when the server message is empty; otherwise
        // they break out to the confirm dialog below with the server text. Example: code 4 with an
        // empty msg shows the select-channel string, while code 4 with msg "x" shows "x".
        switch (error.code) {
            case 1:
                mView.showContent();
                return;

            case 6:
                // Code 6 treats the order as closed, and that dialog reports success to the
                // caller.
                showClosedDialog(error);
                return;

            case 2:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, getApplicationContext().getResources().getString(PayStringIds.universal_pay_not_support), null);
                    return;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, getApplicationContext().getResources().getString(PayStringIds.universal_select_channel), null);
                    return;
                }
                break;
            case 5:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, getApplicationContext().getResources().getString(PayStringIds.universal_pay_fail_title), null);
                    return;
                }
                break;
            case 3:
                // Code 3 offers cancel and retry-polling buttons instead of paying again.
                showRePollingErrorDialog(error.code, error.msg);
                return;
            default:
                // Unlisted codes show a one-button dialog whose retry button calls doPay again,
                // using the fail-title string when the server message is empty.
                if (TextUtils.isEmpty(error.msg))
                    showRepayErrorDialog(error.code,
                            ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_pay_fail_title),
                            ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_retry));
                else
                    showRepayErrorDialog(error.code, error.msg, ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_retry));
                return;
        }

        // Reached only by codes 2, 4 and 5 when they carry a non-empty message.
        showConfirmErrorDialog(error.code, error.msg, null);
    }

    private void doGetPayInfoError(com.telbelix.universal.base.http.model.Error error) {
        // Every pay-info failure routed here offers a retry that calls doGetPayInfo.
        showReGetPayInfoErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(PayStringIds.universal_retry));
    }

    public void showOneButtonErrorDialog(int errorCode, String errorMsg, String btnText, View.OnClickListener confirmListener) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = errorMsg;
        errorMessage.errorCode = errorCode;
        // ErrorBtn is an inner class, so each button is created through the ErrorMessage instance
        // it belongs to; only the confirm button is set here.
        errorMessage.confirmBtn = errorMessage.new ErrorBtn(btnText, confirmListener);

        mView.showError(errorMessage);
    }

    private void showRePollingErrorDialog(int errorCode, String errorMsg) {
        String negaText = ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_fail_state_cancel);
        String posiText = ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_retry);
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = errorMsg;
        errorMessage.errorCode = errorCode;
        // Cancel just returns to the content, while retry starts a new poll tagged
        // CLICK_ERROR_DIALOG.
        errorMessage.cancelBtn = errorMessage.new ErrorBtn(negaText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContent();
            }
        });
        errorMessage.confirmBtn = errorMessage.new ErrorBtn(posiText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doPoll(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
        mView.showError(errorMessage);
    }

    private void showClosedDialog(com.telbelix.universal.base.http.model.Error error) {
        // Confirming the closed-order dialog shows success and reports onSuccess, not onCancel.
        showOneButtonErrorDialog(error.code, error.msg, getApplicationContext().getResources().getString(PayStringIds.universal_iknow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showSuccess();
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
        });
    }

    private void showRepayErrorDialog(int errorCode, String errorMsg, String btnText) {
        showOneButtonErrorDialog(errorCode, errorMsg, btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }

    private void showReGetPayInfoErrorDialog(int errorCode, String errorMsg, String btnText) {
        showOneButtonErrorDialog(errorCode, errorMsg, btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBusinessManager().doGetPayInfo();
            }
        });
    }

    private void showConfirmErrorDialog(int errorCode, String errorMsg, View.OnClickListener confirmListener) {
        // Every caller in this class passes null, so the button returns to the content view; a
        // non-null listener would run in place of that step.
        showOneButtonErrorDialog(errorCode, errorMsg, ResourceUtil.getStringRes(getApplicationContext(), PayStringIds.universal_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener == null) {
                    mView.showContent();
                } else {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * Returns mContext, the activity or fragment context stored by init, not the application
     * object.
     */
    public Context getApplicationContext() {
        return mContext;
    }

    public IUniversalPayBizManager getBusinessManager() {
        return mBusinessManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            data.getExtras();
        }
        // Request code 5 only refreshes pay info with 5 and is not forwarded. All other codes,
        // including 3 from onDetail, go to the business manager.
        if (requestCode != 5) {
            getBusinessManager().onActivityResult(requestCode, resultCode, data);
        } else {
            getBusinessManager().changePayInfo(5);
        }
    }

    @Override
    public void release() {
        // Quits with false, whereas onClose quits with true.
        getBusinessManager().doQuit(false);
    }

    @Override
    public void setInterceptor(PayInterceptor interceptor) {
        // Replaces any earlier interceptor; passing null restores the default handling.
        mInterceptor = interceptor;
    }

    /**
     * Holds a single callback; a later call replaces the earlier one, and null stops outcome
     * reporting.
     */
    public void addCallBack(PayCallBack callBack) {
        mCallBack = callBack;
    }

}

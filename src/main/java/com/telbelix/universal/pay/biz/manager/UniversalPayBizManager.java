/*
 * Drives one pay page's payment over IUniversalPayHttp and reports back through the view and the
 * BizCallBack. payChannel is shared state: changePayInfo and every bill answer rewrite it, and
 * doPay takes a snapshot of it. Each asynchronous answer checks quit first, so after doQuit, late
 * replies, channel results and queued polls are dropped. Queued polls run on a main-looper
 * handler, and doPoll restarts the count.
 */
package com.telbelix.universal.pay.biz.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.pay.resources.PayStringIds;

import com.telbelix.universal.base.http.callback.PayServiceCallback;
import com.telbelix.universal.base.http.model.Error;
import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.sdk.method.internal.PayMethod;
import com.telbelix.universal.pay.sdk.method.internal.PayMethodFactory;
import com.telbelix.universal.pay.sdk.method.model.PayParamObject;
import com.telbelix.universal.pay.sdk.method.model.PayStatus;
import com.telbelix.universal.pay.sdk.method.model.PrepayInfo;
import com.telbelix.universal.pay.sdk.model.ThirdPayResult;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;
import com.telbelix.universal.pay.sdk.net.IUniversalPayHttp;
import com.telbelix.universal.pay.sdk.net.UniversalPayHttpFactory;

/**
 * The pay flow of one pay page: getPayInfo → (changePayInfo) → prePay → the channel (balance,
 * WeChat, Alipay) → getPayStatus, polled until the bill is paid or the tries run out.
 * <p>
 * pay_status of getPayStatus: 2 paid (success), 1 unpaid (polled again, then error 3, which
 * offers "retry"), any other value is reported as the PAY error of that code (6 closed, 5 failed...).
 */
public class UniversalPayBizManager implements IUniversalPayBizManager {
    public static final String TAG = "UniversalPayBizManager";
    public static final int PAY_STATUS_UNPAID = 1;
    public static final int PAY_STATUS_PAID = 2;
    /** error code of a poll that ended unpaid */
    public static final int ERROR_STILL_UNPAID = 3;
    /** error code of a channel the device cannot pay with */
    public static final int ERROR_NOT_SUPPORT = 2;
    /** error code of a payment that failed before it reached the channel */
    public static final int ERROR_PAY_FAIL = 5;
    /**
     * With 3 tries and 1000 ms between them, a bill that stays unpaid is asked about three times,
     * over about two seconds of waiting. Counts 1 and 2 schedule the next poll, and count 3
     * reports error 3.
     */
    public static final int POLL_TIMES = 3;
    public static final long POLL_INTERVAL_MS = 1000L;

    public Context context;
    public UniversalPayParams params;
    public IUniversalPayView view;
    public BizCallBack callBack;
    public IUniversalPayHttp http;
    public UniversalViewModel viewModel;
    /** the channel given by setPayMethod, which the next changePayInfo selects or deselects */
    public int pendingChannel;
    /**
     * Starts as an empty string, so setPayChannel gets a non-null value even before setPayMethod
     * is called.
     */
    public String pendingUserSelect = "";
    /** the channel that pays; 0 for none, which pays inside the platform */
    public int payChannel;
    /**
     * The method of the last payWithChannel call. doQuit detaches its callback.
     */
    public PayMethod payMethod;
    /**
     * Counts the unpaid answers since the last doPoll.
     */
    public int pollCount;
    /**
     * Set only by doQuit and never cleared, so a manager stays silent once it has quit.
     */
    public boolean quit;
    /**
     * Bound to the main looper, so each delayed poll starts on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public UniversalPayBizManager(Context context, UniversalPayParams params, IUniversalPayView view) {
        this.context = context;
        this.params = params;
        this.view = view;
        this.http = UniversalPayHttpFactory.get(context, params);
    }

    @Override
    public void addCallBack(BizCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setPayMethod(int channelId, String userSelect) {
        // Only records the choice. Nothing is sent, and payChannel does not change, until
        // changePayInfo is called.
        pendingChannel = channelId;
        pendingUserSelect = userSelect;
    }

    @Override
    public void changePayInfo(int changeType) {
        // 3 selects the pending channel and 4 deselects it, and each updates payChannel at once.
        // Any other changeType only asks for a new bill. For example, setPayMethod(7, s) and then
        // changePayInfo(3) make payChannel 7 until the answer arrives.
        if (changeType == 3) {
            http.setPayChannel(pendingChannel, true, pendingUserSelect);
            payChannel = pendingChannel;
        } else if (changeType == 4) {
            http.setPayChannel(pendingChannel, false, pendingUserSelect);
            payChannel = 0;
        }
        // The answer goes to payInfoCallback, which sets payChannel again from the checked item,
        // so the server's bill has the last word.
        http.requestChangePayInfo(changeType, UniversalViewModel.class, payInfoCallback);
    }

    @Override
    public void doGetPayInfo() {
        view.showLoading(IUniversalPayView.Action.GET_PAY_INFO, null);
        http.requestPayInfo(UniversalViewModel.class, payInfoCallback);
    }

    /**
     * Shows a new bill; the checked channel (state 1) becomes the one that pays.
     */
    public final PayServiceCallback<UniversalViewModel> payInfoCallback = new PayServiceCallback<UniversalViewModel>() {
        @Override
        public void onSuccess(UniversalViewModel model) {
            if (quit) {
                return;
            }
            viewModel = model;
            // The first item with state 1 wins. When none is checked, checked stays 0.
            int checked = 0;
            if (model.paychannelsModel != null) {
                for (UniversalPayItemModel item : model.paychannelsModel) {
                    if (item != null && item.getState() == 1) {
                        checked = item.id;
                        break;
                    }
                }
            }
            payChannel = checked;
            // Tells the http client the same choice. It is marked selected only for a nonzero
            // channel.
            http.setPayChannel(checked, checked != 0, pendingUserSelect);
            view.setViewEnabled(true);
            view.showContent();
            if (callBack != null) {
                callBack.onUpdate(model);
            }
        }

        @Override
        public void onFail(Error error) {
            reportError(Action.GET_PAY_INFO, error);
        }
    };

    @Override
    public void doPay(IUniversalPayView.Action action) {
        view.showLoading(action, null);
        // Taken now, so a changePayInfo that arrives while the prepay request is in flight does
        // not change the channel that pays.
        final int channel = payChannel;
        http.requestPrepay("", PrepayInfo.class, new PayServiceCallback<PrepayInfo>() {
            @Override
            public void onSuccess(PrepayInfo info) {
                // A prepay answer that arrives after doQuit is dropped without starting any
                // channel.
                if (!quit) {
                    payWithChannel(channel, info);
                }
            }

            @Override
            public void onFail(Error error) {
                reportError(Action.PREPAY, error);
            }
        });
    }

    /**
     * Hands the prepay answer to the channel's PayMethod; its completion starts the polling.
     */
    public final void payWithChannel(final int channel, PrepayInfo info) {
        PayParamObject param = new PayParamObject();
        param.channelId = channel;
        payMethod = PayMethodFactory.getMethod(context, param);
        // The callback is set before the checks below, so errors the channel raises during pay()
        // reach reportError. onResult only logs.
        payMethod.setCallBack(new PayMethod.Callback() {
            @Override
            public void onResult(ThirdPayResult result) {
                LogUtil.fi(TAG, "channel " + channel + " result " + result);
            }

            @Override
            public void onError(int errCode, String msg) {
                reportError(Action.PAY, new Error(errCode, msg));
            }

            @Override
            public void onComplete() {
                if (!quit && callBack != null) {
                    callBack.onThirdPayComplete(channel);
                }
            }
        });
        // Invalid prepay data ends the flow with error 5, and the channel is never started.
        if (!payMethod.isParamValid(info)) {
            reportError(Action.PAY, new Error(ERROR_PAY_FAIL, ""));
            return;
        }
        boolean available;
        // An exception while checking counts as unavailable, so it turns into error 2 instead of
        // escaping to the caller.
        try {
            available = payMethod.isAvailable(info);
        } catch (Exception e) {
            LogUtil.fi(TAG, "channel " + channel + " check failed: " + e);
            available = false;
        }
        if (!available) {
            reportError(Action.PAY, new Error(ERROR_NOT_SUPPORT, ""));
            return;
        }
        payMethod.pay(info);
    }

    @Override
    public void doPoll(IUniversalPayView.Action action) {
        // Removing any queued poll first stops a second doPoll from running two poll chains on one
        // counter.
        handler.removeCallbacks(pollRunnable);
        pollCount = 0;
        view.showLoading(action, context.getString(PayStringIds.universal_prepay_queryloading));
        poll();
    }

    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public final void poll() {
        if (quit) {
            return;
        }
        http.requestPayStatus(PayStatus.class, new PayServiceCallback<PayStatus>() {
            @Override
            public void onSuccess(PayStatus status) {
                if (quit) {
                    return;
                }
                // Every answer goes to onPayStatus first, and then to exactly one of these:
                // success, a new poll, or an error.
                if (callBack != null) {
                    callBack.onPayStatus(Action.PAY, status);
                }
                if (status.payStatus == PAY_STATUS_PAID) {
                    if (callBack != null) {
                        callBack.onPaySuccess();
                    }
                } else if (status.payStatus == PAY_STATUS_UNPAID) {
                    pollCount++;
                    if (pollCount < POLL_TIMES) {
                        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
                    } else {
                        reportError(Action.PAY, new Error(ERROR_STILL_UNPAID, status.statusMsg));
                    }
                } else {
                    // Any other status becomes an error whose code is the status itself. For
                    // example, status 6 gives Error(6, statusMsg).
                    reportError(Action.PAY, new Error(status.payStatus, status.statusMsg));
                }
            }

            @Override
            public void onFail(Error error) {
                // A request failure ends polling at once, without another try.
                reportError(Action.PAY, error);
            }
        });
    }

    public final void reportError(Action from, Error error) {
        // With no BizCallBack set, errors are dropped.
        if (!quit && callBack != null) {
            callBack.onError(from, error);
        }
    }

    /**
     * Ends the flow: no poll or channel result reaches the page any more.
     */
    @Override
    public void doQuit(boolean byUser) {
        // quit makes every pending callback return early. Removing the runnable stops the next
        // poll, and clearing the method's callback cuts off channel results. Requests already in
        // flight are still answered, but their answers are ignored.
        quit = true;
        handler.removeCallbacks(pollRunnable);
        if (payMethod != null) {
            payMethod.setCallBack(null);
        }
    }

    /**
     * The pay web pages return nothing the bill depends on; a changed bill comes back through
     * changePayInfo(5).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes. The data intent is not read.
        LogUtil.fi(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}

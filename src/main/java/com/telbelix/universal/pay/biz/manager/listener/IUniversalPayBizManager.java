package com.telbelix.universal.pay.biz.manager.listener;

import android.content.Intent;

import com.telbelix.universal.base.http.model.Error;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.sdk.method.model.PayStatus;

/**
 * The pay business layer: loads the bill, changes the pay method, pays through a channel and polls
 * the pay status, reporting to its BizCallBack.
 */
public interface IUniversalPayBizManager {

    /**
     * The step an error or a status comes from.
     */
    enum Action {
        PREPAY,
        PAY,
        GET_PAY_INFO,
        CLOSED
    }

    interface BizCallBack {
        void onUpdate(UniversalViewModel viewModel);

        void onPayStatus(Action from, PayStatus status);

        void onPaySuccess();

        void onError(Action from, Error error);

        /** the channel has done its part; the pay status is to be polled */
        void onThirdPayComplete(int channelId);
    }

    void addCallBack(BizCallBack callBack);

    /** remembers the channel that the next changePayInfo selects (3) or deselects (4) */
    void setPayMethod(int channelId, String userSelect);

    /** 3 channel selected, 4 channel deselected, 5 back from a web page */
    void changePayInfo(int changeType);

    void doGetPayInfo();

    void doPay(IUniversalPayView.Action action);

    void doPoll(IUniversalPayView.Action action);

    void doQuit(boolean byUser);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Defines how a host drives the payment flow: it gets the business manager, registers a result
 * callback, forwards activity results and releases the flow. It can also install a PayInterceptor
 * that takes over web launches, polling and error handling.
 */
package com.telbelix.universal.pay.onecar.manager;

import android.content.Intent;

import androidx.annotation.Keep;

import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;

/**
 * 付款页交互流程的接口类
 */
@Keep
public interface IUniversalPayPsngerManager {

    IUniversalPayBizManager getBusinessManager();

    void addCallBack(PayCallBack callBack);

    /**
     * In UniversalPayPsngerManager, request code 5 refreshes pay info and every other code goes to
     * the business manager.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();

    void setInterceptor(PayInterceptor interceptor);

    /**
     * 付款模块结果回调
     */
    interface PayCallBack {
        void onSuccess();

        void onCancel();
    }


    interface PayInterceptor {

        /**
         * 是否跳过轮询，由上层自行处理
         */
        boolean shouldSkipPoll();

        /**
         * Asked to start web pages for a result; UniversalPayPsngerManager passes request code 3
         * for detail pages.
         */
        void startWebIntent(Intent intent, int requestCode);

        void onViewModel(UniversalViewModel viewModel);

        /**
         * Returning true consumes the error and skips the default dialogs.
         */
        boolean handleBizError(IUniversalPayBizManager.Action from, com.telbelix.universal.base.http.model.Error error);

    }
}

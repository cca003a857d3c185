/*
 * Builds a new UniversalPayBizManager on every call, from an activity or from a fragment. Nothing
 * is cached, so each pay page owns its manager and its quit state.
 */
package com.telbelix.universal.pay.biz.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

public class UniversalBizManagerFactory {

    public static IUniversalPayBizManager get(Activity activity, UniversalPayParams params, IUniversalPayView view) {
        return new UniversalPayBizManager(activity, params, view);
    }

    /**
     * The fragment must be attached: its activity is the context of the pay channels.
     */
    public static IUniversalPayBizManager get(Fragment fragment, UniversalPayParams params, IUniversalPayView view) {
        // getActivity is read once, here, and the manager keeps that activity as its context for
        // its whole life.
        return new UniversalPayBizManager(fragment.getActivity(), params, view);
    }
}

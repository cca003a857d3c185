/*
 * Builds the payment HTTP client for a set of universal pay parameters, returning null when they
 * are null and otherwise a new TripPayHttp on each call.
 */
package com.telbelix.universal.pay.sdk.net;

import android.content.Context;

import androidx.annotation.Keep;

import pay.trip.http.TripPayHttp;

import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

@Keep
public class UniversalPayHttpFactory {

    public static IUniversalPayHttp get(Context context, UniversalPayParams params) {
        if(params==null){
            return null;
        }
        return new TripPayHttp(context,params);
    }
}

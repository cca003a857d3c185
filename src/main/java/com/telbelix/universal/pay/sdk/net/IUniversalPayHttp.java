package com.telbelix.universal.pay.sdk.net;

import com.telbelix.universal.base.http.callback.PayServiceCallback;

/**
 * The pay server's four calls: the request objects (getPayInfo, changePayInfo, prepay,
 * getPayStatus) and the calls that send them and parse the answer's data into the given type.
 */
public interface IUniversalPayHttp {

    Object getPayInfo();

    Object changePayInfo(int type);

    Object prepay(String status);

    Object getPayStatus();

    /** selects (selected true) or deselects a channel for the next changePayInfo and prepay */
    void setPayChannel(int channelId, boolean selected, String userSelect);

    <T> void requestPayInfo(Class<T> type, PayServiceCallback<T> callback);

    <T> void requestChangePayInfo(int changeType, Class<T> type, PayServiceCallback<T> callback);

    <T> void requestPrepay(String status, Class<T> type, PayServiceCallback<T> callback);

    <T> void requestPayStatus(Class<T> type, PayServiceCallback<T> callback);
}

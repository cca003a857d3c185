package com.dalterio.sdk.safetyguard.net;

import java.io.Serializable;

/**
 * Envelope of every safety-guard answer: {"errno":0,"errmsg":"...","data":{...}}. errno 0 means
 * success.
 */
public class ApiResult<T> implements Serializable {
    public int errno;
    public String errmsg;
    public T data;

    @Override
    public String toString() {
        return "ApiResult{errno=" + errno + ", errmsg='" + errmsg + "', data=" + data + '}';
    }
}

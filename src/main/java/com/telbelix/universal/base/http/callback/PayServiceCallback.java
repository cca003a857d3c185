/*
 * Outcome of one pay request: a parsed value, or an Error.
 */
package com.telbelix.universal.base.http.callback;

import com.telbelix.universal.base.http.model.Error;

public interface PayServiceCallback<T> {
    void onSuccess(T t);

    void onFail(Error error);
}

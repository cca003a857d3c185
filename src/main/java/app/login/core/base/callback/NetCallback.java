package app.login.core.base.callback;

import java.io.IOException;

/**
 * Answer of a login request, on the main thread: the parsed body (null when it could not be
 * read), or the transport error.
 */
public abstract class NetCallback<T> {

    public void onSuccess(T response) {
        onResponse(response);
    }

    public void onResponse(T response) {
    }

    public void onFailure(IOException e) {
    }
}

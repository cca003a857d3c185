/*
 * Reads each network response body fully into a string and returns a copy of the response whose
 * body is that string with the original media type, so the body can be read again downstream.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseBodyInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Response proceed = chain.proceed(chain.request());
        ResponseBody responseBody = proceed.body();
        if (responseBody == null) {
            throw new NullPointerException();
        }
        MediaType mediaType = responseBody.contentType();
        ResponseBody responseBody2 = proceed.body();
        if (responseBody2 == null) {
            throw new NullPointerException();
        }
        // string() consumes and closes the original body, decoding it with the content type's
        // charset or UTF-8.
        String data = responseBody2.string();
        return proceed.newBuilder().body(ResponseBody.create(mediaType, data)).build();
    }
}

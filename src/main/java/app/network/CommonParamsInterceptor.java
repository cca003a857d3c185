/*
 * Adds the shared parameters from ApiClient.companion.commonParams() to every request passing
 * through the OkHttp chain, then adds two fixed headers. A POST with a form body gets them as body
 * fields, and every other request gets them as query parameters.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request oldRequest = chain.request();
        Request.Builder newRequestBuilder;
        // Only a POST with a form body gets the params in the body; every other request (a JSON,
        // multipart or empty POST too) gets them in the URL.
        if ("POST".equals(chain.request().method()) && oldRequest.body() instanceof FormBody) {
            RequestBody body = oldRequest.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                FormBody.Builder newBodyBuilder = new FormBody.Builder();
                // Common fields go first and the original ones after, so a name present in both is
                // sent twice, with the common value first.
                for (Map.Entry<String, String> item : ApiClient.companion.commonParams().entrySet()) {
                    // addEncoded inserts keys and values exactly as given, so they must already be
                    // form-encoded.
                    newBodyBuilder.addEncoded(item.getKey(), item.getValue());
                }
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    newBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                newRequestBuilder = oldRequest.newBuilder().post(newBodyBuilder.build());
            } else {
                newRequestBuilder = oldRequest.newBuilder();
            }
        } else {
            HttpUrl.Builder newUrlBuilder = oldRequest.url().newBuilder();
            for (Map.Entry<String, String> item : ApiClient.companion.commonParams().entrySet()) {
                // addQueryParameter encodes the value and appends it, so an existing parameter
                // with the same name stays alongside the new one.
                newUrlBuilder.addQueryParameter(item.getKey(), item.getValue());
            }
            newRequestBuilder = oldRequest.newBuilder().url(newUrlBuilder.build());
        }
        // addHeader appends instead of replacing; identity encoding asks the server to send the
        // body uncompressed.
        return chain.proceed(newRequestBuilder.addHeader("Accept-Encoding", "identity").addHeader("lang", "zh-CN").build());
    }
}

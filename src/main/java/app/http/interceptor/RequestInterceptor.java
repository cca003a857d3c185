/*
 * OkHttp interceptor that copies each default header onto the outgoing request before passing the
 * request on down the chain.
 */
package app.http.interceptor;

import app.http.HttpClientFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the pay SDK's default headers (HttpClientFactory.defaultHeaders) on every request.
 */
public class RequestInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    for (Map.Entry<String, String> header : HttpClientFactory.defaultHeaders().entrySet()) {
      // header() replaces any value the request already has under that name, so the defaults
      // override the caller's.
      builder.header(header.getKey(), header.getValue());
    }
    return chain.proceed(builder.build());
  }
}

/*
 * Builds Retrofit instances, each over a new OkHttpClient. All the clients share one 10 MB disk
 * cache in the app's external cache directory, and callbacks are delivered on the main thread.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import app.context.AppContext;

import retrofit2.Retrofit;
import app.net.converter.PrimitiveConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkClient {

    public static final NetworkClient instance = new NetworkClient();

    public static final File cacheDir;
    public static final Cache cache;

    static {
        // This runs when the class loads, so AppContext must already hold the application by then.
        cacheDir = new File(AppContext.getApplication().getExternalCacheDir(), "HttpCache");
        // 1024 * 1024 * 10 = 10,485,760 bytes.
        cache = new Cache(cacheDir, 1024 * 1024 * 10);
    }

    public final Retrofit createRetrofit(String baseUrl) {
        Intrinsics.checkParameterIsNotNull(baseUrl, "baseUrl");
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // Retrofit asks converter factories in the order they were added, so the primitive
        // converter gets the first chance and Gson handles the rest.
        builder.addConverterFactory(PrimitiveConverterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(createClient());
        builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        return builder.build();
    }

    public final OkHttpClient createClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order they were added, so the logger sees the common
        // params. ResponseBodyInterceptor is a network interceptor, so it is skipped for cache
        // hits.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new ResponseBodyInterceptor()).addInterceptor(new CommonParamsInterceptor()).addInterceptor(loggingInterceptor).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).cache(cache).build();
        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder()\n \u2026                 .build()");
        return client;
    }
}

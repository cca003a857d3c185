/*
 * Lazily created singleton that owns a Gson-converting Retrofit client and the AppService built
 * from it. The constructor uses the default base URL. setEnv rebuilds both with a new base URL and
 * sends call callbacks to the main thread. AppService objects fetched before setEnv keep the old
 * base URL.
 */
package com.dalterio.sdk.safetyguard.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapperNode {
    public static String POPE_API_DOMAIN_NODE = "http://10.96.107.50:8000/";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile RetrofitWrapperNode INSTANCE = null;
    public Retrofit mRetrofit;
    public AppService mAppService;

    public RetrofitWrapperNode() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(POPE_API_DOMAIN_NODE).addConverterFactory(GsonConverterFactory.create());
        mRetrofit = builder.build();
        mAppService = mRetrofit.create(AppService.class);
    }

    public static RetrofitWrapperNode getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitWrapperNode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitWrapperNode();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds the service from the client current at call time, so it keeps that base URL even if
     * setEnv runs later.
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public AppService getAppService() {
        return mAppService;
    }

    public void setEnv(String env) {
        synchronized (RetrofitWrapperNode.class) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit's baseUrl throws IllegalArgumentException for a malformed URL or a path
            // that does not end in "/".
            builder.baseUrl(env).addConverterFactory(GsonConverterFactory.create());
            // Callbacks of enqueued calls are posted to a main-looper Handler, so they run on the
            // UI thread.
            builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            mRetrofit = builder.build();
            mAppService = mRetrofit.create(AppService.class);
        }
    }
}

package app.network2;

import d.h.b.d_2;

import app.context.AppContext;

import g.q;
import app.net.converter.k;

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
        cacheDir = new File(AppContext.getContext().getExternalCacheDir(), "HttpCache");
        // 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes), shared by every client this class builds.
        cache = new Cache(cacheDir, 1024 * 1024 * 10);
    }

    /**
     * Each call builds a fresh OkHttpClient through createClient.
     */
    public final q createRetrofit(String baseUrl) {
        d_2.b(baseUrl, "baseUrl");
        q.b_2 builder = new q.b_2();
        builder.a(baseUrl);
        builder.a(k.a());
        builder.a(g.w.a.a_2.a());
        builder.a(createClient());
        q build = builder.a();
        d_2.a(build, "Retrofit.Builder()\n     \u2026\n                .build()");
        return build;
    }

    public final OkHttpClient createClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so logging sees the common params; the
        // network interceptor runs only for requests that reach the network, never for cache hits.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new ResponseBodyInterceptor()).addInterceptor(new CommonParamsInterceptor()).addInterceptor(loggingInterceptor).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).cache(cache).build();
        d_2.a(client, "OkHttpClient.Builder()\n \u2026                 .build()");
        return client;
    }
}

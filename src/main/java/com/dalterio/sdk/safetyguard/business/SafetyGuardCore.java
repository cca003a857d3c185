/*
 * Process-wide holder for SDK settings: client type, version, app id, application context and
 * token, plus an LRU cache of dashboard responses keyed by string. The single instance is created
 * when the class loads. init must run before setHost, which otherwise throws; setHost rebuilds the
 * shared Retrofit client with the given base URL.
 */
package com.dalterio.sdk.safetyguard.business;

import androidx.collection.LruCache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;

public final class SafetyGuardCore {
    public static final String TAG = "SafetyGuardCore";
    @SuppressLint({"StaticFieldLeak"})
    public static volatile SafetyGuardCore sInstance;
    public String mAppId;
    public int mClientType;
    /**
     * Holds at most 10 responses; putting an 11th key evicts the least recently used entry.
     */
    public LruCache<String, BaseDashBoardResponse> mDashboardResponseCache = new LruCache<>(10);
    public String mHost;
    public boolean mInit;
    public Context mContext;
    /**
     * Starts empty rather than null, and setToken keeps it that way by mapping null to an empty
     * string.
     */
    public String mToken = "";
    public String mVersion;

    static {
        sInstance = new SafetyGuardCore();
    }

    public static SafetyGuardCore getInstance() {
        return sInstance;
    }

    private void initNetwork() {
        this.mHost = "http://10.96.107.50:8000/";
    }

    public String getAppId() {
        return this.mAppId;
    }

    public int getClientType() {
        return this.mClientType;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * A null or empty key returns null without touching the cache; otherwise the cached response,
     * or null on a miss.
     */
    public BaseDashBoardResponse getDashboardResponseFromCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.mDashboardResponseCache.get(key);
    }

    public String getToken() {
        return this.mToken;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public void init(Context context, int clientType, String version, String appId) {
        this.mClientType = clientType;
        this.mVersion = version;
        this.mAppId = appId;
        // Only the application context is kept, so the static instance does not hold on to an
        // activity.
        this.mContext = context.getApplicationContext();
        this.initNetwork();
        // Set after every other field, so isInit turns true only once init has assigned them all.
        this.mInit = true;
    }

    public boolean isInit() {
        return this.mInit;
    }

    public void setDashboardResponseToCache(String key, BaseDashBoardResponse response) {
        // Null keys or values are skipped because LruCache throws NullPointerException on them.
        if (key == null || response == null) {
            return;
        }
        this.mDashboardResponseCache.put(key, response);
    }

    public void setHost(String value) {
        if (!this.mInit) {
            throw new RuntimeException("init sdk first");
        }
        // All later getAppService calls use the client rebuilt with this base URL.
        RetrofitWrapperNode.getInstance().setEnv(value);
    }

    public void setToken(String token) {
        if (token == null) {
            token = "";
        }
        this.mToken = token;
    }
}

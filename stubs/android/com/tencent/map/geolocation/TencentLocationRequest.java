// Stand-in for the Tencent location SDK (a device): com.tencent.map.geolocation.TencentLocationRequest.
// Only the members the app calls; the manager reads the interval.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    /**
     * Level, direction and cache are stored but never read; the SDK's request level decides
     * whether place names come back.
     */
    private int requestLevel;
    private long interval = 5000;
    private boolean allowDirection;
    private boolean allowCache;
    private boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        this.requestLevel = level;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allow) {
        this.allowDirection = allow;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allow) {
        this.allowCache = allow;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allow) {
        this.allowGPS = allow;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }
}

/*
 * Exposes server addresses read from Global through a static Config companion. It also caches the
 * API base URL in a static field at class load.
 */
package app.network;

import com.dalterio.psnger.business.common.Global;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BaseApi {
    public static final Config companion = new Config(null);
    /**
     * Static fields start in textual order, so this must follow companion; the URL is read once,
     * and later Global changes do not reach it.
     */
    public static final String baseUrl = companion.getApiBaseUrl();

    public static final String getBaseUrl() {
        return baseUrl;
    }


    public static final class Config {
        public Config() {}

        public Config(DefaultConstructorMarker marker) {
            this();
        }

        public final String getApiBaseUrl() {
            return Global.INSTANCE.getApiBaseUrl();
        }

        public final String getIotUrl() {
            return Global.INSTANCE.getIotUrl();
        }

        public final String getApiOrigin() {
            return Global.INSTANCE.getApiOrigin();
        }

        /**
         * Returns the cached value, unlike getApiBaseUrl, which asks Global on every call.
         */
        public final String getBaseUrl() {
            return BaseApi.getBaseUrl();
        }

        public final String getApiHost() {
            return Global.INSTANCE.getApiHost();
        }

        public final String getIotHost() {
            return Global.INSTANCE.getIotHost();
        }

    }
}

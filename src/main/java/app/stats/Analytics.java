package app.stats;

/**
 * Holds the AnalyticsConfig that the login SDK's init builds, for the requests and the log to read.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    private AnalyticsConfig config;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void init(AnalyticsConfig config) {
        this.config = config;
    }

    public AnalyticsConfig getConfig() {
        return config;
    }
}

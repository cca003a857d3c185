package app.stats.config;

/**
 * The host's log sink for the login SDK.
 */
public interface StatsConfig {
    void log(String msg);
}

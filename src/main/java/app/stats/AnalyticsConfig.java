package app.stats;

import app.country.info.CountryInfo;
import app.country.info.PhoneConfig;
import app.stats.config.StatsConfig;

/**
 * What the login SDK knows of its host: log sink, server environment and the common request values.
 */
public class AnalyticsConfig {
    public StatsConfig stats;
    public PhoneConfig phoneConfig;
    public CountryInfo countryInfo;
}

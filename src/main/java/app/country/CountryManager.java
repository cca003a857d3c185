/*
 * Holds a single country rule for phone input in a lazily created process-wide singleton. Until
 * initCountry runs, getArea and getCallingCode return null and getCountryId returns -1.
 * initCountry replaces the rule with a fixed one whose display name comes from a string resource.
 * getCurrentCountry is static and reads the analytics config instead, returning null when no
 * config exists.
 */
package app.country;

import android.content.Context;

import app.country.info.CountryInfo;
import app.login.ui.ids.LoginUnifyStringIds;
import app.stats.Analytics;

import com.dalterio.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule;

public class CountryManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile CountryManager INSTANCE;
    
    public CountryRule countryRule = null;

    public static CountryManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CountryManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CountryManager();
                }
            }
        }

        return INSTANCE;
    }

    /** The common values of the current user's country (language, calling code...). */
    public static CountryInfo getCurrentCountry() {
        return Analytics.getInstance().getConfig() != null ? Analytics.getInstance().getConfig().countryInfo : null;
    }

    public String getArea() {
        return getCountryRule() == null ? null : getCountryRule().area;
    }

    public void initCountry(Context context) {
        context.getApplicationContext();
        // Each call replaces any earlier rule.
        countryRule = new CountryRule(
                context.getString(LoginUnifyStringIds.login_unify_china_name),
                "+86",
                156,
                "CN",
                "xxx xxxx xxxx",
                "");
    }

    public CountryRule getCountryRule() {
        return countryRule;
    }

    public String getCallingCode() {
        return getCountryRule() == null ? null : getCountryRule().calling_code;
    }

    public int getCountryId() {
        return getCountryRule() == null ? -1 : getCountryRule().country_id;
    }
}

package app.login.settings;

import app.country.info.CountryRule;

/**
 * Static holder; enabled starts false and sdk null until assigned.
 */
public class LoginSettingsHolder {

    public static boolean enabled;
    public static CountryRule sdk;

    public static CountryRule getSdk() {
        return sdk;
    }
}

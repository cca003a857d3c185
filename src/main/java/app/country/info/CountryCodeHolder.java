package app.country.info;

/**
 * The login server's base URL, as the host sets it (LoginEventListener#setCountryCode); every login
 * request is sent under it.
 */
public class CountryCodeHolder {
    private static volatile String countryCode;

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static String getCountryCode() {
        return countryCode;
    }
}

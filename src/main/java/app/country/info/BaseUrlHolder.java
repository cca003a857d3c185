package app.country.info;

/**
 * The login server's base URL, as the host sets it (LoginEventListener#setBaseUrl); every login
 * request is sent under it.
 */
public class BaseUrlHolder {
    private static volatile String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}

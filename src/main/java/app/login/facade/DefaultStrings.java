package app.login.facade;

/**
 * The texts the SDK puts over a page's own when the host gives none: none, so every page shows
 * its own (null means "keep the page's text").
 */
public class DefaultStrings {
    public static String getTitle() {
        return null;
    }

    public static String getSubtitle() {
        return null;
    }

    public static String getButtonText() {
        return null;
    }

    public static String getHint() {
        return null;
    }

    public static String getError() {
        return null;
    }

    public static String getAgreement() {
        return null;
    }
}

/*
 * Holds the caller's settings for LoginFacade.init. DefaultInitializer copies them into static
 * holders and singletons, and fields left null are passed on as null.
 */
package app.login.facade;

import app.country.info.PhoneConfig;
import app.listener.ActivityTargetListener;
import app.listener.DialogPresenter;
import app.listener.GeoInfo;
import app.listener.LanguageProvider;
import app.listener.PageTransitionListener;
import app.listener.TextProvider;
import app.stats.config.StatsConfig;

public class LoginConfig {
    public ActivityTargetListener activityTargetListener;
    public PageTransitionListener pageTransitionListener;
    public GeoInfo geoInfo;
    public DialogPresenter dialogPresenter;
    public LanguageProvider languageProvider;
    public TextProvider strings;
    public StatsConfig stats;
    public PhoneConfig phoneConfig;
    public int flavor;
    /**
     * Stays -1 unless the caller assigns it; the value goes unchanged to
     * AccountManager.setTimeout.
     */
    public int timeout = -1;
    public String appId = null;

    public LoginConfig(int flavor, String appId) {
        this.flavor = flavor;
        this.appId = appId;
    }
}

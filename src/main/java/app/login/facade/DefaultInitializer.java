/*
 * Sets up the login module once from a LoginConfig, starting location, analytics, account,
 * callback, country and dialog services in a fixed order inside init, then registering plugins.
 * Most values end up in process-wide singletons or static holders (AccountManager, CountryManager,
 * LoginCallbacks, LoginUiHelper), so later code reads them from there rather than from the config.
 * The CountryInfo handed to analytics is a live view: its getters query LoginCallbacks,
 * CountryManager and AccountManager on every call instead of copying values.
 */
package app.login.facade;

import android.content.Context;

import app.login.core.account.AccountManager;
import app.country.CountryManager;
import app.country.info.CountryInfo;
import app.listener.LoginCallbacks;
import app.location.LocationService;
import app.login.core.util.Logger;
import app.login.fragment.LoginUiHelper;
import app.plugin.Plugin;
import app.plugin.PluginRegistry;
import app.stats.Analytics;
import app.stats.AnalyticsConfig;

import java.util.Locale;

public class DefaultInitializer implements OneLoginInitializer {
    public final void registerPlugins() {
        PluginRegistry.register(new Plugin() {

        });
    }

    /**
     * Each service that keeps a context gets the application context, so an Activity passed here
     * is not the one stored. Analytics is set up before the callbacks and account values are
     * stored. This order works because its CountryInfo reads those values lazily, so a call made
     * after init returns sees what was set here.
     */
    @Override
    public void init(Context context, LoginConfig config) {
        LocationService.init(context.getApplicationContext());
        initAnalytics(config);
        initAccount(context, config);
        initCallbacks(config);
        initOther(context, config);
        registerPlugins();
        Logger.log("OneLoginFacade:init()");
    }

    public final void initAnalytics(final LoginConfig config) {
        AnalyticsConfig option = new AnalyticsConfig();
        option.stats = config.stats;
        option.phoneConfig = config.phoneConfig;
        option.countryInfo = new CountryInfo() {

            @Override
            public double getLatitude() {
                // Geo values fall back to 0, or to null for the name, when no GeoInfo is set, as
                // happens when config.geoInfo was null.
                return LoginCallbacks.getGeoInfo() != null ? LoginCallbacks.getGeoInfo().getLatitude() : 0;
            }

            @Override
            public String getTitle(Context context) {
                // Unlike the other getters, the title reads the config captured here, not
                // LoginCallbacks.
                return config.strings != null ? config.strings.getTitle(context) : null;
            }

            @Override
            public int getCode() {
                return LoginCallbacks.getGeoInfo() != null ? LoginCallbacks.getGeoInfo().getCode() : 0;
            }

            @Override
            public int getType(Context context) {
                return LoginCallbacks.getGeoInfo() != null ? LoginCallbacks.getGeoInfo().getType() : 0;
            }

            @Override
            public String getName() {
                return LoginCallbacks.getGeoInfo() != null ? LoginCallbacks.getGeoInfo().getName() : null;
            }

            @Override
            public double getLongitude() {
                return LoginCallbacks.getGeoInfo() != null ? LoginCallbacks.getGeoInfo().getLongitude() : 0;
            }

            @Override
            public int getCountryId() {
                return CountryManager.getInstance().getCountryId();
            }

            @Override
            public int getFlavor() {
                return AccountManager.getInstance().getFlavor();
            }

            @Override
            public String getArea() {
                return CountryManager.getInstance().getArea();
            }

            @Override
            public String getLanguage() {
                // Without a language provider the default locale is used; for English in the
                // United States this yields "en-US".
                return LoginCallbacks.getLanguageProvider() != null ? LoginCallbacks.getLanguageProvider().getLanguage()
                        : (Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            }

            @Override
            public String getCallingCode() {
                return CountryManager.getInstance().getCallingCode();
            }

            @Override
            public int getTimeout() {
                return AccountManager.getInstance().getTimeout();
            }

        };
        Analytics.getInstance().init(option);
    }

    public final void initCallbacks(LoginConfig config) {
        LoginCallbacks.setActivityTargetListener(config.activityTargetListener);
        LoginCallbacks.setGeoInfo(config.geoInfo);
        LoginCallbacks.setLanguageProvider(config.languageProvider);
        LoginCallbacks.setPageTransitionListener(config.pageTransitionListener);
        LoginCallbacks.setTextProvider(config.strings);
    }

    /**
     * AccountManager.init runs before any getInstance call here. The timeout stays -1 unless the
     * caller changed LoginConfig.timeout.
     */
    public final void initAccount(Context context, LoginConfig config) {
        AccountManager.init(context.getApplicationContext());
        AccountManager.getInstance().setFlavor(config.flavor);
        AccountManager.getInstance().setTimeout(config.timeout);
        AccountManager.getInstance().setAppId(config.appId);

    }

    public final void initOther(Context context, LoginConfig config) {
        Logger.log("OneLoginFacade:initOther()");
        CountryManager.getInstance().initCountry(context.getApplicationContext());
        LoginUiHelper.setDialogHandler(config.dialogPresenter);
    }
}

/*
 * Singleton that keeps the signed-in account in a private SharedPreferences file and holds the
 * host's settings in memory. init must run before getInstance or getConfig, which return null
 * until then; both return the same object. Every write uses apply(), so it reaches disk
 * asynchronously.
 */
package app.login.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;

/**
 * The signed-in account (uid, token, phone, e-mail, role) kept in the app's preferences, plus the
 * settings the host gives at start (flavor, timeout, captcha app id).
 */
public class AccountManager {
    private static final String PREFS = "login_account";
    private static AccountManager instance;
    private static Context context;

    private final SharedPreferences prefs;
    private int flavor;
    private int timeout;
    private String appId;

    private AccountManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        // Each init call builds a new instance. Flavor, timeout and app id set on an earlier
        // instance are lost, while the preference values stay on disk.
        instance = new AccountManager(context);
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The settings the host gave at start. */
    public static AccountManager getConfig() {
        return instance;
    }

    /** Saves what a successful sign-in returns. */
    public void saveLogin(BaseLoginSuccessResponse.Data data) {
        // refresh_time is stamped with the current clock here and in setToken, and
        // getLastRefreshTime reads it back. E-mail and user type are not part of this record.
        prefs.edit().putLong("uid", data.uid).putString("token", data.token).putInt("role", data.role)
                .putString("cell", data.cell).putLong("refresh_time", System.currentTimeMillis()).apply();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).putLong("refresh_time", System.currentTimeMillis()).apply();
    }

    /** The ticket the server asks for is the token. */
    public String getTicket() {
        // Returns null when no token has been saved.
        return getToken();
    }

    public long getUid() {
        // Returns 0 when no uid has been saved.
        return prefs.getLong("uid", 0);
    }

    public String getCell() {
        return prefs.getString("cell", null);
    }

    public void setCell(String cell) {
        prefs.edit().putString("cell", cell).apply();
    }

    public void saveEmail(String email) {
        prefs.edit().putString("email", email).apply();
    }

    public void setRole(int role) {
        prefs.edit().putInt("role", role).apply();
    }

    public void setUserType(int userType) {
        prefs.edit().putInt("user_type", userType).apply();
    }

    public long getLastRefreshTime() {
        // Returns 0 when neither saveLogin nor setToken has run since the last clear.
        return prefs.getLong("refresh_time", 0);
    }

    public int getFlavor() {
        return flavor;
    }

    public void setFlavor(int flavor) {
        this.flavor = flavor;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCaptchaAppId() {
        return appId;
    }

    /** Forgets the signed-in account. */
    public void clear() {
        // Removes every saved key, including refresh_time and the e-mail. Flavor, timeout and app
        // id are fields, not preferences, so they survive.
        prefs.edit().clear().apply();
    }
}

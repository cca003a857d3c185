/*
 * Keeps login-module state in public static fields shared across the process, with getters and
 * setters that read and write them directly and without synchronization. The defaults mark a first
 * launch with network checking on, the agreement pre-checked and style OneLoginStyle.
 */
package app.login.facade;

import app.login.ui.ids.LoginUnifyStyleIds;

import com.dalterio.unifylogin.base.model.FragmentMessenger;

public class LoginSettings {
    public static String token;
    public static String uid;
    public static boolean autoLogin;
    public static boolean loggedIn;
    public static boolean firstLaunch = true;
    public static boolean debug;
    public static boolean checkNetwork = true;
    public static boolean phoneLogin;
    public static boolean agreementChecked = true;
    public static boolean showCancel;
    /**
     * Stays -1 until something assigns a request code; getRequestCode returns it as is.
     */
    public static int requestCode = -1;
    /**
     * Created eagerly, but as a public field it can be set to null, which initStrings guards
     * against.
     */
    public static LoginStrings strings = new LoginStrings();
    public static int style = LoginUnifyStyleIds.OneLoginStyle;

    public static int getRequestCode() {
        return requestCode;
    }

    /**
     * Reuses the shared LoginStrings, creating one only if the field is null, attaches the
     * messenger and returns that same instance, so every caller gets the object last given a
     * messenger.
     */
    public static LoginStrings initStrings(FragmentMessenger messenger) {
        if (strings == null) {
            strings = new LoginStrings();
        }
        strings.setMessenger(messenger);
        return strings;
    }

    public static void setStyle(int style) {
        LoginSettings.style = style;
    }

    public static void setToken(String token) {
        LoginSettings.token = token;
    }

    public static String getToken() {
        return token;
    }

    public static void setUid(String uid) {
        LoginSettings.uid = uid;
    }

    public static String getUid() {
        return uid;
    }

    public static int getStyle() {
        return style;
    }

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static boolean isCheckNetwork() {
        return checkNetwork;
    }

    public static boolean isPhoneLogin() {
        return phoneLogin;
    }

    public static boolean isAgreementChecked() {
        return agreementChecked;
    }

    public static boolean isShowCancel() {
        return showCancel;
    }
}

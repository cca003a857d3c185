/*
 * Process-wide static holder for an enabled flag and a CountryRule, read through getSdk.
 */
package app.login.settings;

import com.dalterio.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule;

public class LoginSettingsHolder {

    public static boolean enabled;
    public static CountryRule sdk;

    public static CountryRule getSdk() {
        return sdk;
    }
}

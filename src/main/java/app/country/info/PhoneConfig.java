package app.country.info;

import com.dalterio.unifylogin.base.net.LoginEnvironment;

/**
 * Gives the login SDK the server environment the host runs against.
 */
public interface PhoneConfig {
    LoginEnvironment getEnv();
}

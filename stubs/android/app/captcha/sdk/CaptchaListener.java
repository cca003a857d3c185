/*
 * Stand-in for the captcha SDK (a sign-in service that can't be reached here): the listener the page hands to CaptchaDialog.
 */
package app.captcha.sdk;

import org.json.JSONObject;

public interface CaptchaListener {
    void onResult(JSONObject json);
}

/*
 * Supplies the texts of the login screens. Each getter takes a Context and returns the
 * DefaultStrings text, except the custom view and footer getters, which return null. Subclasses
 * can override single getters.
 */
package app.login.facade;

import android.content.Context;

import com.dalterio.unifylogin.base.model.FragmentMessenger;

public class LoginStrings {
    public final void setMessenger(FragmentMessenger messenger) {
    }

    public String getTitle(Context context) {
        return DefaultStrings.getTitle();
    }

    public String getSubtitle(Context context) {
        return DefaultStrings.getSubtitle();
    }

    public String getButtonText(Context context) {
        return DefaultStrings.getButtonText();
    }

    public String getHint(Context context) {
        return DefaultStrings.getHint();
    }

    public String getError(Context context) {
        return DefaultStrings.getError();
    }

    /**
     * Null means no custom view or footer, so callers must handle a null result.
     */
    public StringSet getCustomView(Context context) {
        return null;
    }

    public String getFooter(Context context) {
        return null;
    }

    public String getAgreement(Context context) {
        return DefaultStrings.getAgreement();
    }

    /**
     * Plain holder for a title, message, button labels and hint; all fields start null.
     */
    public static class StringSet {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public String hint;
    }
}

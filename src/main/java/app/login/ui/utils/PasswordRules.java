package app.login.ui.utils;

/**
 * What a new password must be: long enough and, when required, of letters and digits.
 */
public class PasswordRules {
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 20;

    public static int getMinLength() {
        return MIN_LENGTH;
    }

    /** Length in range; with mixed, also letters and digits both. */
    public static boolean matches(String password, boolean mixed) {
        if (password == null || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return false;
        }
        return !mixed || isStrong(password);
    }

    /** Has at least one letter and one digit. */
    public static boolean isStrong(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }
}

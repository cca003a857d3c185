package app.plugin;

/**
 * Handed to a plugin's start; the login presenters pass it with no members.
 */
public interface ThirdPartyLoginCallback {
}

/*
 * Supplies a language string; LoginCallbacks keeps one registered instance.
 */
package app.listener;

public interface LanguageProvider {

    String getLanguage();

}

/*
 * Process-wide singleton over the default shared preferences that offers reading and editing
 * through one object. init must run before any other method, because the preferences and the
 * single shared editor stay null until then. Every put, remove and clear is applied at once, so
 * callers need no apply or commit. edit instead returns a new, separate editor that does not apply
 * on its own.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class PreferenceWrapper
    implements
    SharedPreferences,
    SharedPreferences.Editor {
  public static PreferenceWrapper instance = null;
  public SharedPreferences preferences = null;
  public SharedPreferences.Editor editor = null;

  /**
   * Synchronized, so concurrent first calls get one instance; init has no lock of its own.
   */
  public static synchronized PreferenceWrapper getInstance() {
    if (instance == null) {
      instance = new PreferenceWrapper();
    }
    return instance;
  }

  public void init(Context context) {
    // Later calls keep the first preferences, even when they pass a different context.
    if (preferences == null) {
      preferences = PreferenceManager.getDefaultSharedPreferences(context);
      // Every write below reuses this one editor, so all callers share its pending changes.
      editor = preferences.edit();
    }
  }

  @Override public void apply() {
    editor.apply();
  }

  @Override public Editor clear() {
    // Applied at once. When an apply carries both a clear and puts, the clear runs first, whatever
    // the order in which they were made.
    SharedPreferences.Editor result = editor.clear();
    result.apply();
    return result;
  }

  @Override public boolean commit() {
    // Writes synchronously and returns whether the write succeeded. Writes made through this
    // wrapper have already been applied.
    return editor.commit();
  }

  @Override public boolean contains(String key) {
    return preferences.contains(key);
  }

  @Override public Editor edit() {
    // Returns a fresh editor, separate from the shared one; its changes take effect only when the
    // caller applies or commits them.
    return preferences.edit();
  }

  @Override public Map<String, ?> getAll() {
    return preferences.getAll();
  }

  @Override public boolean getBoolean(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }

  @Override public float getFloat(String key, float defValue) {
    return preferences.getFloat(key, defValue);
  }

  @Override public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  @Override public long getLong(String key, long defValue) {
    return preferences.getLong(key, defValue);
  }

  @Override public String getString(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  @Override public Set<String> getStringSet(String key, Set<String> defValues) {
    return preferences.getStringSet(key, defValues);
  }

  @Override public Editor putBoolean(String key, boolean value) {
    // Applied at once: after putInt("n", 3), getInt("n", 0) returns 3 straight away, while the
    // disk write happens in the background.
    SharedPreferences.Editor result = editor.putBoolean(key, value);
    result.apply();
    return result;
  }

  @Override public Editor putFloat(String key, float value) {
    SharedPreferences.Editor result = editor.putFloat(key, value);
    result.apply();
    return result;
  }

  @Override public Editor putInt(String key, int value) {
    SharedPreferences.Editor result = editor.putInt(key, value);
    result.apply();
    return result;
  }

  @Override public Editor putLong(String key, long value) {
    SharedPreferences.Editor result = editor.putLong(key, value);
    result.apply();
    return result;
  }

  @Override public Editor putString(String key, String value) {
    SharedPreferences.Editor result = editor.putString(key, value);
    result.apply();
    return result;
  }

  @Override public Editor putStringSet(String key, Set<String> values) {
    SharedPreferences.Editor result = editor.putStringSet(key, values);
    result.apply();
    return result;
  }

  @Override public void registerOnSharedPreferenceChangeListener(
      SharedPreferences.OnSharedPreferenceChangeListener listener) {
    // The underlying preferences hold listeners weakly, so a listener with no other reference may
    // be dropped.
    preferences.registerOnSharedPreferenceChangeListener(listener);
  }

  @Override public Editor remove(String key) {
    // Removing a key that does not exist still applies, with no effect.
    SharedPreferences.Editor result = editor.remove(key);
    result.apply();
    return result;
  }

  @Override public void unregisterOnSharedPreferenceChangeListener(
      SharedPreferences.OnSharedPreferenceChangeListener listener) {
    preferences.unregisterOnSharedPreferenceChangeListener(listener);
  }
}

/*
 * Typed key-value store over Android SharedPreferences, used by every preference class in this
 * package. Each stored key is the instance prefix followed by the caller's key. Reads pick a
 * getter from the runtime type of the default value, and writes pick a setter from the runtime
 * type of the value, covering Boolean, Float, Integer, Long and String. All four accessors are
 * synchronized on the store instance, and writes are committed asynchronously through apply().
 */
package br.com.quabenix.cm.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    private final String prefix;
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.prefix = "";
        // No prefix here, so keys reach the app's default preferences file unchanged, which
        // SettingsPreferences depends on.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceStore(Context context, String prefix) {
        this.prefix = prefix;
        // Prefixed stores all share the file named "Preferences"; only the prefix keeps their keys
        // apart.
        this.preferences = context.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(Enum key, T defaultValue) {
        // Uses the enum constant's toString(), which for these key enums is its declared name.
        return readValue(key.toString(), defaultValue);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T readValue(String key, T defaultValue) {
        // For example, prefix "USER" and key "EMAIL" give "USEREMAIL".
        key = this.prefix + key;

        Object result = null;

        // The default's runtime type picks the getter, so a null default or an unlisted type
        // leaves result null. A key stored with a different type makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            result = this.preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = this.preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = this.preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = this.preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            result = this.preferences.getString(key, (String) defaultValue);
        }

        return (T) result;
    }

    public synchronized <T> void putValue(Enum key, T value) {
        writeValue(key.toString(), value);
    }

    public synchronized <T> void writeValue(String key, T value) {
        key = this.prefix + key;

        SharedPreferences.Editor editor = this.preferences.edit();

        // A null value or an unlisted type puts nothing, yet apply() still runs on the empty edit.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        }

        editor.apply();
    }
}

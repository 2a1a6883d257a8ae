/*
 * Reads three settings directly from the default preferences file with no prefix, so the keys
 * match the stored names exactly; unset values return false, "NORMAL" and "EASY".
 */
package br.com.quabenix.cm.preferences;

import android.content.Context;

public class SettingsPreferences extends PreferenceStore {

    public SettingsPreferences(Context context) {
        super(context);
    }

    public boolean isSignalNotifications() {
        return readValue("pref_signal_notifications", false);
    }

    public String getCallRating() {
        return readValue("pref_call_rating", "NORMAL");
    }

    public String getBackgroundMode() {
        return readValue("pref_background_mode", "EASY");
    }
}

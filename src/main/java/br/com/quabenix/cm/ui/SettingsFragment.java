/*
 * Settings screen built from the preferences XML. While the screen is resumed, it listens for
 * shared preference changes and sends an analytics event with the new value of three tracked
 * settings.
 */
package br.com.quabenix.cm.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.CrowdMobiApplication;
import br.com.quabenix.cm.preferences.SettingsPreferences;

public class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause, paired with registering in onResume, limits tracking
        // to changes made while the screen is in front.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            SettingsPreferences preferences = new SettingsPreferences(getActivity());
            // Only these three keys are tracked, and any other key is ignored. A null key makes
            // the string switch throw, and that exception is caught below.
            switch (key) {
                case "pref_signal_notifications":
                    // The boolean setting is turned into "true" or "false" for the event label.
                    trackPreference(String.valueOf(preferences.isSignalNotifications()));
                    break;
                case "pref_call_rating":
                    trackPreference(preferences.getCallRating());
                    break;
                case "pref_background_mode":
                    trackPreference(preferences.getBackgroundMode());
                    break;
            }
        } catch (Exception e) {
            // Only the message is logged, without the exception.
            Log.e("SettingsFragment", "onSharedPreferenceChanged ");
        }
    }

    /**
     * The parameter is the new setting value. A null value is sent as the string "null".
     */
    private void trackPreference(String value) {
        CrowdMobiApplication application = (CrowdMobiApplication) getActivity().getApplication();
        application.trackEvent(R.string.settings_category,
                R.string.select_action, String.valueOf(value));
    }
}

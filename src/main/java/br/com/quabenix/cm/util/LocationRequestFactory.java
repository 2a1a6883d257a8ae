/*
 * Derives location timing from the background mode stored in SettingsPreferences.
 * getIntervalSeconds maps the mode to a period in seconds, and createRequest builds a fused
 * location request whose fastest interval depends on it.
 */
package br.com.quabenix.cm.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.android.gms.location.LocationRequest;

import br.com.quabenix.cm.preferences.SettingsPreferences;

public class LocationRequestFactory {

    private final SettingsPreferences settings;

    public LocationRequestFactory(Context context) {
        this.settings = new SettingsPreferences(context);
    }

    /**
     * EASY and any unknown mode give 43200 s (12 hours), MEDIUM 3600 s (one hour) and HARD 60 s. A
     * null mode throws NullPointerException, because a switch on a String calls hashCode.
     */
    public int getIntervalSeconds() {
        int resultSeconds = 43200;
        switch (settings.getBackgroundMode()) {
            case "EASY":
                resultSeconds = 43200;
                break;

            case "MEDIUM":
                resultSeconds = 3600;
                break;

            case "HARD":
                resultSeconds = 60;
                break;
        }

        return resultSeconds;
    }

    public LocationRequest createRequest() {
        String mode = settings.getBackgroundMode();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The 30-minute interval is the same for every mode; the fastest interval below is 1
        // minute for EASY, 15 for MEDIUM and 5 for HARD.
        locationRequest.setInterval(30 * DateUtils.MINUTE_IN_MILLIS); // 30 minutes

        // Unknown modes are treated as EASY. Only that branch sets setSmallestDisplacement(150.0F).
        switch (mode) {
            case "EASY":
            default:
                locationRequest.setFastestInterval(1 * DateUtils.MINUTE_IN_MILLIS);
                locationRequest.setSmallestDisplacement(150.0F);
                break;

            case "MEDIUM":
                locationRequest.setFastestInterval(15 * DateUtils.MINUTE_IN_MILLIS);
                break;

            case "HARD":
                locationRequest.setFastestInterval(5 * DateUtils.MINUTE_IN_MILLIS);
                break;
        }

        return locationRequest;
    }

}

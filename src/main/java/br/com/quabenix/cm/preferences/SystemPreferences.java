/*
 * Keeps the update interval and three boolean view flags under the "SYSTEM" prefix.
 */
package br.com.quabenix.cm.preferences;

import android.content.Context;

public class SystemPreferences extends PreferenceStore {
    public SystemPreferences(Context context) {
        super(context, "SYSTEM");
    }

    public UpdateInterval getTime() {
        // The interval is stored as the constant's name and defaults to RARELY; valueOf throws
        // IllegalArgumentException if the stored text matches no constant.
        return UpdateInterval.valueOf(getValue(SystemKey.TIME, UpdateInterval.RARELY.toString()));
    }

    public void setTime(UpdateInterval value) {
        // Stored by name so that getTime can turn it back into a constant with valueOf.
        putValue(SystemKey.TIME, value.toString());
    }

    public void setTutorialView(boolean value) {
        putValue(SystemKey.TUTORIAL_VIEW, value);
    }

    public void setDigitsTutorialView(boolean value) {
        putValue(SystemKey.DIGITS_TUTORIAL_VIEW, value);
    }

    public boolean isTutorialView() {
        // All three view flags read false until they are set.
        return getValue(SystemKey.TUTORIAL_VIEW, false);
    }

    public void setPremiumRequestView(boolean value) {
        putValue(SystemKey.PREMIUM_REQUEST_VIEW, value);
    }

    public boolean isDigitsTutorialView() {
        return getValue(SystemKey.DIGITS_TUTORIAL_VIEW, false);
    }

    public boolean isPremiumRequestView() {
        return getValue(SystemKey.PREMIUM_REQUEST_VIEW, false);
    }

}

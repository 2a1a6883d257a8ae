/*
 * Stores the current network name, type, time and SIM index in the shared "Preferences" file, each
 * under "CONNECTION" plus the key name, for example "CONNECTIONSIM_INDEX".
 */
package br.com.quabenix.cm.preferences;

import android.content.Context;

public class ConnectionPreferences extends PreferenceStore {

    public ConnectionPreferences(Context context) {
        super(context, "CONNECTION");
    }

    public String getNetworkName() {
        // Returns "NO_CONNECTION" when no name has been stored yet.
        return getValue(ConnectionKey.NETWORK_NAME, "NO_CONNECTION");
    }

    public void setNetworkType(Integer value) {
        putValue(ConnectionKey.NETWORK_TYPE, value);
    }

    public void setNetworkName(String value) {
        putValue(ConnectionKey.NETWORK_NAME, value);
    }

    public Integer getNetworkType() {
        // -1 marks an unset type; the SIM index getter uses the same default.
        return getValue(ConnectionKey.NETWORK_TYPE, -1);
    }

    public void setSimIndex(Integer value) {
        putValue(ConnectionKey.SIM_INDEX, value);
    }

    public void setNetworkTime(String value) {
        putValue(ConnectionKey.NETWORK_TIME, value);
    }

    public String getNetworkTime() {
        // Empty string when no time has been stored.
        return getValue(ConnectionKey.NETWORK_TIME, "");
    }

    public Integer getSimIndex() {
        return getValue(ConnectionKey.SIM_INDEX, -1);
    }
}

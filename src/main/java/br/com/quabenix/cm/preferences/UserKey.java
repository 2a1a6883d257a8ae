/*
 * Key names for the user fields that UserPreferences stores under the "USER" prefix.
 */
package br.com.quabenix.cm.preferences;

public enum UserKey {
    ID,
    NAME,
    EMAIL,
    PHONE_NUMBER,
    DEVICE_TOKEN,
    CARRIER_TYPE,
    REQUEST_PREMIUM
}

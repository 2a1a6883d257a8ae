/*
 * Holds the user's id, name, email, phone number, device token, carrier type and premium request
 * flag under the "USER" prefix. Every string getter returns an empty string, never a stored null
 * default, when nothing is stored, and isRequestPremium returns false.
 */
package br.com.quabenix.cm.preferences;

import android.content.Context;

public class UserPreferences extends PreferenceStore {
    public UserPreferences(Context context) {
        super(context, "USER");
    }

    public String getId() {
        return getValue(UserKey.ID, "");
    }

    public void setId(String id) {
        putValue(UserKey.ID, id);
    }

    public void setRequestPremium(boolean premium) {
        // Stored as a boolean, so isRequestPremium must read it with a boolean default to match
        // the stored type.
        putValue(UserKey.REQUEST_PREMIUM, premium);
    }

    public String getName() {
        return getValue(UserKey.NAME, "");
    }

    public void setName(String name) {
        putValue(UserKey.NAME, name);
    }

    public String getEmail() {
        return getValue(UserKey.EMAIL, "");
    }

    public void setEmail(String email) {
        putValue(UserKey.EMAIL, email);
    }

    public String getPhoneNumber() {
        return getValue(UserKey.PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        // Calling writeValue with the constant's name builds the same "USERPHONE_NUMBER" key that
        // putValue would, because writeValue still adds the prefix.
        writeValue(UserKey.PHONE_NUMBER.toString(), phoneNumber);
    }

    public String getDeviceToken() {
        return getValue(UserKey.DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String token) {
        putValue(UserKey.DEVICE_TOKEN, token);
    }

    public String getCarrierType() {
        return getValue(UserKey.CARRIER_TYPE, "");
    }

    public void setCarrierType(String carrierType) {
        putValue(UserKey.CARRIER_TYPE, carrierType);
    }

    public boolean isRequestPremium() {
        return getValue(UserKey.REQUEST_PREMIUM, false);
    }
}
